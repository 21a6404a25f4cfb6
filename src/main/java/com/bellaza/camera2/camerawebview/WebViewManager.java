/*
 * Hosts a WebView inside an Activity. The Activity passes its lifecycle and result callbacks to
 * this class. onCreate registers for EventBus events and calls initialize, which reads the launch
 * URL from the Intent extras, configures the view and loads the page. When a URL's host or path
 * matches the app's domains, auth cookies are copied into the CookieManager first, and URLs with
 * no sign query parameter are rewritten through HtmlCore before loading. File picks started by the
 * page return through onActivityResult, keyed by request codes 1, 2 and FILE_CHOOSER_REQUEST_CODE.
 * Upload, reload and redirect requests arrive as bus events handled on the main thread.
 */
package com.bellaza.camera2.camerawebview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.bellaza.app.camera.R;
import com.bellaza.infashion.lib.busevent.FileChooserEvent;
import com.bellaza.infashion.lib.busevent.RefreshWebviewEvent;
import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.busevent.WebViewFinishEvent;
import com.bellaza.infashion.lib.busevent.WebViewRefrshH5infoEvent;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.http.core.HtmlCore;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewManager {

    private static final String TAG = WebViewManager.class.getSimpleName();

    /**
     * Domains used by isAppHost and syncCookies. A host matches a domain exactly or as a subdomain
     * of it, while TEST_SERVER_IP must match exactly.
     */
    private static String PORTAL_DOMAIN = "portal.example";
    private static String CC_DOMAIN = "site-cc.example";
	private static String MAIN_DOMAIN = "main-app.example";
	private static String INFO_DOMAIN = "site-info.example";
	private static String QA_DOMAIN = "qa.main-app.example";
	private static String TEST_SERVER_IP = "192.168.1.175";
	/**
	 * A URL whose path contains this keyword is treated like an app host, even on a domain outside
	 * the list.
	 */
	private static String MOBILE_PATH_KEYWORD = "mobileapp";

    private WebView webView;
    /**
     * Callback for the openFileChooser overloads, which use request code 1. It is cleared once a
     * result has been delivered.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Callback for onShowFileChooser, which uses request code 2. A pending callback is answered
     * with null before it is replaced.
     */
    private ValueCallback<Uri[]> fileCallbacks;
    private ProgressDialog progressDialog;
    private ShowSthUtil showSthUtil;

    /**
     * Holds the URL being loaded. loadInitialUrl appends to it, so it must be reset before a
     * second load, as onActivityResult does for request 10003.
     */
    private StringBuilder urlBuilder;
    /**
     * Name of the window object whose succ, error and cancel functions receive a
     * FILE_CHOOSER_REQUEST_CODE pick. It is set only by FileChooserEvent.
     */
    private String jsCallbackName;
    private String placeholder = "";
    /**
     * Set by the page through the bridge's getRedirect, and read after an upload succeeds.
     */
    private String redirectUrl;
    /**
     * Set by ReloadWebViewEvent or by the bridge's setRefresh. onResume consumes it, so the reload
     * runs when the Activity is visible again.
     */
    private boolean reloadPending = false;
	/**
	 * Guards the ViewStub in showNetWorkError. After it is inflated, the stub leaves the hierarchy
	 * and findViewById on its id returns null.
	 */
	private boolean networkErrorShown = false;
	private String faqFeature;
	/**
	 * The "file:" URI of the camera output file created in onShowFileChooser. It is used when the
	 * camera's result Intent carries no data string.
	 */
	private String cameraImagePath;


	/**
	 * Kept distinct from codes 1 and 2 so onActivityResult can tell the three pick flows apart.
	 */
	public static final int FILE_CHOOSER_REQUEST_CODE = 3;

    public  String mWebViewString;

    public  Activity mActivity;

	private String url;

    /**
     * Stores the Activity only. onCreate must run before any method that uses webView.
     */
    public WebViewManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * The check keeps a repeated onCreate from registering the same subscriber twice.
     */
    public void onCreate() {
		if (EventBus.getDefault().isRegistered(this) == false) {
			EventBus.getDefault().register(this);
		}

        // The builder is created before initialize, because initialize may call loadInitialUrl,
        // which appends to it.
        urlBuilder = new StringBuilder();
		initialize();
		showSthUtil = new ShowSthUtil(mActivity);
		// This is set after initialize because initialize assigns webView. Only http and https
		// downloads are handed to an external viewer; other schemes are ignored.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
			}
		});
    }

    public void onStart() {

    }

    /**
     * A reload requested while the Activity was away runs here and its flag is cleared. Then
     * connectivity is checked again.
     */
    public void onResume() {
		if (reloadPending) {
			reloading();
			reloadPending = false;
		}

		showNetWorkError();
    }

	public void onPause() {
	}

	/**
	 * Unregistering comes first so no bus event reaches a destroyed view. The WebView is detached
	 * from its container before destroy is called.
	 */
	public void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

		if (webView != null) {
			webView.stopLoading();
			webView.removeAllViews();
			ViewGroup tempContainer = (ViewGroup) mActivity.findViewById(R.id.camera_webview_container);
			tempContainer.removeView(webView);
			webView.destroy();
		}
	}

	/**
	 * The request codes are checked in turn. Codes 1 and 2 return early when no callback is
	 * waiting.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A value of 10003 as both request and result code carries a new URL. The builder is reset
		// so the old URL is not kept as a prefix, then cookies are synced and the page is loaded
		// again.
		if (10003 == requestCode &&
				10003 == resultCode &&
				data != null && data.getExtras() != null) {
			urlBuilder = new StringBuilder();
			url = data.getExtras().getString("url");
			syncCookies(url);
			loadInitialUrl();
		}

		if (requestCode == 1) {
			if (null == fileCallback) {
				return;
			}
			// A cancelled or empty pick delivers null, which tells the page nothing was chosen.
			Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
			fileCallback.onReceiveValue(result);
			fileCallback = null;
		}

		if (requestCode == 2) {
			if (null == fileCallbacks) {
				return;
			}

			// Results stay null unless the result is RESULT_OK. A data string from the result
			// Intent wins. Otherwise the saved camera path is used, because the photo was written
			// to that file.
			Uri[] results = null;
			if (resultCode == Activity.RESULT_OK) {
				if (null == data) {
					if (cameraImagePath != null) {
						results = new Uri[]{Uri.parse(cameraImagePath)};
					}
				} else {
					String dataString = data.getDataString();
					if (dataString != null) {
						results = new Uri[]{Uri.parse(dataString)};
					} else if (cameraImagePath != null) {
						results = new Uri[]{Uri.parse(cameraImagePath)};
					}
				}
			}

			// The callback is answered once and then cleared, so the next onShowFileChooser starts
			// without a pending one.
			fileCallbacks.onReceiveValue(results);
            fileCallbacks = null;
		}

		// On success the picked image is encoded in Base64Task. Below API 19 the page's error
		// function receives the OS release instead. On cancel, the page's cancel function runs.
		if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				if (Build.VERSION.SDK_INT >= 19) {
					new Base64Task(WebViewManager.this).execute(data.getData());
				} else {
					webView.loadUrl("javascript:window." + jsCallbackName + ".error('当前版本" + Build.VERSION.RELEASE + "不支持')");
				}
			} else {
				webView.loadUrl("javascript:window." + jsCallbackName + ".cancel()");
			}
		}
	}

	public Activity getActivity() {
		return mActivity;
	}

	/**
	 * A missing Intent, extras, URL or host ends the Activity. These early returns leave the
	 * clients unset and load nothing.
	 */
	public void initialize() {
		webView = (WebView) mActivity.findViewById(R.id.camera_webview);
		Intent intent = mActivity.getIntent();
		if (null == intent) {
			finish();
			return;
		}

		Bundle extras = intent.getExtras();
		if (null == extras) {
			finish();
			return;
		}

		// webview_url defaults to an empty string, so the emptiness check below also catches an
		// absent extra.
		url = extras.getString("webview_url",  "");

		if (TextUtils.isEmpty(url)) {
			Toast.makeText(mActivity, "请传入合法的url", Toast.LENGTH_LONG).show();
			finish();
			return;
		 }

		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		if (TextUtils.isEmpty(host)) {
			Toast.makeText(mActivity, "请传入合法的url", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		mWebViewString = extras.getString("webview_string", "");

		faqFeature = extras.getString("faq_feature01");

		WebSettings webSettings = webView.getSettings();
		webView.getSettings().setJavaScriptEnabled(true);
		String userAgentString = webSettings.getUserAgentString();
		// Appends text such as " (in_android 9 28)" to the user agent, so requests carry the OS
		// release and API level.
		String extend = " (in_android " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT + ")";
		webSettings.setUserAgentString(userAgentString + extend);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setInitialScale(100);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// Exposes the bridge to pages as window.client. Its callbacks only store state here; the
		// upload event handler and onResume read it later.
		webView.addJavascriptInterface(new JsOperationFuck(mActivity, new JsOperationFuck.JsCallback() {
			@Override
			public void getRedirect(String url) {
				redirectUrl = url;
			}

			@Override
			public void setRefresh(boolean bRefresh) {
				reloadPending = bRefresh;
			}
		}), "client");

		// Color 0 is fully transparent, so the container shows through until content paints.
		webView.setBackgroundColor(0);

		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Below API 19 the database path is set explicitly, under the app's files directory.
		if (Build.VERSION.SDK_INT < 19) {
			String databasePath = mActivity.getFilesDir() + "/databases/";
			webView.getSettings().setDatabasePath(databasePath);
		}

		// Cookies are written before the first load so the initial request carries them.
		syncCookies(url);

		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webClient);
		if (!TextUtils.isEmpty(url)) {
			loadInitialUrl();
		} else {
			if (!TextUtils.isEmpty(mWebViewString)) {
				webView.loadDataWithBaseURL(null, mWebViewString, "text/html", "utf-8", "http://www.portal.example");
			} else {
				webView.loadUrl("http://www.portal.example");
			}
		}

	}

    /**
     * The three openFileChooser overloads are not overrides. WebView calls them by signature, and
     * all three use request code 1. onShowFileChooser uses code 2.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
		// 扩展浏览器上传文件
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			fileCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            mActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
        }

        // Unlike the other two overloads, this one accepts any MIME type.
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			fileCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            mActivity.startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
        }

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			fileCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			mActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
		}

		// Offers a chooser for any openable file. When a camera app exists and a temp file could
		// be created, it also offers a camera capture that writes to that file.
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			if (fileCallbacks != null) {
				fileCallbacks.onReceiveValue(null);
			}
			fileCallbacks = filePathCallback;

			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (takePictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
				File photoFile = null;
				try {
					photoFile = createImageFile();
					takePictureIntent.putExtra("PhotoPath", cameraImagePath);
				} catch (IOException ex) {
					Log.e(TAG, "Unable to create Image File", ex);
				}

				if (photoFile != null) {
					// The "file:" prefix makes Uri.parse in onActivityResult produce a file URI.
					cameraImagePath = "file:" + photoFile.getAbsolutePath();
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				} else {
					// Without an output file, the camera option is dropped rather than offered.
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
			// The camera Intent appears next to the content picker. Returning true tells WebView
			// that the callback will be answered later.
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

			mActivity.startActivityForResult(chooserIntent, 2);
			return true;
		}

        public void onReceivedTitle(WebView view, java.lang.String title) {
            super.onReceivedTitle(view, title);
        }

        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    };

    private WebViewClient webClient = new WebViewClient() {

		// After each page load, connectivity is checked again and every video element on the page
		// is told to play.
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			try {
			    showNetWorkError();
				webView.loadUrl("javascript:(function() { " + "var videos = document.getElementsByTagName('video'); "
						+ "for(var i=0;i<videos.length;i++){videos[i].play();}})()");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		};

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();
			Log.e("onReceivedSslError", "onReceivedSslError");
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!TextUtils.isEmpty(url)) {
				Uri tempUri = null;
				try {
					tempUri = Uri.parse(url);
				} catch (Exception e) {
				}

				if (null == tempUri) {
					return super.shouldOverrideUrlLoading(view, url);
				}

				String protocol = tempUri.getScheme();
				if (url.startsWith("in://")) {
					H5AnalyzeUtils.gotoPage(mActivity, url , "");
					return true;
				}
				// Example: "tel:123" is consumed when a dialer resolves. If no app resolves, the
				// stopped load falls through to the checks below.
				if (!"http".equals(protocol) && !"https".equals(protocol) && !"in".equals(protocol) && !"intent".equals(protocol)) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					Context context = view.getContext();
					view.stopLoading(); // 停止此次加载
					// 判断有没有应用可以响应
					ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
					if (null != info) {
						context.startActivity(intent);
						return true;
					}
				}
				// Clearing the component and selector makes the parsed Intent resolve by category
				// and data alone. The link is consumed even when nothing resolves.
				if (url.startsWith("intent://")) {
					try {
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						if (intent != null) {
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							intent.setComponent(null);
							if (Build.VERSION.SDK_INT >= 15) {
								intent.setSelector(null);
							}
							Context context = view.getContext();
							view.stopLoading(); // 停止此次加载
							// 判断有没有应用可以响应
							ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
							if (null != info) {
								context.startActivity(intent);
							}
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				syncCookies(url);
				String host = tempUri.getHost();
				String sign = "";
				String urlPath = "";
				try {
					sign = tempUri.getQueryParameter("sign");
					urlPath = tempUri.getPath();
					Log.e("onGenerated", " before url: " + url + " sign: " + sign);
				} catch (Exception e) {
				}
				if (TextUtils.isEmpty(sign) && (isAppHost(host)
						|| (urlPath != null && urlPath.contains(MOBILE_PATH_KEYWORD)))) {
					HtmlCore htmlCore = new HtmlCore(mActivity, url, new HtmlCore.OnUrlGeneratedListener() {
						@Override
						public void onGenerated(boolean isSigned, String generatedUrl) {
							Log.e("onGenerated", " after url: " + generatedUrl);
							webView.loadUrl(generatedUrl);
						}
					});
					htmlCore.generateUrl();
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
			return super.shouldOverrideUrlLoading(view, url);

		}
	};

	/**
	 * Create a file object using a unique timestamp.
	 *
	 * @return a new image file
	 * @throws IOException if there's a problem creating a file
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		// File.createTempFile adds a random part after this prefix, so two calls in the same
		// second still get distinct files.
		String imageFileName = "JPEG_" + timeStamp + "_";
		return File.createTempFile(imageFileName, ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
	}

	/**
	 * 同步cookie
	 */
	private void syncCookies(String url) {
		// Only URLs on app hosts or mobile paths receive the auth cookie string. It is written for
		// every listed domain plus the URL's own host, then synced.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Uri uri = Uri.parse(url);
		String domain = uri.getHost();
		String path = uri.getPath();
		if (isAppHost(domain)
				|| (path != null && path.contains(MOBILE_PATH_KEYWORD))) {

			String cookieString = HttpInitializer.getAuthCookieStringFromCookies();
			if (!TextUtils.isEmpty(cookieString)) {
				LogUtil.d(TAG, "cookieString: " + cookieString);
				// An instance is created before CookieManager is used and before the sync below.
				CookieSyncManager.createInstance(mActivity);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);

				cookieManager.setCookie(PORTAL_DOMAIN, cookieString + "; domain=" + PORTAL_DOMAIN);
				cookieManager.setCookie(CC_DOMAIN, cookieString + "; domain=" + CC_DOMAIN);
				cookieManager.setCookie(MAIN_DOMAIN, cookieString + "; domain=" + MAIN_DOMAIN);
				cookieManager.setCookie(INFO_DOMAIN, cookieString + "; domain=" + INFO_DOMAIN);
				cookieManager.setCookie(QA_DOMAIN, cookieString + "; domain=" + QA_DOMAIN);
				cookieManager.setCookie(TEST_SERVER_IP, cookieString + "; domain=" + TEST_SERVER_IP);
				cookieManager.setCookie(domain, cookieString + "; domain=" + domain);
			}
			// If the cookie string was empty, no instance was created here, so getInstance may
			// throw. The catch then creates one from the application context and syncs again.
			try {
				CookieSyncManager.getInstance().sync();
			} catch (IllegalStateException e) {
				CookieSyncManager.createInstance(mActivity.getApplicationContext());
				CookieSyncManager.getInstance().sync();
			}
		}
	}

    private void loadInitialUrl() {
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		String sign = uri.getQueryParameter("sign");
		String urlPath = uri.getPath();
		Log.e("onGenerated", " before url: " + uri + " sign: " + sign);
		if (TextUtils.isEmpty(sign) && (isAppHost(host)
				|| (urlPath != null && urlPath.contains(MOBILE_PATH_KEYWORD)))) {
			HtmlCore htmlCore = new HtmlCore(mActivity, url, new HtmlCore.OnUrlGeneratedListener() {
				@Override
				public void onGenerated(boolean isSigned, String generatedUrl) {
					urlBuilder.append(generatedUrl);
					String url = urlBuilder.toString();
					webView.loadUrl(url);
				}
			});
			htmlCore.generateUrl();
		} else {
			urlBuilder.append(url);
			if (!TextUtils.isEmpty(faqFeature)) {
				urlBuilder.append(faqFeature);
			}
			webView.loadUrl(urlBuilder.toString());
		}
	}

	/**
	 * A null or empty host returns false, so callers can pass getHost results from relative URLs.
	 */
	private static boolean isAppHost(String host) {
		if (TextUtils.isEmpty(host)) {
			return false;
		}
		return matchesDomain(host, PORTAL_DOMAIN) || matchesDomain(host, CC_DOMAIN)
				|| matchesDomain(host, MAIN_DOMAIN) || matchesDomain(host, INFO_DOMAIN)
				|| matchesDomain(host, QA_DOMAIN) || host.equals(TEST_SERVER_IP);
	}

	/**
	 * The dot keeps "xmain-app.example" from matching "main-app.example", while
	 * "m.main-app.example" still matches.
	 */
	private static boolean matchesDomain(String host, String domain) {
		return host.equals(domain) || host.endsWith("." + domain);
	}

    /**
     * Appends key=value with the value URL-encoded as UTF-8. The pair gets "?" when first is true
     * and "&" otherwise, and an empty value appends nothing. Example: key "q", value "a b", first
     * false gives "&q=a+b".
     */
    public void buildUrl(StringBuilder urlBuilder, String key, String value, boolean first) {
        try {
            if (!TextUtils.isEmpty(value)) {
                String encodedValue = URLEncoder.encode(value, "utf-8");
                if (first) {
                    urlBuilder.append("?").append(key).append("=").append(encodedValue);
                } else {
                    urlBuilder.append("&").append(key).append("=").append(encodedValue);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // Asks the page to report its redirect URL through the JS bridge
	private void requestRedirectUrl() {
        // The page passes the value of its element with id redirectUrl to the bridge. The bridge
        // stores it in redirectUrl, where the upload success handler reads it later.
        webView.loadUrl("javascript:window.client.getRedirect(document.getElementById('" + "redirectUrl" + "').value)");
    }

	public void reloading() {
		webView.reload();
	}

	public void stopLoading() {
		webView.stopLoading();
	}


	public boolean canGoBack(){
		return  webView.canGoBack();
	}

	/**
	 * Returns whether a history step was taken, so the caller can fall back to its own back
	 * handling.
	 */
	public boolean goBack() {
		if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
		return false;
	}

    public void goForward() {
        if (webView != null && webView.canGoForward()) {
            webView.goForward();
        }
    }

    public void goExit() {
        mActivity.onBackPressed();
    }

    public void finish() {
		mActivity.finish();
	}

	/**
	 * 网络错误显示提示网络错误
	 */
    public void showNetWorkError() {
		// Inflates the error layout only when offline, and at most once.
		if ((!HttpUtils.isNetworkConnected(mActivity)) && !networkErrorShown) {
			ViewStub stubVoiceCommand = (ViewStub)mActivity.findViewById(R.id.viewstub_part_1);
			stubVoiceCommand.inflate();
			networkErrorShown = true;
		}
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebViewFinishEvent event) {
		finish();
	}

    /**
     * Status 0 shows a cancelable progress dialog. Status 1 dismisses it and navigates. Status 3
     * dismisses it and shows the reason. Other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshWebviewEvent event) {
        switch (event.status) {
        case 0:
            progressDialog = ProgressDialog.show(mActivity, "提示", "正在上传...");
            progressDialog.setCancelable(true);
            break;
        case 1:
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
            Toast.makeText(mActivity, "操作成功", Toast.LENGTH_LONG).show();

			// After a successful upload the page goes to redirectUrl. It goes through HtmlCore for
			// app hosts or mobile paths and loads directly otherwise. With no redirect, the
			// current page reloads.
			String redirectPath = TextUtils.isEmpty(redirectUrl) ? null : Uri.parse(redirectUrl).getPath();
			if (!TextUtils.isEmpty(redirectUrl) && (isAppHost(Uri.parse(redirectUrl).getHost())
					|| (redirectPath != null && redirectPath.contains(MOBILE_PATH_KEYWORD)))) {
				HtmlCore htmlCore = new HtmlCore(mActivity, redirectUrl, new HtmlCore.OnUrlGeneratedListener() {
					@Override
					public void onGenerated(boolean isSigned, String generatedUrl) {
						webView.loadUrl(generatedUrl);
					}
				});
				htmlCore.generateUrl();
            } else if (!TextUtils.isEmpty(redirectUrl)) {
				webView.loadUrl(redirectUrl);
			} else {
				reloading();
			}
            break;
        case 3:
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
            Toast.makeText(mActivity, "上传失败: " + event.reason.toString(), Toast.LENGTH_LONG).show();
            break;

        default:
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReloadWebViewEvent event) {
        // Only the flag is set here; the reload itself runs in the next onResume.
        reloadPending = true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(WebViewRefrshH5infoEvent event) {
        // The page's reply comes back later, through the bridge.
        requestRedirectUrl();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FileChooserEvent event) {
		jsCallbackName = event.callback;

	}

	/**
	 * Holds the manager weakly, so a pending task does not keep the Activity alive. Each step
	 * fetches it again and stops quietly if it is gone.
	 */
	private static class Base64Task extends AsyncTask<Uri, Void, String> {
		private WeakReference<WebViewManager> managerRef;

		public Base64Task(WebViewManager manager) {
			this.managerRef = new WeakReference<WebViewManager>(manager);

		}

		@Override
		protected void onPreExecute() {
			WebViewManager manager = managerRef.get();
			if (manager != null) {
				manager.showSthUtil.showLoadingDialog();
			}
		}

		@Override
		protected String doInBackground(Uri... params) {
			// Only the first Uri passed to execute is encoded.
			return encodeImageToBase64(params[0]);
		}

		private String encodeImageToBase64(Uri uri) {
			try {
				WebViewManager manager = managerRef.get();
				if (manager == null) {
					return null;
				}

				// Decodes the full bitmap and re-compresses it as JPEG at quality 100. The line
				// breaks that Base64.DEFAULT inserts are stripped so the data URI fits inside the
				// single-quoted JavaScript string.
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(manager.getActivity().getContentResolver(), uri);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				byte[] bytes = bos.toByteArray();
				String imageDes = Base64.encodeToString(bytes, Base64.DEFAULT);
				bitmap.recycle();
				return "data:image/jpeg;base64," + imageDes.replace("\n", "").replace("\r", "");
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			WebViewManager manager = managerRef.get();
			if (manager == null) {
				return;
			}

			manager.showSthUtil.hideLoadingDialog();
			if (!TextUtils.isEmpty(result)) {
				if (Build.VERSION.SDK_INT >= 19) {
					manager.webView.evaluateJavascript("window." + manager.jsCallbackName + ".succ('" + result + "')", null);
				}
			} else {
				manager.webView.loadUrl("javascript:window." + manager.jsCallbackName + ".error('图片解析失败')");
			}
		}
	}

}
