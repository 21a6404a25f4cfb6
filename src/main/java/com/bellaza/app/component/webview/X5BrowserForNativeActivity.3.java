package com.bellaza.app.component.webview;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;
import com.bellaza.app.component.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.constant.WebViewConstants.WhiteList;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.http.core.HtmlCore;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.LoginSupport;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

public class X5BrowserForNativeActivity extends BaseActivity implements View.OnClickListener, IHandleData {
  private static final String TAG = X5BrowserForNativeActivity.class.getSimpleName();
  public static ChangeQuickRedirect changeQuickRedirect;
  protected String mCurURL;
  public static boolean mIsRefreshBtn = false;
  private WebView webView;
  private TextView titleView;
  private TextView titleView2;
  private TextView subtitleView;
  private ImageView backButton;
  private ImageView forwardButton;
  private TextView closeButton;
  private ImageView shareButton;
  private ImageView imageView;
  private View contentView2;
  private boolean isLoading;
  private boolean isFinished;
  private boolean closeButtonHidden;
  private boolean tbHidden;
  private String downUrl = "";
  private Stack<String> titleHistory = new Stack<>();

  private String defaultTitle;
  private String currentTitle;
  private String currentTitle2;
  private StringBuilder urlBuilder;
  private String cachedUrl;
  private String cachedTitle;
  private boolean isPublishing;

  private ProgressDialog progressDialog;
  private String jsCallbackName2;
  private ValueCallback<Uri> filePathCallback2;
  private ValueCallback<Uri[]> filePathCallback;
  private String cameraImagePath;
  private String miniProgramId;
  private String miniProgramPath;
  private LoginSupport loginSupport;
  private boolean inHorizontalMode;
  private boolean isLandscape;
  private String fileChooserCallback;
  private String extraString;

  private boolean externalAppsBlocked = false;

  private static boolean isWhiteListHost(String host) {
    if (TextUtils.isEmpty(host)) {
      return false;
    }
    String lowerHost = host.toLowerCase(Locale.US);
    String[] domains = {WhiteList.WHITE_LIST_1, WhiteList.WHITE_LIST_2, WhiteList.WHITE_LIST_3,
            WhiteList.WHITE_LIST_4, WhiteList.WHITE_LIST_5, WhiteList.WHITE_LIST_6};
    for (String domain : domains) {
      if (TextUtils.isEmpty(domain)) {
        continue;
      }
      String d = (domain.startsWith(".") ? domain.substring(1) : domain).toLowerCase(Locale.US);
      if (lowerHost.equals(d) || lowerHost.endsWith("." + d)) {
        return true;
      }
    }
    return false;
  }

