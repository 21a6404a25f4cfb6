package com.bellaza.app.component.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.io.File;
import java.io.IOException;
import java.util.Stack;

@RouterPath(path = "component/browser")
public class BrowserForNativeActivity extends BaseActivity implements View.OnClickListener, IHandleData {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 私有常量
     */
    private static final String TAG = BrowserForNativeActivity.class.getSimpleName();

    /**
     * Web 模块、ToolBar 模块
     */
    private LinearLayout toolbarLayout;
    private View errorView;
    private ProgressBar progressBar;
    private View rootView;
    private TextView titleView;
    private WebView webView;
    private ImageView leftButton;
    private ImageView mShareBtn;
    private TextView actionText;
    private ImageView backButton;
    private TextView webTitleText;
    private ImageView forwardButton;
    private TextView exitView;
    private ProgressDialog progressDialog;

    /**
     * 页面加载耗时统计
     */
    private long pageStartTime;
    private long endTimeMillis;
    /**
     * 主页面加载出错标记及错误码
     */
    private boolean hasLoadError = false;
    private int errorCode;

    /**
     * 启动参数 faq_feature01
     */
    private String cachedImage;
    /**
     * 启动参数 webview_from_push
     */
    private String cachedUrl;
    /**
     * 是否显示分享按钮 (启动参数 ifshowshare)
     */
    private boolean isLoadingFlag;
    /**
     * 是否显示底部工具栏 (启动参数 ifshowtoolsbar)
     */
    private boolean isErrorFlag;
    private boolean hasExtraButton;
    /**
     * url 带有 tbhidden 参数时隐藏标题栏
     */
    private boolean hideTitleBar;

    /**
     * 拍照处理模块
     */
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> filePathCallback;
    private String cameraPhotoPath;

    /**
     * 分享图片的链接(URL)
     */
    protected String mShareImageUrl;
    /**
     * 分享面板的标题、文案
     */
    protected String mShareTitle;
    protected String mShareDesc;
    /**
     * 分享完之后跳转的 url
     */
    protected String mShareUrl;
    /**
     * 需要回调的地址
     */
    protected String mShareCallback;
    /**
     * 当前访问的 url
     */
    protected String mCurURL;

    public String mWebViewString;

    private String downloadUrl;
    // Title 操作按钮 逻辑数据支持
    private String currentUrl;
    private String backUrl;
    private String imageShareUrl;
    private String defaultText = "";

    /**
     * 已打开页面的标题
     */
    private Stack<String> urlHistory = new Stack<>();
    /**
     * 是否禁用打开第三方应用
     */
    private boolean externalAppBlocked = false;

