package com.bellaza.app.component.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.constant.WebViewConstants;
import com.bellaza.infashion.lib.http.core.HtmlCore;
import com.bellaza.infashion.lib.pay.unipay.UniPayUtils;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import java.io.File;
import java.io.IOException;
import java.util.Stack;

/**
 * 腾讯X5WebView内核封装
 */


public class X5BrowserForNativeActivity extends BaseActivity implements View.OnClickListener,IHandleData{

	private static final String TAG = X5BrowserForNativeActivity.class.getSimpleName();

	//加载出错时显示的界面
	private View contentView;

	private View headerView;

	/**工具栏*/
	private LinearLayout container;
	private ProgressBar progressBar;
	/**	WebView*/
	private WebView webView;
	public String mWebViewString;//直接传入浏览器显示的HTML文本
	private TextView titleView, subtitleView, closeButton, titleView2;
	private ImageView backButton, forwardButton, shareButton, imageView;
	private long pageStartTime;
	private long endTime;

	private String fileName;

	protected String mShareUrl, mShareTitle, mShareDesc, mShareCallback, mShareImageUrl;

	protected String mCurURL;
	private String currentTitle;
	private boolean isLoading;
	private boolean isFinished;
	private String downUrl = "";

	private boolean isPublishing;
	private boolean hasLoadError = false;
	private int errorCode;

	private boolean tbHidden;

	private String shareType;

	private Stack<String> titleHistory = new Stack<String>();

	private boolean externalAppsBlocked = false;

	private String cachedTitle, cachedUrl, cachedDesc;
	private ValueCallback<Uri[]> filePathCallback;
	private ValueCallback<Uri> filePathCallback2;
	private String cameraImagePath;

	private ProgressDialog progressDialog;