  private void applyOpenAppDisable(String url) {
    if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 448, new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 448, new Class[]{String.class}, Void.TYPE);
      return;
    }
    if (TextUtils.isEmpty(url)) {
      return;
    }
    Uri uri = Uri.parse(url);
    String openAppDisableValue = uri.getQueryParameter("in_openappdisable");
    if (!TextUtils.isEmpty(openAppDisableValue) && "1".equals(openAppDisableValue)) {
      externalAppsBlocked = true;
    }
  }

  private boolean isVideoActivity() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 449, new Class[0], Boolean.TYPE)) {
      return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 449, new Class[0], Boolean.TYPE);
    }
    return this.getClass().getName().equals(X5VideoWebActivity.class.getName());
  }

  private void adjustOrientation() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 450, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 450, new Class[0], Void.TYPE);
      return;
    }

    int orientation = getResources().getConfiguration().orientation;

    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      isLandscape = true;
    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      isLandscape = false;
    }

    if (inHorizontalMode) {
      if (!isLandscape) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }
    } else {
      if (isLandscape) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    }

  }

  private void updateShareButtonVisibility() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 451, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 451, new Class[0], Void.TYPE);
      return;
    }
    if (isLoading && HttpUtils.isNetworkConnected(this)) {
      if (isPublishing) {
        shareButton.setVisibility(View.GONE);
      } else {
        shareButton.setVisibility(View.VISIBLE);
      }
    } else {
      shareButton.setVisibility(View.GONE);
    }
  }

  private void updateToolsBarVisibility() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 452, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 452, new Class[0], Void.TYPE);
      return;
    }
    if (tbHidden) {
      if (contentView2.getVisibility() == View.VISIBLE) {
        contentView2.setVisibility(View.GONE);
      }
    } else {
      if (contentView2.getVisibility() == View.GONE) {
        contentView2.setVisibility(View.VISIBLE);
      }
    }
  }

  private File createImageFile() throws IOException {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 453, new Class[0], File.class)) {
      return (File) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 453, new Class[0], File.class);
    }
    // Create an image file name
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    String imageFileName = "JPEG_" + timeStamp + "_";
    File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);

    return imageFile;
  }

  private void syncWhiteListCookies(String originalUrl) {
    if (PatchProxy.isSupport(new Object[]{originalUrl}, this, changeQuickRedirect, false, 454, new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{originalUrl}, this, changeQuickRedirect, false, 454, new Class[]{String.class}, Void.TYPE);
      return;
    }

    if (TextUtils.isEmpty(originalUrl)) {
      return;
    }
    Uri uri = Uri.parse(originalUrl);
    String host = uri.getHost();
    String path = uri.getPath();
    if (isWhiteListHost(host) || (path != null && path.contains(WhiteList.WHITE_PATH_6))) {

      String cookieString = HttpInitializer.getAuthCookieStringFromCookies();
      if (!TextUtils.isEmpty(cookieString)) {
        LogUtil.d(TAG, "cookieString set for host: " + host);
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(WhiteList.WHITE_LIST_1, cookieString + "; domain=" + WhiteList.WHITE_LIST_1);
        cookieManager.setCookie(WhiteList.WHITE_LIST_2, cookieString + "; domain=" + WhiteList.WHITE_LIST_2);
        cookieManager.setCookie(WhiteList.WHITE_LIST_3, cookieString + "; domain=" + WhiteList.WHITE_LIST_3);
        cookieManager.setCookie(WhiteList.WHITE_LIST_4, cookieString + "; domain=" + WhiteList.WHITE_LIST_4);
        cookieManager.setCookie(WhiteList.WHITE_LIST_5, cookieString + "; domain=" + WhiteList.WHITE_LIST_5);
        cookieManager.setCookie(WhiteList.WHITE_LIST_6, cookieString + "; domain=" + WhiteList.WHITE_LIST_6);
        if (isWhiteListHost(host)) {
          cookieManager.setCookie(host, cookieString + "; domain=" + host);
        }
      }
      try {
        CookieSyncManager.getInstance().sync();
      } catch (IllegalStateException e) {
        CookieSyncManager.createInstance(getApplicationContext());
        CookieSyncManager.getInstance().sync();
      }
    }
  }

  private void applyUrlFlags(String url) {
    if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 455, new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 455, new Class[]{String.class}, Void.TYPE);
      return;
    }
    if (TextUtils.isEmpty(url)) {
      return;
    }
    Uri uri = Uri.parse(url);
    final String sharebtnhidden = uri.getQueryParameter("sharebtnhidden");
    final String showBar = uri.getQueryParameter("showtoolsbar");
    final String closebtnhidden = uri.getQueryParameter("closebtnhidden");
    final String inhor = uri.getQueryParameter("inhor");
    final String tbhidden = uri.getQueryParameter("tbhidden");
    if ("1".equals(sharebtnhidden)) {
      isLoading = false;
    }
    if ("1".equals(showBar)) {
      isFinished = true;
    } else {
      isFinished = false;
    }

    if (TextUtils.isEmpty(closebtnhidden)) {
      closeButtonHidden = false;
    } else {
      closeButtonHidden = true;
    }

    if (TextUtils.isEmpty(inhor)) {
      inHorizontalMode = false;
    } else {
      inHorizontalMode = true;
    }

    if (TextUtils.isEmpty(tbhidden)) {
      tbHidden = false;
    } else {
      tbHidden = true;
    }
  }

  private void loadInitialUrl() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 456, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 456, new Class[0], Void.TYPE);
      return;
    }
    Uri uri = Uri.parse(mCurURL);
    final String host = uri.getHost();
    final String sign = uri.getQueryParameter("sign");
    final String path = uri.getPath();
    Log.e("onGenerated", " before url: " + uri + " sign: " + sign);
    if (TextUtils.isEmpty(sign) && (isWhiteListHost(host)
            || (path != null && path.contains(WhiteList.WHITE_PATH_6)))) {
      HtmlCore generator = new HtmlCore(X5BrowserForNativeActivity.this, mCurURL, new HtmlCore.OnUrlGeneratedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onGenerated(boolean success, String url) {
          if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), url}, this, changeQuickRedirect, false, 561, new Class[]{Boolean.TYPE, String.class},
                  Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), url}, this, changeQuickRedirect, false, 561, new Class[]{Boolean.TYPE, String.class},
                    Void.TYPE);
            return;
          }
          urlBuilder.append(url);
          String finalUrl = urlBuilder.toString();
          webView.loadUrl(finalUrl);
        }
      });
      generator.generateUrl();
    } else {
      urlBuilder.append(mCurURL);
      if (!TextUtils.isEmpty(cachedUrl)) {
        urlBuilder.append(cachedUrl);
      }
      webView.loadUrl(urlBuilder.toString());
    }
  }

  private static String buildValueScript(final String elementId) {
    if (PatchProxy.isSupport(new Object[]{elementId}, null, changeQuickRedirect, true, 457, new Class[]{String.class}, String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[]{elementId}, null, changeQuickRedirect, true, 457, new Class[]{String.class}, String.class);
    }
    return "document.getElementById('" + elementId + "') == null ? '' : document.getElementById('" + elementId + "').value";
  }

  private String buildIconUrlScript(final String elementId) {
    if (PatchProxy.isSupport(new Object[]{elementId}, this, changeQuickRedirect, false, 458, new Class[]{String.class}, String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[]{elementId}, this, changeQuickRedirect, false, 458, new Class[]{String.class}, String.class);
    }
    return "document.getElementById('" + elementId
            + "') == null ? (document.querySelector('[rel=\"apple-touch-icon\"]') == null ? (document.querySelector('img') == null ? ''"
            + ": document.querySelector('img').getAttribute('src')) : document.querySelector('[rel=\"apple-touch-icon\"]').getAttribute('href')) : document.getElementById('"
            + elementId + "').value";
  }

  private String normalizeUrl(final String rawUrl) {
    if (PatchProxy.isSupport(new Object[]{rawUrl}, this, changeQuickRedirect, false, 459, new Class[]{String.class}, String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[]{rawUrl}, this, changeQuickRedirect, false, 459, new Class[]{String.class}, String.class);
    }
    if (TextUtils.isEmpty(rawUrl)) {
      return "";
    }
    if (rawUrl.startsWith("http") || rawUrl.startsWith("data:image")) {
      return rawUrl;
    }
    return "http:" + rawUrl;
  }

  private void injectShareParams() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 460, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 460, new Class[0], Void.TYPE);
      return;
    }
    webView.loadUrl("javascript:window.client.getImageUrl(" + buildIconUrlScript("shareImgSrc") + ")");
    webView.loadUrl("javascript:window.client.getDesc(" + buildValueScript("shareDesc") + ")");
    webView.loadUrl("javascript:window.client.getUrl(" + buildValueScript("shareLink") + ")");
    webView.loadUrl("javascript:window.client.getTitle(" + buildValueScript("shareTitle") + ")");
    webView.loadUrl("javascript:window.client.getCallback(" + buildValueScript("shareCallback") + ")");
    webView.loadUrl("javascript:window.client.getRedirect(" + buildValueScript("redirectUrl") + ")");
    webView.loadUrl("javascript:window.client.getDownUrl(" + buildValueScript("downloadPictureUrl") + ")");
    webView.loadUrl("javascript:window.client.getShareImageUrl(" + buildValueScript("shareImageUrl") + ")");
    webView.loadUrl("javascript:window.client.getClientBackUrl(" + buildValueScript("clientBackUrl") + ")");

    webView.loadUrl("javascript:window.client.getWmpShareTitle(" + buildValueScript("wmpShareTitle") + ")");
    webView.loadUrl("javascript:window.client.getWmpShareLink(" + buildValueScript("wmpShareLink") + ")");
    webView.loadUrl("javascript:window.client.getWmpShareDesc(" + buildValueScript("wmpShareDesc") + ")");
    webView.loadUrl("javascript:window.client.getWmpShareImgSrc(" + buildValueScript("wmpShareImgSrc") + ")");
    webView.loadUrl("javascript:window.client.getWmpSharePath(" + buildValueScript("wmpSharePath") + ")");
    webView.loadUrl("javascript:window.client.getWmpAppId(" + buildValueScript("wmpAppId") + ")");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 461, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 461, new Class[]{int.class, int.class, Intent.class},
              Void.TYPE);
      return;
    }
    super.onActivityResult(requestCode, resultCode, data);

    if (10003 == requestCode && 10003 == resultCode) {
      if (data != null && data.getExtras() != null) {
        urlBuilder = new StringBuilder();
        mCurURL = data.getExtras().getString("url");
        applyUrlFlags(mCurURL);
        syncWhiteListCookies(mCurURL);
        loadInitialUrl();
      }
    }

    if (loginSupport != null) {
      loginSupport.setOnActivityResult(requestCode, resultCode, data);
    }
    if (requestCode == 1) {
      if (filePathCallback2 == null)
        return;
      Uri results = null;
      if (data != null && resultCode == Activity.RESULT_OK) {
        results = data.getData();
      }
      filePathCallback2.onReceiveValue(results);
      filePathCallback2 = null;
    }

    if (requestCode == 2 && filePathCallback != null) {
      Uri[] results = null;
      if (resultCode == Activity.RESULT_OK) {
        if (data == null) {
          // If there is not data, then we may have taken a photo
          if (cameraImagePath != null) {
            results = new Uri[]{Uri.parse(cameraImagePath)};
          }
        } else {
          String dataString = data.getDataString();
          if (dataString != null) {
            results = new Uri[]{Uri.parse(dataString)};
          }
        }
      }
      filePathCallback.onReceiveValue(results);
      filePathCallback = null;
    }

    if (requestCode == 3) {
      if (resultCode == Activity.RESULT_OK) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          new Base64Task(this).execute(data.getData());
        } else {
          webView.loadUrl("javascript:window." + fileChooserCallback + ".error('当前版本" + android.os.Build.VERSION.RELEASE + "不支持')");
        }
      } else {
        webView.loadUrl("javascript:window." + fileChooserCallback + ".cancel()");
      }
    }
  }

  private void bindListeners() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 462, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 462, new Class[0], Void.TYPE);
      return;
    }
    webView.setDownloadListener(new DownloadListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onDownloadStart(String url, String arg1, String arg2, String arg3, long arg4) {
        if (PatchProxy.isSupport(new Object[]{url, arg1, arg2, arg3, new Long(arg4)}, this, changeQuickRedirect, false, 562, new Class[]{String.class, String.class, String.class, String.class, long.class},
                Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{url, arg1, arg2, arg3, new Long(arg4)}, this, changeQuickRedirect, false, 562, new Class[]{String.class, String.class, String.class, String.class, long.class},
                  Void.TYPE);
          return;
        }

        if (url != null && url.startsWith("http://")) {
          X5BrowserForNativeActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
      }

    });
    imageView.setOnClickListener(this);
    backButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);
    forwardButton.setOnClickListener(this);
    titleView2.setOnClickListener(this);
    shareButton.setOnClickListener(this);
  }

  /**
   * refresh page
   */
  private void refreshPage() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 463, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 463, new Class[0], Void.TYPE);
      return;
    }
    mIsRefreshBtn = false;
    webView.reload();
  }

  /**
   * show stop loading
   */
  private void showStopLoading() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 464, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 464, new Class[0], Void.TYPE);
      return;
    }
    mIsRefreshBtn = true;
    imageView.setBackgroundResource(R.drawable.bussiness_browser_refresh);
    webView.stopLoading();
  }

  /**
   * 更新关闭按钮可见性
   */
  private void updateCloseButtonVisibility() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 465, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 465, new Class[0], Void.TYPE);
      return;
    }
    if (closeButton != null) {
      if (closeButtonHidden) {
        closeButton.setVisibility(View.GONE);
      } else {
        closeButton.setVisibility(hasBackHistory() ? View.VISIBLE : View.GONE);
      }
    }
  }

  /**
   * 判断webview是否有可返回的历史记录
   */
  private boolean hasBackHistory() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 466, new Class[0], Boolean.TYPE)) {
      return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 466, new Class[0], Boolean.TYPE);
    }
    return webView != null && webView.canGoBack();
  }

  /**
   * 在webview内返回上一个页面
   */
  private boolean goBackInWebView() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 467, new Class[0], Boolean.TYPE)) {
      return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 467, new Class[0], Boolean.TYPE);
    }
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
      if (!titleHistory.isEmpty()) {
        titleHistory.pop();
        if (!titleHistory.isEmpty()) {
          titleView.setText(titleHistory.peek());
        }
      }
      return true;
    }
    return false;
  }

  /**
   * 在webview内前进到下一个页面
   */
  private void goForwardInWebView() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 468, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 468, new Class[0], Void.TYPE);
      return;
    }
    if (webView != null && webView.canGoForward()) {
      webView.goForward();
    }
  }

  /**
   * 触发系统返回键行为
   */
  private void triggerBackPress() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 469, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 469, new Class[0], Void.TYPE);
      return;
    }
    onBackPressed();
  }

  /**
   * webview为空或可返回，且extraString不为空时返回true
   */
  private boolean shouldReturnToStartUrl() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 470, new Class[0], Boolean.TYPE)) {
      return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 470, new Class[0], Boolean.TYPE);
    }
    return (webView == null || webView.canGoBack())
            && !TextUtils.isEmpty(extraString);
  }

}
