package com.bellaza.app.component.webview;

import static com.bellaza.infashion.lib.constant.WebViewConstants.WhiteList.WHITE_LIST_1;
import static com.bellaza.infashion.lib.constant.WebViewConstants.WhiteList.WHITE_LIST_2;
import static com.bellaza.infashion.lib.constant.WebViewConstants.WhiteList.WHITE_LIST_3;
import static com.bellaza.infashion.lib.constant.WebViewConstants.WhiteList.WHITE_LIST_4;
import static com.bellaza.infashion.lib.constant.WebViewConstants.WhiteList.WHITE_LIST_5;
import static com.bellaza.infashion.lib.constant.WebViewConstants.WhiteList.WHITE_LIST_6;
import static com.bellaza.infashion.lib.constant.WebViewConstants.WhiteList.WHITE_PATH_6;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import com.bellaza.app.component.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.http.core.HtmlCore;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.LoginSupport;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

/**
 * Screen opened through the router path "component/browser"; loads a page, signs it for listed
 * domains and relays share, file-choice and save results back to the page.
 */
@RouterPath(path = "component/browser")
public class BrowserForNativeActivity extends BaseActivity implements View.OnClickListener, IHandleData {
	private static final String TAG = BrowserForNativeActivity.class.getSimpleName();
	/***************************************/
	/** 加载网页链接地址 **/
	protected String mCurURL;
	private StringBuilder urlBuilder;
	private String cachedImage;
	private String cachedExtra;
	private String shareImageUrl;
	private String shareDesc;
	private String shareLink;
	private String shareTitle;
	private String mShareCallback;
	private String redirectUrl;
	private String downloadUrl;
	private String backUrl;
	private String defaultText = "";
	private ProgressDialog progressDialog;
	public static boolean mIsRefreshBtn;
	private static final int LOGIN_BACK_WEW = 10003;
	private static final int FILECHOOSER_RESULTCODE = 1;
	private static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
	private static final int SAVE_TO = 3;
	private ValueCallback<Uri> fileCallback;
	private ValueCallback<Uri[]> filePathCallback;
	private String cameraPhotoPath;

	private boolean isLoadingFlag;
	private boolean isErrorFlag;
	private boolean isFinishedFlag;
	private boolean hasExtraButton;
	private boolean forceLandscape;
	private boolean isLandscape;
	private boolean externalAppBlocked = false;

	private View rootView;
	private TextView titleView;
	private WebView webView;
	private ImageView imageView;
	private ImageView backButton;
	private TextView exitView;
	private ImageView forwardButton;
	private TextView titleView2;
	private ImageView mShareBtn;
	private TextView actionTextView;
	private Stack<String> urlHistory = new Stack<>();