	@SuppressLint("NewApi")
	private void initWebViewFromIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			finish();
			return;
		}
		String title = bundle.getString("webview_title", "");
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		mCurURL = bundle.getString("webview_url", "");
		if (TextUtils.isEmpty(mCurURL)) {
			if (!isVideoActivity()) {
				toastShort("请传入合法的url");
				finish();
			}
			return;
		} else {
			Uri uri = Uri.parse(mCurURL);
			if (TextUtils.isEmpty(uri.getHost())) {
				toastShort("请传入合法的url");
				finish();
				return;
			}
			applyOpenAppDisable(mCurURL);
			//url带有tbhidden参数时隐藏工具栏
			String tbhidden  = uri.getQueryParameter("tbhidden");
			if (TextUtils.isEmpty(tbhidden)) {
				tbHidden = false;
			} else {
				tbHidden = true;
			}
			updateToolsBarVisibility();
		}
		//用户不作url传入，直接传入浏览器显示的HTML文本
		mWebViewString = bundle.getString("webview_string", "");
		//当用户通过推送消息点开url时通过该字段捕获是通过推送消息打开的
		fileName = bundle.getString("webview_from_push", "");
		currentTitle = bundle.getString("faq_feature01");
		//接收网页布局显示的参数
		isLoading = bundle.getBoolean("ifshowshare", true);
		isFinished = bundle.getBoolean("ifshowtoolsbar", false);
		applyUrlFlags(mCurURL);
		adjustOrientation();
		updateShareButtonVisibility();
		//isFinished为true时显示工具栏
		if (isFinished) {
			container.setVisibility(View.VISIBLE);
		} else {
			container.setVisibility(View.GONE);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Constants.DEBUG) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		webView.getSettings().setJavaScriptEnabled(true);
		String userAgent = webView.getSettings().getUserAgentString();
		userAgent += " (in_android " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT + ") InFashion/" + Constants.API_VERSION;
		if ((UniPayUtils.isSupportUniPayChannel(this) || Constants.DEBUG)
				&& UniPayUtils.isUnimSimCard(this)) {
			userAgent += "(is_unipay)";
		}
		webView.getSettings().setUserAgentString(userAgent);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setInitialScale(100);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.addJavascriptInterface(new JsOperation(this), "client");

		webView.getSettings().setDomStorageEnabled(true);

		webView.getSettings().setDatabaseEnabled(true);
		if (Build.VERSION.SDK_INT >= 24) {
			webView.getSettings().setSaveFormData(false);
		}

		if (Build.VERSION.SDK_INT < 19) {
			String dir = this.getFilesDir() + "/databases/";
			webView.getSettings().setDatabasePath(dir);
		}

		syncWhiteListCookies(mCurURL);

		webView.setWebChromeClient(new WebChromeClient() {

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				filePathCallback2 = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
			}

			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				filePathCallback2 = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				filePathCallback2 = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
											 WebChromeClient.FileChooserParams fileChooserParams) {
				if (X5BrowserForNativeActivity.this.filePathCallback != null) {
					X5BrowserForNativeActivity.this.filePathCallback.onReceiveValue(null);
				}
				X5BrowserForNativeActivity.this.filePathCallback = filePathCallback;
				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Ensure that there's a camera activity to handle the intent
				if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
					// Create the File where the photo should go
					File photoFile = null;
					try {
						photoFile = createImageFile();
						takePictureIntent.putExtra("PhotoPath", cameraImagePath);
					} catch (IOException ex) {
						// Error occurred while creating the File
						Log.e(TAG, "Unable to create Image File", ex);
					}

					// Continue only if the File was successfully created
					if (photoFile != null) {
						cameraImagePath = "file:" + photoFile.getAbsolutePath();
						takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
					} else {
						takePictureIntent = null;
					}
				}
				Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
				contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
				contentSelectionIntent.setType("*/*");
				Intent[] intentArray;
				if (takePictureIntent != null) {
					intentArray = new Intent[]{takePictureIntent};
				} else {
					intentArray = new Intent[0];
				}

				Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
				chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
				chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
				startActivityForResult(chooserIntent, 2);
				return true;
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (!TextUtils.isEmpty(title)) {
					titleView.setText(title);
					titleHistory.push(title);
				}
			}

			@Override
			public void onProgressChanged(WebView webView, int i) {
				super.onProgressChanged(webView, i);
				if (progressBar != null) {
					progressBar.setProgress(i);
				}
			}

		});

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				pageStartTime = SystemClock.uptimeMillis();
				super.onPageFinished(view, url);
				try {
					if (hasLoadError) {
						showErrorView();
						reportError2(url, errorCode);
					} else if (contentView != null
							&& contentView.getVisibility() == View.VISIBLE) {
						contentView.setVisibility(View.GONE);
					}
					applyUrlFlags(url);
					updateShareButtonVisibility();
					updateGotoPrintButton();
					updateCloseButtonVisibility();
					updateToolsBarVisibility();
					isPublishing = false;
					progressBar.setVisibility(View.GONE);
					mShareTitle = mShareDesc = mShareUrl = mShareCallback = mShareImageUrl = "";
					cachedTitle = cachedUrl = downUrl = cachedDesc = "";
					injectShareParams();
					adjustOrientation();
				} catch (Exception e) {
					e.printStackTrace();
				}
				endTime = SystemClock.uptimeMillis();
				reportCostIfSlow("onPageFinished", url, pageStartTime, endTime);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap arg2) {
				pageStartTime = SystemClock.uptimeMillis();
				super.onPageStarted(view, url, arg2);
				hasLoadError = false;
				progressBar.setVisibility(View.VISIBLE);
				endTime = SystemClock.uptimeMillis();
				reportCostIfSlow("onPageStarted", url, pageStartTime, endTime);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					if (!TextUtils.isEmpty(mCurURL)) {
						hasLoadError = true;
						X5BrowserForNativeActivity.this.errorCode = errorCode;
					}
				}
			}

			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest rq, WebResourceError err) {
				super.onReceivedError(view, rq, err);
				if (!TextUtils.isEmpty(mCurURL)) {
					if (rq != null && rq.getUrl() != null && rq.isForMainFrame()) {
						hasLoadError = true;
						X5BrowserForNativeActivity.this.errorCode = err.getErrorCode();
					}
				}
			}

			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
				sslErrorHandler.cancel();
				LogUtil.e("onReceivedSslError", "onReceivedSslError");
			}

			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				pageStartTime = SystemClock.uptimeMillis();
				if (TextUtils.isEmpty(url)) {
					endTime = SystemClock.uptimeMillis();
					reportCostIfSlow("shouldOverrideUrlLoading", url,
							pageStartTime, endTime);
					return super.shouldOverrideUrlLoading(view, url);
				}

				Uri tempData = null;
				try {
					tempData = Uri.parse(url);
				} catch (Exception ex) {

				}
				if (null == tempData) {
					return super.shouldOverrideUrlLoading(view, url);
				}

				String scheme = tempData.getScheme();
				//应用内页面跳转
				if (url.startsWith("in://")) {
					H5AnalyzeUtils.gotoPage(X5BrowserForNativeActivity.this, url, "");
					endTime = SystemClock.uptimeMillis();
					reportCostIfSlow("shouldOverrideUrlLoading", url,
							pageStartTime, endTime);
					return true;
				}
				//其它scheme交给外部应用打开
				if (!"http".equals(scheme)
						&& !"https".equals(scheme)
						&& !"in".equals(scheme)
						&& !"intent".equals(scheme)
						&& !externalAppsBlocked) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					if (intent != null) {
						Context context = view.getContext();
						if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
							context.startActivity(intent);
						}
						endTime = SystemClock.uptimeMillis();
						reportCostIfSlow("shouldOverrideUrlLoading", url,
								pageStartTime, endTime);
						return true;
					}
				}
				if (url.startsWith("intent://")) {
					try {
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						if (intent != null) {
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							intent.setComponent(null);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
								intent.setSelector(null);
							}
							Context context = view.getContext();
							if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
								context.startActivity(intent);
							}
							endTime = SystemClock.uptimeMillis();
							reportCostIfSlow("shouldOverrideUrlLoading", url,
									pageStartTime, endTime);
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				syncWhiteListCookies(url);

				String host = tempData.getHost();
				String sign = "";
				String path = "";
				try {
					sign = tempData.getQueryParameter("sign");
					path = tempData.getPath();
					Log.e("onGenerated"," before url: " + url + " sign: " + sign);
				} catch (Exception e) {
				}

				//白名单内未签名的url先生成签名再加载
				if (TextUtils.isEmpty(sign) && (host.contains(WebViewConstants.WhiteList.WHITE_LIST_1)
						|| host.contains(WebViewConstants.WhiteList.WHITE_LIST_2)
						|| host.contains(WebViewConstants.WhiteList.WHITE_LIST_3)
						|| host.contains(WebViewConstants.WhiteList.WHITE_LIST_4)
						|| host.contains(WebViewConstants.WhiteList.WHITE_LIST_5)
						|| host.contains(WebViewConstants.WhiteList.WHITE_LIST_6)
						|| path.contains(WebViewConstants.WhiteList.WHITE_PATH_6)) ) {
					HtmlCore htmlCore = new HtmlCore(X5BrowserForNativeActivity.this, url, new HtmlCore.OnUrlGeneratedListener() {
						@Override
						public void onGenerated(boolean success, String url) {
							Log.e("onGenerated"," after url: " + url);
							webView.loadUrl(url);
						}
					});
					htmlCore.generateUrl();
					endTime = SystemClock.uptimeMillis();
					reportCostIfSlow("shouldOverrideUrlLoading", url,
							pageStartTime, endTime);
					return true;
				}
				endTime = SystemClock.uptimeMillis();
				reportCostIfSlow("shouldOverrideUrlLoading", url,
						pageStartTime, endTime);
				return super.shouldOverrideUrlLoading(view, url);
			}

		});

		if (!TextUtils.isEmpty(mCurURL)) {
			loadInitialUrl();
		} else if (!TextUtils.isEmpty(mWebViewString)) {//直接传入的HTML文本不受Url约束
			webView.loadDataWithBaseURL(null, mWebViewString, "text/html", "utf-8", "http://www.webapp.example");
		} else {
			webView.loadUrl("http://www.webapp.example");
		}
	}
}