    @SuppressLint("NewApi")
    private void initWebViewFromIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 273, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 273, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            finish();
            return;
        }
        String title = bundle.getString("webview_title", "");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        mCurURL = bundle.getString("webview_url", "");
        if (TextUtils.isEmpty(mCurURL)) {
            if (!isVideoWebPage()) {
                toastShort("请传入合法的url");
                finish();
            }
            return;
        }
        // 检测URL是否合法
        Uri uri = Uri.parse(mCurURL);
        if (TextUtils.isEmpty(uri.getHost())) {
            toastShort("请传入合法的url");
            finish();
            return;
        }

        parseOpenAppDisableParam(mCurURL);

        if (TextUtils.isEmpty(uri.getQueryParameter("tbhidden"))) {
            hideTitleBar = false;
        } else {
            hideTitleBar = true;
        }
        updateToolbarVisibility();

        mWebViewString = bundle.getString("webview_string", "");
        cachedUrl = bundle.getString("webview_from_push", "");
        cachedImage = bundle.getString("faq_feature01");

        isLoadingFlag = bundle.getBoolean("ifshowshare", true);
        isErrorFlag = bundle.getBoolean("ifshowtoolsbar", false);
        parseUrlFlags(mCurURL);
        updateOrientation();
        updateShareButton();
        if (isErrorFlag) {
            toolbarLayout.setVisibility(View.VISIBLE);
        } else {
            toolbarLayout.setVisibility(View.GONE);
        }

        //添加远程对WebView支持
        if (Build.VERSION.SDK_INT >= 19) {
            if (Constants.DEBUG) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        webView.getSettings().setJavaScriptEnabled(true);
        String userAgent = webView.getSettings().getUserAgentString()
                + " (in_android " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT + ")"
                + " InFashion/" + Constants.API_VERSION;
        // 联通 SIM 卡且支持联通支付时, 在 UA 中加上标记
        if ((UniPayUtils.isSupportUniPayChannel(this) || Constants.DEBUG) && UniPayUtils.isUnimSimCard(this)) {
            userAgent += "(is_unipay)";
        }
        webView.getSettings().setUserAgentString(userAgent);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setInitialScale(100);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Web --> Android
        webView.addJavascriptInterface(new JsOperation(BrowserForNativeActivity.this), "client");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webView.getSettings().setSaveFormData(false);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            String databasePath = getFilesDir() + "/databases/";
            webView.getSettings().setDatabasePath(databasePath);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            //开启混合模式, 加载 http:// 和 https:// 下的内容
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        syncCookies(mCurURL);
        webView.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                if (PatchProxy.isSupport(new Object[]{valueCallback}, this, changeQuickRedirect, false, 349, new Class[]{ValueCallback.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{valueCallback}, this, changeQuickRedirect, false, 349, new Class[]{ValueCallback.class}, Void.TYPE);
                } else {
                    fileCallback = valueCallback;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
                }
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                if (PatchProxy.isSupport(new Object[]{valueCallback, acceptType}, this, changeQuickRedirect, false, 350, new Class[]{ValueCallback.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{valueCallback, acceptType}, this, changeQuickRedirect, false, 350, new Class[]{ValueCallback.class, String.class}, Void.TYPE);
                } else {
                    fileCallback = valueCallback;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    startActivityForResult(Intent.createChooser(intent, "File Browser"), 1);
                }
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                if (PatchProxy.isSupport(new Object[]{valueCallback, acceptType, capture}, this, changeQuickRedirect, false, 351, new Class[]{ValueCallback.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{valueCallback, acceptType, capture}, this, changeQuickRedirect, false, 351, new Class[]{ValueCallback.class, String.class, String.class}, Void.TYPE);
                } else {
                    fileCallback = valueCallback;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                if (PatchProxy.isSupport(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, 352, new Class[]{WebView.class, ValueCallback.class, WebChromeClient.FileChooserParams.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, 352, new Class[]{WebView.class, ValueCallback.class, WebChromeClient.FileChooserParams.class}, Boolean.TYPE)).booleanValue();
                }
                // 先结束上一次未完成的选择
                if (BrowserForNativeActivity.this.filePathCallback != null) {
                    BrowserForNativeActivity.this.filePathCallback.onReceiveValue(null);
                }
                BrowserForNativeActivity.this.filePathCallback = filePathCallback;

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        intent.putExtra("PhotoPath", cameraPhotoPath);
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Log.e(TAG, "Unable to create Image File", ex);
                    }

                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    } else {
                        intent = null;
                    }
                }

                Intent intentInner = new Intent(Intent.ACTION_GET_CONTENT);
                intentInner.addCategory(Intent.CATEGORY_OPENABLE);
                intentInner.setType("*/*");
                Intent[] intentArray;
                if (intent != null) {
                    intentArray = new Intent[]{intent};
                } else {
                    intentArray = new Intent[0];
                }
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, intentInner);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                startActivityForResult(chooserIntent, 2);

                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String strTitle) {
                if (PatchProxy.isSupport(new Object[]{webView, strTitle}, this, changeQuickRedirect, false, 353, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, strTitle}, this, changeQuickRedirect, false, 353, new Class[]{WebView.class, String.class}, Void.TYPE);
                    return;
                }
                super.onReceivedTitle(webView, strTitle);
                if (!TextUtils.isEmpty(strTitle)) {
                    titleView.setText(strTitle);
                    urlHistory.push(strTitle);
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                if (PatchProxy.isSupport(new Object[]{webView, new Integer(progress)}, this, changeQuickRedirect, false, 354, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, new Integer(progress)}, this, changeQuickRedirect, false, 354, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                super.onProgressChanged(webView, progress);
                if (BrowserForNativeActivity.this.progressBar != null) {
                    BrowserForNativeActivity.this.progressBar.setProgress(progress);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 379, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 379, new Class[]{WebView.class, String.class}, Void.TYPE);
                    return;
                }
                pageStartTime = SystemClock.uptimeMillis();
                super.onPageFinished(webView, url);
                try {
                    if (hasLoadError) {
                        showErrorView();
                        reportLoadError(url, errorCode);
                    } else if(errorView != null && errorView.getVisibility() == View.VISIBLE){
                        errorView.setVisibility(View.GONE);
                    }

                    // 页面视图初始状态
                    parseUrlFlags(url);
                    updateShareButton();
                    updateExtraButton();
                    updateCloseButton();
                    updateToolbarVisibility();
                    hasExtraButton = false;
                    progressBar.setVisibility(View.GONE);

                    // 分享面板属性初始化
                    mShareImageUrl = "";
                    mShareTitle = "";
                    mShareDesc = "";
                    mShareUrl = "";
                    mShareCallback = "";
                    currentUrl = "";
                    backUrl = "";
                    defaultText = "";
                    imageShareUrl = "";

                    // 注入分享参数
                    injectShareParams();
                    updateOrientation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                endTimeMillis = SystemClock.uptimeMillis();
                reportLoadCost("onPageFinished", url, pageStartTime, endTimeMillis);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                if (PatchProxy.isSupport(new Object[]{webView, url, bitmap}, this, changeQuickRedirect, false, 380, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, url, bitmap}, this, changeQuickRedirect, false, 380, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
                    return;
                }
                pageStartTime = SystemClock.uptimeMillis();
                super.onPageStarted(webView, url, bitmap);
                hasLoadError = false;
                progressBar.setVisibility(View.VISIBLE);
                endTimeMillis = SystemClock.uptimeMillis();
                reportLoadCost("onPageStarted", url, pageStartTime, endTimeMillis);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                if (PatchProxy.isSupport(new Object[]{webView, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 381, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 381, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
                    return;
                }
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // api >= Build.VERSION_CODES.M 时由下面的 onReceivedError 处理
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !TextUtils.isEmpty(mCurURL)) {
                    hasLoadError = true;
                    BrowserForNativeActivity.this.errorCode = errorCode;
                }
            }

            @TargetApi(23)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                if (PatchProxy.isSupport(new Object[]{webView, request, error}, this, changeQuickRedirect, false, 382, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, request, error}, this, changeQuickRedirect, false, 382, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE);
                    return;
                }
                super.onReceivedError(webView, request, error);
                if (!TextUtils.isEmpty(mCurURL)
                        && request != null && request.getUrl() != null
                        && request.isForMainFrame()) {
                    hasLoadError = true;
                    errorCode = error.getErrorCode();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslerror) {
                if (PatchProxy.isSupport(new Object[]{webView, handler, sslerror}, this, changeQuickRedirect, false, 383, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, handler, sslerror}, this, changeQuickRedirect, false, 383, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE);
                    return;
                }
                handler.cancel();
                LogUtil.e("onReceivedSslError", "onReceivedSslError");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 384, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 384, new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
                }
                pageStartTime = SystemClock.uptimeMillis();
                //判断 URL
                if (TextUtils.isEmpty(url)) {
                    endTimeMillis = SystemClock.uptimeMillis();
                    reportLoadCost("shouldOverrideUrlLoading", url, pageStartTime, endTimeMillis);
                    // 交给父类处理
                    return super.shouldOverrideUrlLoading(view, url);
                }

                Uri uri = null;
                try {
                    uri = Uri.parse(url);
                } catch (Exception e) {
                }
                if (uri == null) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                // 处理其他应用程序打开的URL
                String scheme = uri.getScheme();

                if(url.startsWith("in://")){
                    H5AnalyzeUtils.gotoPage(BrowserForNativeActivity.this, url, "");
                    endTimeMillis = SystemClock.uptimeMillis();
                    reportLoadCost("shouldOverrideUrlLoading", url, pageStartTime, endTimeMillis);
                    return true;
                }

                //如果跳转的协议不是http和https, 则尝试打开其他app, 禁用唤起外部应用时不处理
                if (!"http".equals(scheme) && !"https".equals(scheme) && !"in".equals(scheme)&& !"intent".equals(scheme)
                        && !externalAppBlocked) {
                    //如果不是网址, 则尝试使用其他的app打开
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent != null) {
                        Context context = view.getContext();
                        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        if (resolveInfo != null) {
                            // 有可处理的应用时才打开
                            context.startActivity(intent);
                        }
                        endTimeMillis = SystemClock.uptimeMillis();
                        reportLoadCost("shouldOverrideUrlLoading", url, pageStartTime, endTimeMillis);
                        return true;
                    }
                }

                //支持intent协议
                if (url.startsWith("intent://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            // 仅允许打开可由浏览器唤起的页面
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                intent.setSelector(null);
                            }
                            Context context = view.getContext();
                            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            if (resolveInfo != null) {
                                // 有可处理的应用时才打开
                                context.startActivity(intent);
                            }
                            endTimeMillis = SystemClock.uptimeMillis();
                            reportLoadCost("shouldOverrideUrlLoading", url, pageStartTime, endTimeMillis);
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                syncCookies(url);
                String host = uri.getHost();
                if (host == null) {
                    host = "";
                }
                String sign = "";
                String path = "";
                try{
                    sign = uri.getQueryParameter("sign");
                    path = uri.getPath();
                    Log.e("onGenerated", " before url: " + url + " sign: "+ sign);
                }catch (Exception e){}
                // 白名单内且未带签名的链接, 先生成签名链接再加载
                if (TextUtils.isEmpty(sign) && (host.contains(WebViewConstants.WhiteList.WHITE_LIST_1)
                        || host.contains(WebViewConstants.WhiteList.WHITE_LIST_2)
                        || host.contains(WebViewConstants.WhiteList.WHITE_LIST_3)
                        || host.contains(WebViewConstants.WhiteList.WHITE_LIST_4)
                        || host.contains(WebViewConstants.WhiteList.WHITE_LIST_5)
                        || host.contains(WebViewConstants.WhiteList.WHITE_LIST_6)
                        || path.contains(WebViewConstants.WhiteList.WHITE_PATH_6)
                )) {

                    HtmlCore core = new HtmlCore(BrowserForNativeActivity.this, url,
                            new HtmlCore.OnUrlGeneratedListener() {
                                @Override
                                public void onGenerated(boolean ifSucc, String currUrl) {
                                    if (PatchProxy.isSupport(new Object[]{new Byte(ifSucc ? (byte) 1 : (byte) 0), currUrl}, this, changeQuickRedirect, false, 385, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{new Byte(ifSucc ? (byte) 1 : (byte) 0), currUrl}, this, changeQuickRedirect, false, 385, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
                                        return;
                                    }
                                    Log.e("onGenerated", " after url: " + currUrl);
                                    webView.loadUrl(currUrl);
                                }
                            });
                    core.generateUrl();

                    endTimeMillis = SystemClock.uptimeMillis();
                    reportLoadCost("shouldOverrideUrlLoading", url, pageStartTime, endTimeMillis);

                    return true;
                } else {
                    endTimeMillis = SystemClock.uptimeMillis();
                    reportLoadCost("shouldOverrideUrlLoading", url, pageStartTime, endTimeMillis);

                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        if (!TextUtils.isEmpty(mCurURL)) {
            loadUrlWithSign();
        } else if (!TextUtils.isEmpty(mWebViewString)) {
            webView.loadDataWithBaseURL(null, mWebViewString, "text/html", "utf-8", "http://in.itugo.com");
        } else {
            webView.loadUrl("http://in.itugo.com");
        }
    }
}