	/**
	 * While a Robust patch is registered here, each guarded method below hands its call to the
	 * patch and skips its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Only the exact value "1" of in_openappdisable sets the block, and nothing here clears it
	 * again, so it holds for the rest of this screen.
	 */
	private void parseOpenAppDisableParam(String url) {
		if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 274, new Class[]{String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 274, new Class[]{String.class}, void.class);
		}else {
			if(!TextUtils.isEmpty(url)){
				Uri uri = Uri.parse(url);
				String param = uri.getQueryParameter("in_openappdisable");
				if(!TextUtils.isEmpty(param) && "1".equals(param)){
					externalAppBlocked = true;
				}
			}
		}
	}


	private boolean isVideoWebPage() {
		return this instanceof VideoWebActivity;
	}

	/**
	 * Case-insensitive match of the host or any subdomain; a leading dot on the domain is ignored.
	 * For domain ".foo.com", "m.Foo.com" and "foo.com" match, but "xfoo.com" does not, because a
	 * dot must come before the suffix. A null or empty host or domain never matches.
	 */
	private static boolean matchesDomain(String host, String domain) {
		if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
			return false;
		}
		String h = host.toLowerCase(Locale.US);
		String d = domain.toLowerCase(Locale.US);
		if (d.startsWith(".")) {
			d = d.substring(1);
		}
		return h.equals(d) || h.endsWith("." + d);
	}

	private static boolean isWhiteListHost(String host) {
		return matchesDomain(host, WHITE_LIST_1) || matchesDomain(host, WHITE_LIST_2) ||
				matchesDomain(host, WHITE_LIST_3) || matchesDomain(host, WHITE_LIST_4) ||
				matchesDomain(host, WHITE_LIST_5) || matchesDomain(host, WHITE_LIST_6);
	}
	/**
	 * An undefined orientation leaves isLandscape as it was. A new orientation is requested only
	 * when the current one differs from the wanted one.
	 */
	private void updateOrientation() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 275, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 275, new Class[0], void.class);
		}else {
			int ori = getResources().getConfiguration().orientation;
			if (ori == Configuration.ORIENTATION_LANDSCAPE) {
				isLandscape = true;
			}else if (ori == Configuration.ORIENTATION_PORTRAIT) {
				isLandscape = false;
			}

			if (forceLandscape) {
				if (!isLandscape) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}else {
				if (isLandscape) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		}
	}

	/**
	 * The share button shows only while isLoadingFlag is set, the network is up and no extra
	 * button takes its place.
	 */
	private void updateShareButton() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 276, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 276, new Class[0], void.class);
		}else {
			if (isLoadingFlag && HttpUtils.isNetworkConnected(this)) {
				if (hasExtraButton) {
					mShareBtn.setVisibility(View.GONE);
				}else {
					mShareBtn.setVisibility(View.VISIBLE);
				}
			}else {
				mShareBtn.setVisibility(View.GONE);
			}
		}
	}
	/** 隐藏标题栏 **/
	private boolean hideTitleBar;
	/**
	 * Visibility is changed only when it differs from the wanted state.
	 */
	private void updateToolbarVisibility() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 277, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 277, new Class[0], void.class);
		}else {
			if (hideTitleBar) {
				if (rootView.getVisibility() == View.VISIBLE) {
					rootView.setVisibility(View.GONE);
				}
			}else {
				if (rootView.getVisibility() == View.GONE) {
					rootView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * The name is "JPEG_" plus a yyyyMMdd_HHmmss timestamp and "_", then createTempFile adds a
	 * unique suffix and ".jpg", so two photos in the same second do not collide.
	 */
	private File createImageFile() throws IOException {
		return PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 278, new Class[]{}, File.class) ?
				(File) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 278, new Class[]{}, File.class) :
				File.createTempFile("JPEG_"+new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())+"_", ".jpg", Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES));
	}

	/**
	 * Cookies are written only when the page is on a listed domain or its path contains
	 * WHITE_PATH_6. The auth cookie then goes to all six listed domains and to the page's own
	 * host.
	 */
	private void syncCookies(final String mCurURL) {
		if (PatchProxy.isSupport(new Object[]{mCurURL}, this, changeQuickRedirect, false, 279, new Class[]{String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{mCurURL}, this, changeQuickRedirect, false, 279, new Class[]{String.class}, void.class);
		}else {
			if(!TextUtils.isEmpty(mCurURL)) {
				Uri uri = Uri.parse(mCurURL);
				String host = uri.getHost();
				String path = uri.getPath();
				if (isWhiteListHost(host) ||
						(path != null && path.contains(WHITE_PATH_6))) {
					String cookieString = HttpInitializer.getAuthCookieStringFromCookies();
					// With an empty cookie string nothing is set, but the sync below still runs.
					if (!TextUtils.isEmpty(cookieString)) {
						LogUtil.d(TAG, "cookieString set for: " + host);
						CookieSyncManager.createInstance(this);
						final CookieManager cookieManager = CookieManager.getInstance();
						cookieManager.setAcceptCookie(true);
						cookieManager.setCookie(WHITE_LIST_1, cookieString + "; domain=" + WHITE_LIST_1);
						cookieManager.setCookie(WHITE_LIST_2, cookieString + "; domain=" + WHITE_LIST_2);
						cookieManager.setCookie(WHITE_LIST_3, cookieString + "; domain=" + WHITE_LIST_3);
						cookieManager.setCookie(WHITE_LIST_4, cookieString + "; domain=" + WHITE_LIST_4);
						cookieManager.setCookie(WHITE_LIST_5, cookieString + "; domain=" + WHITE_LIST_5);
						cookieManager.setCookie(WHITE_LIST_6, cookieString + "; domain=" + WHITE_LIST_6);
						cookieManager.setCookie(host, cookieString + "; domain=" + host);
					}
					try {
						CookieSyncManager.getInstance().sync();
					} catch (IllegalStateException e) {
						CookieSyncManager.createInstance(getApplicationContext());
						CookieSyncManager.getInstance().sync();
					}
				}
			}
		}
	}

	/**
	 * Only sharebtnhidden and showtoolsbar need the exact value "1"; the other three flags turn on
	 * for any non-empty value. sharebtnhidden can only clear isLoadingFlag, never set it. With an
	 * empty URL every flag keeps its earlier value.
	 */
	private void parseUrlFlags(String mCurURL) {
		if (PatchProxy.isSupport(new Object[]{mCurURL}, this, changeQuickRedirect, false, 280, new Class[]{String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{mCurURL}, this, changeQuickRedirect, false, 280, new Class[]{String.class}, void.class);
		}else {
			if (!TextUtils.isEmpty(mCurURL)) {
				Uri uri = Uri.parse(mCurURL);
				String param1 = uri.getQueryParameter("sharebtnhidden");
				String param2 = uri.getQueryParameter("showtoolsbar");
				String param3 = uri.getQueryParameter("closebtnhidden");
				String param4 = uri.getQueryParameter("inhor");
				String param5 = uri.getQueryParameter("tbhidden");
				if ("1".equals(param1)) {
					isLoadingFlag = false;
				}
				if ("1".equals(param2)) {
					isErrorFlag = true;
				}else {
					isErrorFlag = false;
				}
				if (TextUtils.isEmpty(param3)) {
					isFinishedFlag = false;
				}else {
					isFinishedFlag = true;
				}
				if (TextUtils.isEmpty(param4)) {
					forceLandscape = false;
				}else {
					forceLandscape = true;
				}
				if (TextUtils.isEmpty(param5)) {
					hideTitleBar = false;
				}else {
					hideTitleBar = true;
				}

			}
		}
	}

	/**
	 * Appends to urlBuilder, so the builder must be empty before each call; otherwise the new URL
	 * is joined onto the old one. onActivityResult makes a new builder first for this reason.
	 */
	private void loadUrlWithSign() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 281, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 281, new Class[0], void.class);
		}else {
			Uri uri = Uri.parse(mCurURL);
			String host = uri.getHost();
			String sign = uri.getQueryParameter("sign");
			String path = uri.getPath();
			Log.e("onGenerated", " before url: " + uri + " sign: " + sign);
			// An unsigned URL on a listed domain is signed by HtmlCore, and the page loads only in
			// its callback. A URL that already has a sign, or any other URL, loads at once with
			// cachedImage appended.
			if (TextUtils.isEmpty(sign) && (isWhiteListHost(host) ||
					(path != null && path.contains(WHITE_PATH_6)))) {
				new HtmlCore(this, mCurURL, new HtmlCore.OnUrlGeneratedListener() {
					public static ChangeQuickRedirect changeQuickRedirect;
					@Override
					public void onGenerated(boolean success, String generateURL) {
						if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), generateURL}, this, changeQuickRedirect, false, 386, new Class[]{boolean.class, String.class}, void.class)) {
							PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), generateURL}, this, changeQuickRedirect, false, 386, new Class[]{boolean.class, String.class}, void.class);
						}else {
							urlBuilder.append(generateURL);
							String generateURLStr = urlBuilder.toString();
							webView.loadUrl(generateURLStr);
						}
					}
				}).generateUrl();
			}else {
				urlBuilder.append(mCurURL);
				if (!TextUtils.isEmpty(cachedImage)) {
					urlBuilder.append(cachedImage);
				}
				webView.loadUrl(urlBuilder.toString());
			}
		}
	}

	/**
	 * Yields '' when the element is missing, so the bridge method always gets a string. The id
	 * goes inside single quotes unchanged, so it must not contain a quote.
	 */
	private static String buildElementValueScript(String elementId) {
		return PatchProxy.isSupport(new Object[]{elementId}, null, changeQuickRedirect, true, 282, new Class[]{String.class}, String.class) ?
				(String) PatchProxy.accessDispatch(new Object[]{elementId}, null, changeQuickRedirect, true, 282, new Class[]{String.class}, String.class) :
				"document.getElementById('" + elementId + "') == null ? '' : document.getElementById('" + elementId + "').value";
	}

	/**
	 * Fallback order: the element's value, then the apple-touch-icon href, then the first img src,
	 * then ''.
	 */
	private String buildShareImageScript(String elementId) {
		return PatchProxy.isSupport(new Object[]{elementId}, this, changeQuickRedirect, false, 283, new Class[]{String.class}, String.class) ?
				(String) PatchProxy.accessDispatch(new Object[]{elementId}, this, changeQuickRedirect, false, 283, new Class[]{String.class}, String.class) :
				"document.getElementById('" + elementId + "') == null ? (document.querySelector('[rel=\"apple-touch-icon\"]') == null ? (document.querySelector('img') == null ? '': document.querySelector('img').getAttribute('src')) : document.querySelector('[rel=\"apple-touch-icon\"]').getAttribute('href')) : document.getElementById('" + elementId + "').value";
	}

	private String normalizeImageUrl(String imageUrl) {
		return PatchProxy.isSupport(new Object[]{imageUrl}, this, changeQuickRedirect, false, 284, new Class[]{String.class}, String.class) ?
				(String) PatchProxy.accessDispatch(new Object[]{imageUrl}, this, changeQuickRedirect, false, 284, new Class[]{String.class}, String.class) :
				TextUtils.isEmpty(imageUrl) ? "" : (imageUrl.startsWith("http") || imageUrl.startsWith("data:image") ? imageUrl : "http:" + imageUrl);
	}

	/**
	 * Each script passes one value from the page to the matching window.client method. Each call
	 * stands alone, so the order does not matter.
	 */
	private void injectShareParams() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 285, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 285, new Class[0], void.class);
		}else {
			webView.loadUrl("javascript:window.client.getImageUrl(" + buildShareImageScript("shareImgSrc") + ")");
			webView.loadUrl("javascript:window.client.getDesc(" + buildElementValueScript("shareDesc") + ")");
			webView.loadUrl("javascript:window.client.getUrl(" + buildElementValueScript("shareLink") + ")");
			webView.loadUrl("javascript:window.client.getTitle(" + buildElementValueScript("shareTitle") + ")");
			webView.loadUrl("javascript:window.client.getCallback(" + buildElementValueScript("shareCallback") + ")");
			webView.loadUrl("javascript:window.client.getRedirect(" + buildElementValueScript("redirectUrl") + ")");
			webView.loadUrl("javascript:window.client.getDownUrl(" + buildElementValueScript("downloadPictureUrl") + ")");
			webView.loadUrl("javascript:window.client.getShareImageUrl(" + buildElementValueScript("shareImageUrl") + ")");
			webView.loadUrl("javascript:window.client.getClientBackUrl(" + buildElementValueScript("clientBackUrl") + ")");
			webView.loadUrl("javascript:window.client.getWmpShareTitle(" + buildElementValueScript("wmpShareTitle") + ")");
			webView.loadUrl("javascript:window.client.getWmpShareLink(" + buildElementValueScript("wmpShareLink") + ")");
			webView.loadUrl("javascript:window.client.getWmpShareDesc(" + buildElementValueScript("wmpShareDesc") + ")");
			webView.loadUrl("javascript:window.client.getWmpShareImgSrc(" + buildElementValueScript("wmpShareImgSrc") + ")");
			webView.loadUrl("javascript:window.client.getWmpSharePath(" + buildElementValueScript("wmpSharePath") + ")");
			webView.loadUrl("javascript:window.client.getWmpAppId(" + buildElementValueScript("wmpAppId") + ")");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 286, new Class[]{int.class, int.class, Intent.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 286, new Class[]{int.class, int.class, Intent.class}, void.class);
		}else {
			super.onActivityResult(requestCode, resultCode, data);
			// 登录返回页面
			if (LOGIN_BACK_WEW == requestCode && LOGIN_BACK_WEW == resultCode) {
				if (data != null && data.getExtras() != null) {
					urlBuilder = new StringBuilder();
					mCurURL = data.getExtras().getString("url");
					parseUrlFlags(mCurURL);
					syncCookies(mCurURL);
					loadUrlWithSign();
				}
			}

			if (loginSupport != null) {
				loginSupport.setOnActivityResult(requestCode, resultCode, data);
			}

			if (requestCode == FILECHOOSER_RESULTCODE) {
				// This return ends the whole method, which is harmless because each request code
				// is handled in one block only.
				if (null == fileCallback) return;
				// A cancelled pick or a missing intent is reported as null.
				Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
				fileCallback.onReceiveValue(result);
				// Clearing the callback means each chooser result is delivered only once.
				fileCallback = null;
			}

			if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
				if (filePathCallback == null) return;
				Uri[] results = null;
				// Check that the response is a good one
				if (resultCode == RESULT_OK) {
					// A camera capture can come back with no intent, so the path saved for the
					// photo is used instead.
					if (data == null) {
						// If there is not data, then we may have taken a photo
						if (cameraPhotoPath != null) {
							results = new Uri[]{Uri.parse(cameraPhotoPath)};
						}
					}else {
						String dataString = data.getDataString();
						if (dataString != null) {
							results = new Uri[]{Uri.parse(dataString)};
						}
					}
				}
				// Null results are sent too, so the page hears that the chooser was cancelled.
				filePathCallback.onReceiveValue(results);
				filePathCallback = null;
			}

			if (requestCode == SAVE_TO) {
				if (resultCode == RESULT_OK) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//api 19
						// cachedExtra names the page object that gets the result of the save.
						Base64Task base64Task = new Base64Task(this);
						base64Task.execute(data.getData());
					}else {//api 19 以下
						webView.loadUrl("javascript:window." + cachedExtra + ".error('当前版本" + Build.VERSION.RELEASE + "不支持')");
					}
				}else {
					webView.loadUrl("javascript:window." + cachedExtra + ".cancel()");
				}
			}
		}
	}

	private void setListeners() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 287, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 287, new Class[0], void.class);
		}else {
			webView.setDownloadListener(new DownloadListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
					if (PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 387, new Class[]{String.class, String.class, String.class, String.class, long.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 387, new Class[]{String.class, String.class, String.class, String.class, long.class}, void.class);
					}else {
						if(!TextUtils.isEmpty(url)){
							if (url.startsWith("http://")) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
							}
						}
					}
				}
			});
			imageView.setOnClickListener(this);
			backButton.setOnClickListener(this);
			exitView.setOnClickListener(this);
			forwardButton.setOnClickListener(this);
			titleView2.setOnClickListener(this);
			mShareBtn.setOnClickListener(this);
		}
	}

	/**
	 * 刷新网页
	 */
	private void reloadPage() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 288, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 288, new Class[0], void.class);
		}else {
			// mIsRefreshBtn is static, so its value is shared by every open browser screen.
			mIsRefreshBtn = false;
			webView.reload();
		}
	}

	/**
	 * 停止刷新按钮
	 */
	private void showStopButton() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 289, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 289, new Class[0], void.class);
		}else {
			mIsRefreshBtn = true;
			imageView.setBackgroundResource(R.drawable.bussiness_browser_refresh);
			webView.stopLoading();
		}
	}

	private void updateCloseButton() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], void.class);
		}else {
			if (exitView != null) {
				// The closebtnhidden flag always hides the close view; without it the view shows
				// only when the WebView can go back.
				if (isFinishedFlag) {
					exitView.setVisibility(View.GONE);
				}else {
					exitView.setVisibility(hasHistory() ? View.VISIBLE : View.GONE);
				}
			}
		}
	}

	private boolean hasHistory() {
		return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 291, new Class[0], boolean.class) ?
				(boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 291, new Class[0], boolean.class) :
				webView != null && webView.canGoBack();
	}

	/**
	 * 返回上一页
	 */
	private boolean goBackInWebView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 292, new Class[0], boolean.class)) {
			return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 292, new Class[0], boolean.class);
		} else {
			if (webView == null || !webView.canGoBack()) {
				return false;
			}else {
				webView.goBack();
				// The top of urlHistory belongs to the page being left, so it is popped and the
				// new top becomes the title. An empty stack leaves the title alone.
				if(!urlHistory.isEmpty()){
					urlHistory.pop();
					if(!urlHistory.isEmpty()){
						titleView.setText(urlHistory.peek());//改变title
					}
				}
				return true;
			}
		}
	}

	/**
	 * 进入下一页
	 */
	private void goForwardInWebView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 293, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 293, new Class[0], void.class);
		}else {
			if (webView != null && webView.canGoForward()) {
				webView.goForward();
			}
		}
	}

	/**
	 * 后退键返回逻辑统一处理
	 */
	private void handleBackPress() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 294, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 294, new Class[0], void.class);
		}else {
			onBackPressed();
		}
	}

	/** 判断是否返回到首页逻辑 **/
	private boolean canReturnToHome(){
		// True only when backUrl is set and the WebView is either absent or can go back.
		return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 295, new Class[0], boolean.class) ?
				(boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 295, new Class[0], boolean.class) :
				((webView == null || webView.canGoBack()) && !TextUtils.isEmpty(backUrl)) ? true : false;
	}
	private LoginSupport loginSupport;
}
