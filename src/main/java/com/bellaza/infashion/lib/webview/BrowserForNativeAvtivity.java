/*
 * Shows an H5 page in a WebView and connects it to native sharing, third-party account binding,
 * picture download, paster templates and WeChat or Alipay payment. onCreate registers on EventBus,
 * then initMembers reads the intent extras, configures the WebView and calls filterUrl. filterUrl
 * loads the start URL, first sending it through HtmlCore when its host is whitelisted and it has
 * no "sign" parameter. After every page finishes, query flags in the URL are read again to set the
 * buttons, and getH5Info runs JavaScript that reports share fields back through the JsOperation
 * "client" bridge, so actions that read those fields wait a fixed delay. The onEventMainThread
 * handlers react to other screens by reloading, redirecting with extra parameters or calling named
 * JavaScript callbacks.
 */
package com.bellaza.infashion.lib.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bellaza.infashion.lib.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.BeanBaseAccountBind;
import com.bellaza.infashion.lib.bean.BeanWxPay;
import com.bellaza.infashion.lib.bean.akeyuse.BeanAKeyUse;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.busevent.GoToBindSinaEvent;
import com.bellaza.infashion.lib.busevent.GoToDownPicEvent;
import com.bellaza.infashion.lib.busevent.GoToShareWXEvent;
import com.bellaza.infashion.lib.busevent.PostPhotoInfoEvent;
import com.bellaza.infashion.lib.busevent.RefreshWebviewEvent;
import com.bellaza.infashion.lib.busevent.RefreshWebviewPayEvent;
import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.busevent.ShareResultEvent;
import com.bellaza.infashion.lib.busevent.WebViewFinishEvent;
import com.bellaza.infashion.lib.busevent.WebViewRefrshH5infoEvent;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallGroup;
import com.bellaza.infashion.lib.busevent.paster.H5ToCustomPasterRefreshEvent;
import com.bellaza.infashion.lib.busevent.paster.KillPasterMallEvent;
import com.bellaza.infashion.lib.busevent.publish.GetRawArtTestEvent;
import com.bellaza.infashion.lib.busevent.publish.StartPublishEvent;
import com.bellaza.infashion.lib.busevent.story.StoryCompleteEvent;
import com.bellaza.infashion.lib.busevent.story.StoryStartEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HtmlCore;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.pay.alipay.AliPay;
import com.bellaza.infashion.lib.pay.alipay.OnResponseListener;
import com.bellaza.infashion.lib.pay.wepay.WXPay;
import com.bellaza.infashion.lib.pay.wepay.WXPayBean;
import com.bellaza.infashion.lib.pay.wepay.WXPayEvent;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.infashion.lib.share.newshare.shareContent.InQQShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InSinaShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InWeixinShareContent;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.LoginSupport;
import com.bellaza.infashion.lib.util.AKeyUseUtil;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.exception.SocializeException;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 含有分享功能的浏览器页面
 */
public class BrowserForNativeAvtivity extends BaseActivity implements
        View.OnClickListener, IHandleData {

    private static final String TAG = BrowserForNativeAvtivity.class
            .getSimpleName();
    /**
     * Codes that match the literal type values handleData passes to doBinding: 1 for the Weibo
     * branch, 2 for QQ and 3 for WeChat.
     */
    private static final int TYPE_WECHAT = 3;
    private static final int TYPE_SINA = 1;
    private static final int TYPE_QQ = 2;

    private WebView mWebView;// 主页面的webview
    private ImageView mRefreshAndStopBtn;// 刷新和停止刷新
    private ImageView mBackBtn;// 回退
    private TextView mFinishBtn;// 关闭页面
    private ImageView mForwardBtn;// 前进
    private ImageView mShareBtn;// 分享页面
    private TextView mExitBtn;// 退出页面
    private TextView mTitle;// 标题
    private int type;// 用来判断绑定平台

    private String expires_in_wx;
    private String access_token_wx;
    private String open_id_wx;

    /**
     * Set by the page's protocol call (refresh=1 or refresh=true) or by ReloadWebViewEvent.
     * onResume reads it once, reloads and clears it, so the reload happens when the user comes
     * back to this screen.
     */
    private boolean mRefresh = false;

    /**
     * Created once in onCreate and filled only by filterUrl, which appends the final start URL
     * (the generated one or the raw one plus faq). PostPhotoInfoEvent copies it as a base URL when
     * the page gave no redirect URL.
     */
    private StringBuilder mFinalUrl;// 最终组装的Url

    private ProgressBar mBrowerProgressbar;// 进度条

    /**
     * Start URL from the webview_url extra. initMembers finishes the activity if it is empty or
     * has no host. showShareDialog uses it as the share link when the page supplies none.
     */
    private String mCurURL;// 当前页面的URL(h5主页面传过来的)

    /**
     * Extra text appended directly after mCurURL in filterUrl's non-HtmlCore branch. No separator
     * is added, so the value must carry its own '?' or '&'.
     */
    private String faq;// 客服传递过来的信息

    /**
     * 用来表示是否是刷新按钮<br>
     * true,刷新按钮<br>
     * false,停止刷新按钮<br>
     */
    public static boolean mIsRefreshBtn;

    /**
     * Right-hand title bar button that setPrintBtn turns into the page-defined "print" action.
     */
    private TextView mTvRightBtn;

    // 域名白名单
    public static String WHITE_LIST_1 = "itugo.com";
    public static String WHITE_LIST_2 = "bellaza.cc";
    public static String WHITE_LIST_3 = "in66.com";
    public static String WHITE_LIST_4 = "bellaza.info";
    public static String WHITE_LIST_5 = "qa.in66.com";
    public static String WHITE_LIST_6 = "192.168.1.175";
    /**
     * Path fragment that filterUrl and the photo and paster redirect handlers accept as
     * whitelisted even when the host does not match. shouldOverrideUrlLoading and setCookies check
     * only the host list.
     */
    public static String WHITE_PATH_6 = "tugomobile";
    /**
     * Set to true by initGotoPrintBtn and read by setShareBtn and setPrintBtn in onPageFinished,
     * which then resets it. A print button request therefore applies to the next page finish only.
     */
    private boolean mShowGotoPrintBtn;// 是否显示印刷按钮
    /**
     * Zero means no custom colour was parsed, and setPrintBtn then keeps the colour set in
     * initView.
     */
    private int mRightBtnColor;
    /**
     * Name of a window-level JavaScript function, called with no arguments when the right button
     * is tapped.
     */
    private String mMethodName = "";// 调用印刷方法的名字
    private String mRightBtnName = "";// 右上角按钮名字
    private View mVTitleBar;// 标题
    private boolean showShareButton;// 是否显示分享按钮
    private boolean showToolsBar; // 是否显示工具栏
    private boolean mHideCloseBtn;// 是否隐藏关闭按钮
    private boolean mToBeLandscape;// 选择横屏
    private boolean mIsCurLandscape; // 当前页面是否是横屏
    /**
     * Filled asynchronously by the JsOperation getters after getH5Info, and cleared to "" in
     * onPageFinished so values from an earlier page never reach a later share.
     */
    private String mShareTitle, mShareDesc, mShareUrl, mShareImageUrl;
    private String mShareCallback;
    private String mRedirectUrl;
    private String mDownloadPictureUrl;// H5页面要下载图片的链接
    /**
     * Image URL used instead of mShareImageUrl when shareToWXCircle is asked for an image-only
     * share.
     */
    private String mShareImageOnlyUrl;
    /**
     * URL-decoded payment parameters from the latest RefreshWebviewPayEvent. The event writes it
     * on a background thread, and WXPayEvent reads it later to find the return URL and order
     * number.
     */
    private String apurl;// 支付参数
    private ShowSthUtil mShowDialog;
    /**
     * Name of a window object whose succ, cancel or error function ShareResultEvent calls. It
     * stays set until the next GoToShareWXEvent replaces it.
     */
    private String mCallbackString = "";
    private String mFrom;
    /**
     * LoginSupport from the most recent GoToBind call. onActivityResult forwards every result to
     * it so the third-party login flow can finish.
     */
    private LoginSupport support;
    public String mWebViewString;
    private boolean mHideTitleBar;// 是否隐藏标题栏

    /**
     * Registration is checked first because greenrobot EventBus throws when an object is
     * registered twice. mFinalUrl must exist before initMembers, because filterUrl appends to it
     * during that call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.mFinalUrl = new StringBuilder();

        initView();

        initMembers();

        mShowDialog = new ShowSthUtil(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRefresh) {
            reloading();
            mRefresh = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // 释放WebView
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeAllViews();
            ((ViewGroup) findViewById(R.id.rl_browser)).removeView(mWebView);
            mWebView.destroy();
        }
    }

    /**
     * Must run before initMembers, which reads these view fields. The right button gets its
     * default text colour here, and setPrintBtn may override it.
     */
    private void initView() {
        setContentView(R.layout.bussiness_activity_browser);
        mVTitleBar = findViewById(R.id.title_bar_wrapper);
        mTitle = (TextView) findViewById(R.id.browser_title);
        mWebView = (WebView) findViewById(R.id.browser_webview);
        mRefreshAndStopBtn = (ImageView) findViewById(R.id.browser_refresh_stop);
        mBackBtn = (ImageView) findViewById(R.id.browser_back);
        mFinishBtn = (TextView) findViewById(R.id.browser_finish);
        mForwardBtn = (ImageView) findViewById(R.id.browser_forward);
        mExitBtn = (TextView) findViewById(R.id.browser_exit);
        mShareBtn = (ImageView) findViewById(R.id.browser_share);
        mTvRightBtn = (TextView) findViewById(R.id.tv_right_btn);
        mTvRightBtn.setTextColor(getResources().getColor(
                R.color.rcolor_ec584d_100));
        mRlToolsbar = (LinearLayout) findViewById(R.id.browser_toobar);
        mBrowerProgressbar = (ProgressBar) findViewById(R.id.browser_progress_bar);
    }

    /**
     * Rejects a missing intent, missing extras, an empty URL or a URL with no host; a string with
     * no scheme and authority parses with a null host and is refused. Otherwise it applies the
     * flags, sets up the WebView, its bridge and clients, and starts the first load. Each refusal
     * calls finish(), but onCreate still runs its remaining line.
     */
    @SuppressLint("NewApi")
    private void initMembers() {
        Intent intent = getIntent();

        if (intent == null) {
            finish();
        } else {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                finish();
            } else {
                // The extra title is shown at once. onReceivedTitle later replaces it with the
                // page's own title when that is not empty.
                String title = bundle.getString("webview_title", "");

                if (!TextUtils.isEmpty(title)) {
                    mTitle.setText(title);
                }

                this.mCurURL = bundle.getString("webview_url", "");

                if (TextUtils.isEmpty(mCurURL)) {
                    toastShort("请传入合法的url");
                    finish();
                    return;
                }

                Uri uri = Uri.parse(mCurURL);
                if (TextUtils.isEmpty(uri.getHost())) {
                    toastShort("请传入合法的url");
                    finish();
                    return;
                }

                mWebViewString = bundle.getString("webview_string", "");
                mFrom = bundle.getString("webview_from_push", "");
                faq = bundle.getString("faq_feature01");

                // Defaults: share shown, toolbar hidden. mCurURL is not empty here, so ifShowBtn
                // then always sets showToolsBar from the showtoolsbar query parameter, while
                // sharebtnhidden can only turn sharing off.
                showShareButton = bundle.getBoolean("ifshowshare", true);
                showToolsBar = bundle.getBoolean("ifshowtoolsbar", false);

                ifShowBtn(mCurURL);// 检查参数 确定是否显示分享按钮和工具栏
                // Must follow ifShowBtn, which sets mToBeLandscape from the inhor parameter.
                setOrientation();
                setShareBtn();

                if (showToolsBar) {
                    mRlToolsbar.setVisibility(View.VISIBLE);
                } else {
                    mRlToolsbar.setVisibility(View.GONE);
                }

                // 允许浏览器执行JS
                mWebView.getSettings().setJavaScriptEnabled(true);
                // 支持放大
                mWebView.getSettings().setSupportZoom(true);
                // 设置内置的缩放工具
                mWebView.getSettings().setBuiltInZoomControls(true);
                // 初始缩放比例
                mWebView.setInitialScale(100);
                // 使用页面的viewport并以概览模式加载
                mWebView.getSettings().setUseWideViewPort(true);
                mWebView.getSettings().setLoadWithOverviewMode(true);
                // Exposes JsOperation to page scripts as window.client. getH5Info's scripts call
                // into it, and its @JavascriptInterface methods run on the WebView's bridge
                // thread, not the UI thread.
                mWebView.addJavascriptInterface(new JsOperation(this), "client");
                // Sets the auth cookie before the first load, so a whitelisted start page already
                // receives it.
                setCookies(mCurURL);
                // The three openFileChooser overloads carry no @Override. Older WebView versions
                // match them by signature and reply through mUploadMessage with
                // FILECHOOSER_RESULTCODE. Newer versions call onShowFileChooser, which replies
                // through mFilePathCallback with INPUT_FILE_REQUEST_CODE.
                mWebView.setWebChromeClient(new WebChromeClient() {
                    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                        mUploadMessage = uploadMsg;
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.setType("image/*");
                        startActivityForResult(
                                Intent.createChooser(i, "File Chooser"),
                                FILECHOOSER_RESULTCODE);

                    }

                    // This overload accepts any MIME type, while the other two limit the picker to
                    // images.
                    public void openFileChooser(ValueCallback uploadMsg,
                                                String acceptType) {
                        mUploadMessage = uploadMsg;
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.setType("*/*");
                        startActivityForResult(Intent.createChooser(i,
                                "File Browser"), FILECHOOSER_RESULTCODE);

                    }

                    public void openFileChooser(
                            ValueCallback<Uri> uploadFile,
                            String acceptType,
                            String capture) {
                        mUploadMessage = uploadFile;
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);

                        i.addCategory(Intent.CATEGORY_OPENABLE);

                        i.setType("image/*");

                        startActivityForResult(
                                Intent.createChooser(i, "File Chooser"),
                                FILECHOOSER_RESULTCODE);

                    }

                    // A pending callback is first answered with null so the page is not left
                    // waiting. Returning true tells the WebView that onActivityResult will deliver
                    // the answer later. A camera option is added only when a camera activity
                    // resolves and the temporary photo file was created.
                    @Override
                    public boolean onShowFileChooser(
                            WebView webView, ValueCallback<Uri[]> filePathCallback,
                            FileChooserParams fileChooserParams) {

                        if (mFilePathCallback != null) {

                            mFilePathCallback.onReceiveValue(null);

                        }

                        mFilePathCallback = filePathCallback;

                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

                            // Create the File where the photo should go

                            File photoFile = null;

                            try {

                                photoFile = createImageFile();

                                takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);

                            } catch (IOException ex) {

                                // Error occurred while creating the File

                                Log.e(TAG, "Unable to create Image File", ex);

                            }

                            // Continue only if the File was successfully created

                            if (photoFile != null) {

                                // The "file:" prefix lets onActivityResult turn this path straight
                                // into a file Uri when the camera returns without a data intent.
                                mCameraPhotoPath = "file:"

                                        + photoFile.getAbsolutePath();

                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,

                                        Uri.fromFile(photoFile));

                            } else {

                                takePictureIntent = null;

                            }

                        }

                        // The document picker accepts any MIME type, whatever the page's file
                        // chooser parameters ask for.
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

                        // The camera intent, if any, is offered next to the document picker. An
                        // empty array leaves the picker as the only choice.
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                        startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);

                        return true;

                    }

                    /**
                     * 接收页面标题
                     */
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        // An empty title keeps whatever is shown, such as the title from the
                        // webview_title extra.
                        super.onReceivedTitle(view, title);
                        if (!(TextUtils.isEmpty(title))) {
                            mTitle.setText(title);
                        }
                    }

                    /**
                     * 当前页面加载进度
                     */
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // newProgress runs from 0 to 100 and drives the bar. Its visibility is
                        // switched by onPageStarted and onPageFinished.
                        super.onProgressChanged(view, newProgress);
                        // 控制加载进度条
                        if (null != mBrowerProgressbar) {
                            mBrowerProgressbar.setProgress(newProgress);
                        }
                    }

                });

                mWebView.setWebViewClient(new WebViewClient() {

                    /**
                     * 页面加载完毕
                     */
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Order matters. The flags are read from the finished URL, the buttons are
                        // applied, and the print flag is reset. The share fields are cleared
                        // before getH5Info, because its bridge callbacks arrive later and clearing
                        // afterwards could erase them. Any exception is caught and printed, so a
                        // failure here leaves the page loaded.
                        super.onPageFinished(view, url);
                        try {
                            ifShowBtn(url);
                            setShareBtn();
                            setPrintBtn();

                            updateFinishBtn();
                            setTitleBar();

                            // Reset only after setShareBtn and setPrintBtn have used it, so one
                            // initGotoPrintBtn call affects exactly this page finish.
                            mShowGotoPrintBtn = false;

                            // 关闭进度条
                            mBrowerProgressbar.setVisibility(View.GONE);
                            mShareImageUrl = "";
                            mShareTitle = "";
                            mShareDesc = "";
                            mShareUrl = "";
                            mShareCallback = "";
                            mRedirectUrl = "";

                            getH5Info();
                            // 视频自动播放
                            mWebView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].play();}})()");
                            // Runs again because the newly finished URL may add or remove the
                            // inhor flag.
                            setOrientation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPageStarted(WebView view, String url,
                                              Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // Shown on every page start and hidden again in onPageFinished.
                        mBrowerProgressbar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onReceivedSslError(WebView view,
                                                   SslErrorHandler handler, SslError error) {
                        // Every SSL error cancels the load. The user is not asked, so pages with
                        // certificate problems never show.
                        handler.cancel();
                    }

                    // Every navigation first refreshes cookies for the target host. An unsigned
                    // URL on a whitelisted host is consumed and replaced by the URL that HtmlCore
                    // generates asynchronously. Anything else goes to the default implementation,
                    // which returns false so the WebView loads it itself.
                    @Override
                    public boolean shouldOverrideUrlLoading(
                            WebView view, String url) {

                        boolean consumed = false;
                        if (!TextUtils.isEmpty(url)) {
                            setCookies(url);
                            Uri uri = Uri.parse(url);
                            String host = uri.getHost();
                            String sign = "";
                            try {
                                // Uri.getQueryParameter throws for opaque URIs such as mailto:
                                // links. The catch leaves sign empty, and the host check then
                                // decides.
                                sign = uri.getQueryParameter("sign");
                                Log.e("onGenerated", " before url: " + url +" sign: "+ sign);
                            } catch (Exception e) {
                            }
                            if (TextUtils.isEmpty(sign) && (matchesDomain(host, WHITE_LIST_1) || matchesDomain(host, WHITE_LIST_2) || matchesDomain(host, WHITE_LIST_3) || matchesDomain(host, WHITE_LIST_4) || matchesDomain(host, WHITE_LIST_5) || matchesDomain(host, WHITE_LIST_6))) {
                                HtmlCore htmlCore = new HtmlCore(BrowserForNativeAvtivity.this, url, new HtmlCore.OnUrlGeneratedListener() {

                                    @Override
                                    public void onGenerated(boolean success, String url) {
                                        Log.e("onGenerated", " after url: "+ url);
                                        // The generated URL is loaded whether success is true or
                                        // false.
                                        mWebView.loadUrl(url);
                                    }
                                });
                                htmlCore.generateUrl();
                                consumed = true;
                            } else {
                                consumed = super.shouldOverrideUrlLoading(view, url);
                            }
                        } else {
                            consumed = super.shouldOverrideUrlLoading(view, url);
                        }
                        return consumed;
                    }
                });

                if (!(TextUtils.isEmpty(mCurURL))) {
                    filterUrl();
                } else if (!TextUtils.isEmpty(mWebViewString)) {
                    // 直接加载传入的html片段
                    mWebView.loadDataWithBaseURL(null, mWebViewString,
                            "text/html", "utf-8", "http://in.itugo.com");
                } else {
                    mWebView.loadUrl("http://in.itugo.com");
                }
            }
        }
    }

    /**
     * Reads the current configuration; an undefined orientation keeps the previous
     * mIsCurLandscape. A rotation is requested only when the current state differs from the wanted
     * one. Example: a page with inhor in portrait requests landscape, and a later page without
     * inhor requests portrait again.
     */
    private void setOrientation() {
        Configuration cf = getResources().getConfiguration();
        int ori = cf.orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            mIsCurLandscape = true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            mIsCurLandscape = false;
        }
        if (mToBeLandscape) {
            if (!mIsCurLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            if (mIsCurLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * The share button and the print button take the same place: the share button shows only when
     * sharing is allowed and no print button was asked for. showShareButton is never set back to
     * true, so a page that hides sharing hides it for the rest of this activity.
     */
    private void setShareBtn() {
        if (showShareButton) {
            if (mShowGotoPrintBtn) {
                mShareBtn.setVisibility(View.GONE);
            } else {
                mShareBtn.setVisibility(View.VISIBLE);
            }
        } else {
            mShareBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Changes visibility only between VISIBLE and GONE, so a bar set to INVISIBLE is left as it
     * is.
     */
    private void setTitleBar() {
        if (mHideTitleBar) {
            if (mVTitleBar.getVisibility() == View.VISIBLE)
                mVTitleBar.setVisibility(View.GONE);
        } else {
            if (mVTitleBar.getVisibility() == View.GONE)
                mVTitleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates an empty .jpg in the public Pictures directory with a prefix built from the
     * timestamp. createTempFile adds random characters, so two calls in the same second still get
     * different files. It throws IOException if the directory cannot be written, and
     * onShowFileChooser then drops the camera option.
     */
    private File createImageFile() throws IOException {

        // Create an image file name

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = Environment.getExternalStoragePublicDirectory(

                Environment.DIRECTORY_PICTURES);

        File imageFile = File.createTempFile(

                imageFileName,  /* prefix */

                ".jpg",         /* suffix */

                storageDir      /* directory */

        );

        return imageFile;

    }

    /**
     * Case-insensitive match on the exact domain or any subdomain. Example: "m." followed by the
     * domain matches, but a host that only ends with the domain's text, with no dot before it,
     * does not. A null host, as with a URI that has no authority, never matches.
     */
    private static boolean matchesDomain(String host, String domain) {
        if (host == null || domain == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.US);
        String d = domain.toLowerCase(Locale.US);
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * 页面cookie
     */
    private void setCookies(String url) {
        // Does nothing unless the URL's host is whitelisted. The same auth cookie string is then
        // written for every whitelisted domain and for the host itself, so later navigation across
        // these sites stays signed in. An empty cookie string skips the writes but still syncs.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (matchesDomain(host, WHITE_LIST_1) || matchesDomain(host, WHITE_LIST_2) || matchesDomain(host, WHITE_LIST_3) || matchesDomain(host, WHITE_LIST_4) || matchesDomain(host, WHITE_LIST_5) || matchesDomain(host, WHITE_LIST_6)) {
                String cookieString = HttpInitializer.getAuthCookieStringFromCookies();
                if (!TextUtils.isEmpty(cookieString)) {
                    LogUtil.d(TAG, "cookieString set for host: " + host);
                    CookieSyncManager.createInstance(this);
                    CookieManager cookieManager = CookieManager.getInstance();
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
                    // CookieSyncManager.getInstance throws IllegalStateException when
                    // createInstance has not yet run in this process, for example when the cookie
                    // string was empty above. The catch creates the instance with the application
                    // context and syncs again.
                    CookieSyncManager.getInstance().sync();
                } catch (IllegalStateException ex) {
                    // We may be running on non-ui thread, resulting in
                    // illegal state
                    // Create a new instance and force it to perform the
                    // sync.
                    CookieSyncManager.createInstance(getApplicationContext());
                    CookieSyncManager.getInstance().sync();
                }
            }
        }
    }

    /**
     * 是否在当前页面显示分享和关闭按钮
     */
    private void ifShowBtn(String mUri) {
        // Flag rules differ. sharebtnhidden must be exactly "1" and can only hide sharing, and
        // showtoolsbar must be "1" to show the toolbar. closebtnhidden, inhor and tbhidden take
        // effect for any non-empty value, so tbhidden=0 still hides the title bar. An empty or
        // null URL leaves every flag unchanged. Toolbar visibility itself is applied only in
        // initMembers.
        if (!TextUtils.isEmpty(mUri)) {
            Uri uri = Uri.parse(mUri);
            String shareString = uri.getQueryParameter("sharebtnhidden");
            String showTools = uri.getQueryParameter("showtoolsbar");
            String hideCloseBtn = uri.getQueryParameter("closebtnhidden");
            String landscape = uri.getQueryParameter("inhor");
            String hideTitleBar = uri.getQueryParameter("tbhidden");
            if ("1".equals(shareString)) {
                showShareButton = false;
            }

            if ("1".equals(showTools)) {
                showToolsBar = true;
            } else {
                showToolsBar = false;
            }

            if (!TextUtils.isEmpty(hideCloseBtn)) {
                mHideCloseBtn = true;
            } else {
                mHideCloseBtn = false;
            }

            if (!TextUtils.isEmpty(landscape)) {
                mToBeLandscape = true;
            } else {
                mToBeLandscape = false;
            }

            if (!TextUtils.isEmpty(hideTitleBar)) {
                mHideTitleBar = true;
            } else {
                mHideTitleBar = false;
            }

        }
    }

    /**
     * 过滤URL 组装URL
     */
    private void filterUrl() {
        // Unsigned URLs on a whitelisted host, or with the whitelisted path fragment, go through
        // HtmlCore and the generated URL is appended to mFinalUrl when it arrives. Other URLs are
        // appended raw, followed by faq, and loaded at once. faq is added only on that second
        // branch. Called once, so mFinalUrl starts empty.
        Uri uri = Uri.parse(mCurURL);
        String host = uri.getHost();
        String sign = uri.getQueryParameter("sign");
        String path  = uri.getPath();
        Log.e("onGenerated", " before url: " + uri +" sign: "+ sign);
        if (TextUtils.isEmpty(sign) && (matchesDomain(host, WHITE_LIST_1) || matchesDomain(host, WHITE_LIST_2) || matchesDomain(host, WHITE_LIST_3) || matchesDomain(host, WHITE_LIST_4) || matchesDomain(host, WHITE_LIST_5) || matchesDomain(host, WHITE_LIST_6) || path.contains(WHITE_PATH_6))) {
            HtmlCore htmlCore = new HtmlCore(this, mCurURL, new HtmlCore.OnUrlGeneratedListener() {

                @Override
                public void onGenerated(boolean success, String url) {
                    mFinalUrl.append(url);
                    String finalUrlString = mFinalUrl.toString();
                    mWebView.loadUrl(finalUrlString);
                }
            });
            htmlCore.generateUrl();
        } else {
            this.mFinalUrl.append(mCurURL);

            // 若有传递Faq则进行拼接
            if (!TextUtils.isEmpty(faq)) {
                this.mFinalUrl.append(faq);
            }
            mWebView.loadUrl(mFinalUrl.toString());
        }
    }

    /**
     * 获取h5的meta信息
     */
    private void getH5Info() {
        // Each call runs a script that reads a hidden input by id and passes its value to the
        // matching bridge getter. The values arrive asynchronously, so callers wait 500 to 2000 ms
        // before reading the fields. If an element is missing, the script fails and that field
        // keeps its previous value.
        mWebView.loadUrl("javascript:window.client.getImageUrl(document.getElementById('shareImgSrc').value)");
        mWebView.loadUrl("javascript:window.client.getDesc(document.getElementById('shareDesc').value)");
        mWebView.loadUrl("javascript:window.client.getUrl(document.getElementById('shareLink').value)");
        mWebView.loadUrl("javascript:window.client.getTitle(document.getElementById('shareTitle').value)");
        mWebView.loadUrl("javascript:window.client.getCallback(document.getElementById('shareCallback').value)");
        mWebView.loadUrl("javascript:window.client.getRedirect(document.getElementById('redirectUrl').value)");
        mWebView.loadUrl("javascript:window.client.getDownUrl(document.getElementById('downloadPictureUrl').value)");
        mWebView.loadUrl("javascript:window.client.getShareImageUrl(document.getElementById('shareImageUrl').value)");
    }

    /**
     * The two request codes separate legacy single-file replies (mUploadMessage) from the newer
     * multi-file reply (mFilePathCallback) in onActivityResult.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private static final int INPUT_FILE_REQUEST_CODE = 2;
    private ValueCallback<Uri> mUploadMessage;

    private ValueCallback<Uri[]> mFilePathCallback;
    private LinearLayout mRlToolsbar;
    /**
     * "file:" URI string of the last photo file created for the camera option, used when the
     * camera returns without a data intent.
     */
    private String mCameraPhotoPath;

    /**
     * Results go to LoginSupport first so third-party authorisation can finish. Each chooser
     * callback is answered exactly once and then cleared; WebView asks again only after a reply.
     * Cancel or missing data gives null. Example: a camera capture written to EXTRA_OUTPUT comes
     * back with no intent, so the stored photo path becomes the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (support != null) {
            support.setOnActivityResult(requestCode, resultCode, intent);
        }

        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
        if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {

            Uri[] results = null;

            // Check that the response is a good one

            if (resultCode == Activity.RESULT_OK) {

                if (intent == null) {

                    // If there is not data, then we may have taken a photo

                    if (mCameraPhotoPath != null) {

                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};

                    }

                } else {

                    String dataString = intent.getDataString();

                    if (dataString != null) {

                        results = new Uri[]{Uri.parse(dataString)};

                    }

                }

            }

            mFilePathCallback.onReceiveValue(results);

            mFilePathCallback = null;

        }
    }

    /**
     * 给控件添加监听器
     */
    private void setListeners() {
        // Downloads are handed to an external ACTION_VIEW activity, but only for http and https
        // URLs. Other schemes such as blob: or data: are ignored.
        mWebView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });

        mRefreshAndStopBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);
        mForwardBtn.setOnClickListener(this);
        mExitBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
    }

    /**
     * 重新加载
     */
    private void reloading() {
        // mIsRefreshBtn is static, so the refresh or stop state is shared by every instance of
        // this activity.
        mIsRefreshBtn = false;
        mWebView.reload();
    }

    /**
     * 停止加载
     */
    private void stopLoading() {
        // Switches the button back to its refresh image and state before stopping the load.
        mIsRefreshBtn = true;
        mRefreshAndStopBtn
                .setBackgroundResource(R.drawable.bussiness_browser_refresh);
        mWebView.stopLoading();
    }

    // update close btn when using back/forward
    private void updateFinishBtn() {
        // Hidden when the closebtnhidden flag is set. Otherwise it shows only while WebView
        // history allows going back.
        if (mFinishBtn != null) {
            if (mHideCloseBtn) {
                mFinishBtn.setVisibility(View.GONE);
            } else {
                mFinishBtn.setVisibility(canBack() ? View.VISIBLE : View.GONE);
            }
        }
    }

    private boolean canBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    // 判断是否可以返回上一个页面
    private boolean goBack() {
        // Returns whether a history step was taken, so onBackPressed can fall back to the default
        // behaviour when none was.
        boolean backLoaded = false;
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            backLoaded = true;
        }
        return backLoaded;
    }

    // 判断是否可以进入下一个页面
    private void goForward() {
        if (mWebView != null && mWebView.canGoForward()) {
            mWebView.goForward();
        }
    }

    // 直接退出首个浏览的详情页
    private void goExit() {
        // Behaves like the system back key: it steps back in history if possible, otherwise it
        // leaves through the default back handling.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        boolean backFinished = goBack();
        if (!backFinished) {
            super.onBackPressed();
        }
    }

    /**
     * The close button pauses the WebView and finishes at once, and onDestroy releases it later.
     * The share button calls getH5Info and opens the dialog straight away, so the dialog uses
     * fields collected at the last page finish, not the refresh just requested.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.browser_refresh_stop) {
            if (mIsRefreshBtn) {
                reloading();
            } else {
                stopLoading();
            }
        } else if (id == R.id.browser_back) {
            goBack();
        } else if (id == R.id.browser_finish) {
            mWebView.removeAllViews();
            mWebView.onPause();
            finish();
        } else if (id == R.id.browser_forward) {
            goForward();
        } else if (id == R.id.browser_exit) {
            goExit();
        } else if (id == R.id.browser_share) {
            getH5Info();
            showShareDialog();
        }
    }

    /**
     * 显示印刷按钮
     */
    private void setPrintBtn() {
        // A new listener is attached on every call. It calls window.<mMethodName>() in the page,
        // and it stays on the button even after a later page hides it.
        if (mShowGotoPrintBtn) {
            mTvRightBtn.setVisibility(View.VISIBLE);
            mTvRightBtn.setText(mRightBtnName);
            if (mRightBtnColor != 0) {
                mTvRightBtn.setTextColor(mRightBtnColor);
            }
            mTvRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWebView != null) {
                        String s = mMethodName;
                        mWebView.loadUrl("javascript:window." + s + "()");
                    }
                }
            });
        } else {
            mTvRightBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化印刷按钮
     *
     * @param methodName
     * @param btnName
     * @param color
     */
    public void initGotoPrintBtn(String methodName, String btnName, String color) {
        // Both a method name and a button name are needed, otherwise nothing changes. The colour
        // is hex without '#': "ff0000" is parsed as "#ff0000", and Color.parseColor throws
        // IllegalArgumentException for a malformed value. An empty colour uses the fixed default.
        if (!TextUtils.isEmpty(methodName) && !TextUtils.isEmpty(btnName)) {
            mShowGotoPrintBtn = true;
            mMethodName = methodName;
            mRightBtnName = btnName;
            if (!TextUtils.isEmpty(color)) {
                mRightBtnColor = Color.parseColor("#" + color);
            } else {
                mRightBtnColor = 0xffec584d;
            }
        }
    }

    /**
     * 展示分享
     */
    private void showShareDialog() {

        // Fills gaps before sharing. An empty link becomes mCurURL, an empty title becomes the
        // shown title or, failing that, a fixed phrase, and an empty description copies the title.
        // Example: a page without share inputs shares its start URL with its visible title as both
        // title and description.
        if (TextUtils.isEmpty(mShareUrl) && mCurURL != null) {
            mShareUrl = mCurURL;
        }

        if (TextUtils.isEmpty(mShareTitle) && mTitle != null) {
            mShareTitle = mTitle.getText().toString();
            if (TextUtils.isEmpty(mShareTitle)) {
                mShareTitle = "戳中我的点了，分享给你们看看";
            }
        }

        if (TextUtils.isEmpty(mShareDesc) && mTitle != null) {
            mShareDesc = mShareTitle;
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.mDownLoadUrl = mShareUrl;
        shareInfo.mImgUrl = mShareImageUrl;
        shareInfo.mTitle = mShareTitle;
        shareInfo.mContent = mShareDesc;
        shareInfo.mType = 3;
        ShowSthUtil.showShareDialog(this, shareInfo);
    }

    /**
     * 分享H5的页面，type 为 all、weibo、wechat、wechattimeline、qzone 或 qq
     */
    public void shareToWXCircle(final String type, final String imageType) {
        // getH5Info is called first, then a loading dialog covers the 1500 ms wait for the bridge
        // callbacks. "all" opens the share dialog. The other types build platform content for
        // ShareBaseActivity under the "share content" key, and the static mHandleData turns its
        // response text into a ShareResultEvent.
        getH5Info();
        mShowDialog.showLoadingDialog();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mShowDialog.hideLoadingDialog();

                if ("all".equals(type)) {
                    showShareDialog();
                } else {
                    InShareContent c = new InShareContent();
                    Intent intent = new Intent(BrowserForNativeAvtivity.this, ShareBaseActivity.class);
                    int shareContentType;
                    String wxShareUrl;
                    // An "image" request shares mShareImageOnlyUrl with content type 103. Every
                    // other value shares mShareImageUrl with type 104.
                    if (!TextUtils.isEmpty(imageType) && "image".equals(imageType)) {
                        shareContentType = 103;
                        wxShareUrl = mShareImageOnlyUrl;
                    } else {
                        shareContentType = 104;
                        wxShareUrl = mShareImageUrl;
                    }
                    ShareBaseActivity.mHandleData = new IHandleData() {
                        @Override
                        public void handleData(String response, int position) {
                            if (!TextUtils.isEmpty(response)) {
                                // The response is matched by text: it contains "成功" for success or
                                // "取消" for cancel, and any other non-empty text counts as an
                                // error. An empty response posts nothing.
                                if (response.contains("成功")) {
                                    EventBus.getDefault().post(new ShareResultEvent("succ"));
                                } else if (response.contains("取消")) {
                                    EventBus.getDefault().post(new ShareResultEvent("cancel"));
                                } else {
                                    EventBus.getDefault().post(new ShareResultEvent("error"));
                                }
                            }
                        }

                        @Override
                        public void handleFalure(String response, int position) {
                        }
                    };

                    if ("weibo".equals(type)) {
                        intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIBO, true);
                        InSinaShareContent sina = new InSinaShareContent.Builder()
                                .setContent(mShareDesc).setImage(wxShareUrl)
                                .setLink(mShareUrl)
                                .setContentType(shareContentType)
                                .setTitle(mShareTitle).build();
                        c.setSinaContent(sina);
                        // wechat friend
                    } else if ("wechat".equals(type)) {
                        intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
                        InWeixinShareContent weixin = new InWeixinShareContent.Builder()
                                .setImage(wxShareUrl).setLink(mShareUrl)
                                .setShareChannel(0)
                                .setContentType(shareContentType)
                                .setContent(mShareDesc).setTitle(mShareTitle).build();

                        c.setWeixinShareContent(weixin);
                        // wechat circle of friend
                    } else if ("wechattimeline".equals(type)) {
                        intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
                        InWeixinShareContent weixinCircle = new InWeixinShareContent.Builder()
                                .setImage(wxShareUrl).setLink(mShareUrl)
                                .setShareChannel(1)
                                .setContentType(shareContentType)
                                .setContent(mShareDesc).setTitle(mShareTitle).build();
                        c.setWeixinShareContent(weixinCircle);
                        // qzone
                    } else if ("qzone".equals(type)) {
                        intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
                        InQQShareContent qq = new InQQShareContent.Builder()
                                .setContent(mShareDesc).setImage(wxShareUrl)
                                .setShareChannel(2)
                                .setContentType(shareContentType)
                                .setLink(mShareUrl).setTitle(mShareTitle).build();

                        c.setQQzoneContent(qq);
                        // QQ
                    } else if ("qq".equals(type)) {
                        //如果是QQ需要先进行图片的下载
                        mShowDialog.showLoadingDialog();
                        // The image is downloaded first and the local file path is shared. The
                        // file goes into InFolder.FOLDER_IN under a name derived from the URL's
                        // MD5, so the same URL always maps to the same file.
                        final String picturePath = InFolder.FOLDER_IN + File.separator + ImageUtils.getPasterMd5NameFromUrl(wxShareUrl, "");
                        List<BatchFileDownLoader.DownloadItem> downloadItems = new ArrayList<BatchFileDownLoader.DownloadItem>();
                        downloadItems.add(new BatchFileDownLoader.DownloadItem("1", wxShareUrl, picturePath));
                        BatchFileDownLoader downLoader = new BatchFileDownLoader();
                        downLoader.download(BrowserForNativeAvtivity.this, downloadItems);
                        final int finalShareContentType = shareContentType;
                        downLoader.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
                            @Override
                            public void onProgress(final int progress) {
                            }

                            @Override
                            public void onFailed(List<BatchFileDownLoader.DownloadItem> items) {
                                // The partial file is deleted so a failed download does not leave
                                // a broken image under that name.
                                toastShort("图片下载失败");
                                mShowDialog.hideLoadingDialog();
                                FileUtil.delete(picturePath);
                            }

                            @Override
                            public void onSuccess() {
                                mShowDialog.hideLoadingDialog();
                                Intent intent = new Intent(BrowserForNativeAvtivity.this, ShareBaseActivity.class);
                                intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
                                InShareContent sc = new InShareContent();
                                InQQShareContent qq = new InQQShareContent.Builder()
                                        .setContent(mShareDesc).setImage(picturePath)
                                        .setShareChannel(1)
                                        .setContentType(finalShareContentType)
                                        .setLink(mShareUrl).setTitle(mShareTitle).build();

                                sc.setQQzoneContent(qq);
                                intent.putExtra("share content", sc);
                                startActivity(intent);
                            }
                        });
                        // This return skips the shared startActivity below, because the QQ share
                        // starts from the download callback.
                        return;
                    }
                    intent.putExtra("share content", c);
                    startActivity(intent);
                }
            }
        }, 1500);

    }

    /**
     * When WebView history exists, the back key steps back and is consumed. Otherwise the normal
     * key handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ignored once the activity is finishing. position selects the platform. 1 parses QQ fields
     * and binds as type 2 with a JSON user profile. 3 reads Weibo uid, token and expiry and binds
     * as type 1. 2 reads WeChat fields into the *_wx fields and binds as type 3. 0 does nothing.
     */
    @Override
    public void handleData(String response, int position) {
        if (isFinishing()) {
            return;
        }
        if (position == 0) {
        } else if (position == 1) {
            HashMap<String, Object> qq = JSONObject.parseObject(response, new TypeReference<HashMap<String, Object>>() {
            });

            String openid = (String) qq.get("openid");
            String access_token_qq = (String) qq.get("access_token");
            String expires_in_qq = (String) qq.get("expires_in");

            BeanQQUser qqUser = new BeanQQUser();
            // Each missing profile key becomes "", so the serialized user_info always has every
            // field. The "verified" key feeds vip.
            qqUser.nickname = qq.get("nickname") == null ? "" : qq.get("nickname").toString();
            qqUser.gender = qq.get("gender") == null ? "" : qq.get("gender").toString();
            qqUser.figureurl = qq.get("figureurl") == null ? "" : qq.get("figureurl").toString();
            qqUser.figureurl_1 = qq.get("figureurl_1") == null ? "" : qq.get("figureurl_1").toString();
            qqUser.figureurl_2 = qq.get("figureurl_2") == null ? "" : qq.get("figureurl_2").toString();
            qqUser.figureurl_qq_1 = qq.get("figureurl_qq_1") == null ? "" : qq.get("figureurl_qq_1").toString();
            qqUser.figureurl_qq_2 = qq.get("figureurl_qq_2") == null ? "" : qq.get("figureurl_qq_2").toString();
            qqUser.vip = qq.get("verified") == null ? "" : qq.get("verified").toString();
            String userinfo = JSON.toJSONString(qqUser);

            if (access_token_qq != null) {
                doBinding(2, openid, access_token_qq, expires_in_qq, userinfo);
            }
        } else if (position == 3) {

            HashMap<String, Object> map = JSONObject.parseObject(response, new TypeReference<HashMap<String, Object>>() {
            });

            String weibo_uid = (String) map.get("uid");// 用户标识
            String access_token = (String) map.get("token");
            String expires_in = (String) map.get("expires");// 令牌有效期
            String s = (String) map.get("refresh");
            doBinding(1, weibo_uid, access_token, expires_in, null);

        } else if (position == 2) {

            HashMap<String, Object> wexin = JSONObject.parseObject(response, new TypeReference<HashMap<String, Object>>() {
            });

            open_id_wx = (String) wexin.get("uid");
            access_token_wx = (String) wexin.get("token");
            expires_in_wx = (String) wexin.get("expires");
            if (access_token_wx != null) {
                doBinding(3, open_id_wx, access_token_wx, expires_in_wx, "");
            }
        }
    }

    @Override
    public void handleFalure(String response, int position) {
        if (isFinishing()) {
            return;
        }
        ToastUtil.showTextLong(this, response);
    }

    /**
     * Appends "?key=value" or "&key=value" with the value URL-encoded, so "a b" becomes "a+b".
     * Empty or null values add nothing. If the first parameter was skipped, the caller must still
     * pass true for the next one, or the URL would start its query with '&'.
     */
    public void buildUrl(StringBuilder url, String key, String value, boolean firstParam) {
        try {
            if (!TextUtils.isEmpty(value)) {
                String s = URLEncoder.encode(value, "utf-8");
                if (firstParam) {
                    url.append("?").append(key).append("=").append(s);
                } else {
                    url.append("&").append(key).append("=").append(s);
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    class JsOperation {
        Activity mActivity;

        public JsOperation(Activity activity) {
            this.mActivity = activity;
        }

        /**
         * 跳转逻辑
         */
        @JavascriptInterface
        public void getprotocol(String protocol) {
            // The refresh parameter is read first, so the page is reloaded on return when the
            // protocol asks for it ("1" or "true"). The raw protocol string is then handed to
            // H5AnalyzeUtils.gotoPage with the "from_html" source.
            InProtocolUtil util = new InProtocolUtil(BrowserForNativeAvtivity.this);
            InProtocolParameters parameters = util.parseAll(protocol);

            if ("1".equals(parameters.params.refresh) || "true".equals(parameters.params.refresh)) {
                mRefresh = true;
            } else {
                mRefresh = false;
            }

            H5AnalyzeUtils.gotoPage(mActivity, protocol, "from_html");
        }

        /**
         * The getters store the values read by getH5Info's scripts without checking them. The
         * share, redirect and download flows read these fields after their fixed delays.
         */
        @JavascriptInterface
        public void getImageUrl(String value) {
            mShareImageUrl = value;
        }

        @JavascriptInterface
        public void getDesc(String value) {
            mShareDesc = value;
        }

        @JavascriptInterface
        public void getUrl(String value) {
            mShareUrl = value;
        }

        @JavascriptInterface
        public void getTitle(String value) {
            mShareTitle = value;
        }

        @JavascriptInterface
        public void getCallback(String value) {
            mShareCallback = value;
        }

        @JavascriptInterface
        public void getRedirect(String value) {
            mRedirectUrl = value;
        }

        @JavascriptInterface
        public void getDownUrl(String value) {
            mDownloadPictureUrl = value;
        }

        @JavascriptInterface
        public void getShareImageUrl(String value) {
            mShareImageOnlyUrl = value;
        }
    }

    public void onEventMainThread(WebViewFinishEvent event) {
        finish();
    }

    /**
     * Status 0 opens a cancelable upload dialog. Status 1 closes it, then loads the page's
     * redirect URL through HtmlCore, without a whitelist check, or reloads when there is none.
     * Status 3 shows the failure reason. Other status values are ignored.
     */
    public void onEventMainThread(RefreshWebviewEvent event) {
        switch (event.status) {
            case 0:
                progressDialog = ProgressDialog.show(this, "提示", "正在上传...");
                progressDialog.setCancelable(true);
                break;
            case 1:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(this, "操作成功", Toast.LENGTH_LONG).show();
                if (!TextUtils.isEmpty(mRedirectUrl)) {
                    StringBuilder newurl = new StringBuilder();
                    HtmlCore htmlCore = new HtmlCore(this, mRedirectUrl, new HtmlCore.OnUrlGeneratedListener() {

                        @Override
                        public void onGenerated(boolean success, String url) {
                            mWebView.loadUrl(url);
                        }
                    });
                    htmlCore.generateUrl();
                } else {
                    reloading();
                }
                break;
            case 3:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(this,
                        "上传失败: " + event.reason.toString(),
                        Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Only sets the flag; the reload waits for the next onResume.
     */
    public void onEventMainThread(ReloadWebViewEvent event) {
        mRefresh = true;
    }

    public void onEventMainThread(GoToDownPicEvent event) {
        downPic();
    }

    /**
     * One dialog reference is shared by the upload, download, template and photo flows. Each new
     * show replaces the reference, so handlers dismiss only the most recent dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Asks the page for its download URL, then waits 2000 ms for the bridge callback before
     * reading mDownloadPictureUrl.
     */
    private void downPic() {
        mWebView.loadUrl("javascript:window.client.getDownUrl(document.getElementById('downloadPictureUrl').value)");
        progressDialog = ProgressDialog.show(this, "提示", "正在下载...");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startGoToDownPic();
            }
        }, 2000);
    }

    /**
     * With no URL it only closes the dialog. Otherwise the picture is saved under an MD5-derived
     * name in InFolder.FOLDER_IN. On success it is added to the media database so the gallery
     * lists it, and on failure the partial file is deleted.
     */
    private void startGoToDownPic() {

        if (!TextUtils.isEmpty(mDownloadPictureUrl)) {
            final String picturePath = InFolder.FOLDER_IN + File.separator
                    + ImageUtils.getPasterMd5NameFromUrl(mDownloadPictureUrl, "");
            List<BatchFileDownLoader.DownloadItem> downloadItems = new ArrayList<BatchFileDownLoader.DownloadItem>();
            downloadItems.add(new BatchFileDownLoader.DownloadItem("1",
                    mDownloadPictureUrl, picturePath));
            BatchFileDownLoader downLoader = new BatchFileDownLoader();
            downLoader.download(this, downloadItems);
            downLoader.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
                @Override
                public void onProgress(final int progress) {
                    Log.e(TAG, "progress: " + progress);
                }

                @Override
                public void onFailed(List<BatchFileDownLoader.DownloadItem> items) {
                    toastShort("下载失败");
                    FileUtil.delete(picturePath);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess() {
                    toastShort("下载成功");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    SystemDBUtil.insertMediaDB(BrowserForNativeAvtivity.this, picturePath);
                }
            });
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Waits 500 ms on the main looper for the share fields, closes the upload dialog and does
     * nothing without a photo id. It then loads one URL with photo_id added. An unsigned
     * whitelisted redirect goes through HtmlCore, another redirect gets '?' or '&' as needed, and
     * with no redirect a copy of mFinalUrl is used. Example: base "…/p?x=1" with id 42 gives
     * "…/p?x=1&photo_id=42".
     */
    public void onEventMainThread(PostPhotoInfoEvent event) {
        getH5Info();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (event.photoInfo == null || event.photoInfo.photo_info == null || TextUtils.isEmpty(event.photoInfo.photo_info.id)) {
                    return;
                }
                if (!TextUtils.isEmpty(mRedirectUrl)) {
                    Uri uri = Uri.parse(mRedirectUrl);
                    String host = uri.getHost();
                    String sign = uri.getQueryParameter("sign");
                    // Concatenating with "" turns a null path into the text "null", so
                    // path.contains cannot throw.
                    String path = "" + uri.getPath();
                    if (TextUtils.isEmpty(sign) && (matchesDomain(host, WHITE_LIST_1) || matchesDomain(host, WHITE_LIST_2) || matchesDomain(host, WHITE_LIST_3) || matchesDomain(host, WHITE_LIST_4) || matchesDomain(host, WHITE_LIST_5) || path.contains(WHITE_PATH_6))) {

                        final StringBuilder newurl = new StringBuilder();
                        HtmlCore htmlCore = new HtmlCore(BrowserForNativeAvtivity.this, mRedirectUrl, new HtmlCore.OnUrlGeneratedListener() {
                            @Override
                            public void onGenerated(boolean success, String url) {
                                Log.e("onGenerated", " after url: " + url);
                                newurl.append(url)
                                        .append("&")
                                        .append("photo_id")
                                        .append("=")
                                        .append(event.photoInfo.photo_info.id);
                                LogUtil.d(TAG, "newurl: " + newurl.toString());
                                mWebView.loadUrl(newurl.toString());
                            }
                        });
                        htmlCore.generateUrl();
                    } else {
                        StringBuilder newurl = new StringBuilder();
                        if (uri.toString().contains("?")) {
                            newurl.append(uri).append("&").append("photo_id").append("=").append(event.photoInfo.photo_info.id);
                            mWebView.loadUrl(newurl.toString());
                        } else {
                            newurl.append(uri).append("?").append("photo_id").append("=").append(event.photoInfo.photo_info.id);
                            mWebView.loadUrl(newurl.toString());
                        }
                    }
                } else {
                    StringBuilder photoUrl = new StringBuilder(mFinalUrl);
                    if (photoUrl.toString().contains("?")) {
                        photoUrl.append("&").append("photo_id").append("=").append(event.photoInfo.photo_info.id);
                    } else {
                        photoUrl.append("?").append("photo_id").append("=").append(event.photoInfo.photo_info.id);
                    }
                    if (!TextUtils.isEmpty(photoUrl.toString()) && mWebView != null) {
                        mWebView.loadUrl(photoUrl.toString());
                    } else {
                        showToast("WebView Error");
                    }
                }
            }
        }, 500);
    }

    /**
     * The dialog opened here is closed by PostPhotoInfoEvent or by a RefreshWebviewEvent result.
     */
    public void onEventMainThread(StartPublishEvent event) {
        progressDialog = ProgressDialog.show(this, "提示", "正在上传...");
        progressDialog.setCancelable(true);
    }

    public void onEventMainThread(GoToBindSinaEvent event) {
        GoToBindSina();
    }

    public void onEventMainThread(GoToShareWXEvent event) {
        // The callback name is stored before sharing starts, so the ShareResultEvent that follows
        // can call it.
        this.mCallbackString = event.callback;
        shareToWXCircle(event.type, event.imageOnlyType);
    }

    /**
     * 去下载字美的模板
     *
     * @param pidString
     * @param cidString
     */
    public void goToWordArt(String pidString, String cidString) {
        // Needs both ids, otherwise nothing happens. On success usePaster runs only when the
        // response says succ and carries data. On failure a download-failed toast is shown. The
        // dialog is closed in both cases.
        if (!TextUtils.isEmpty(pidString) && !TextUtils.isEmpty(cidString)) {
            progressDialog = ProgressDialog
                    .show(this, "提示", "正在下载模板...");
            AKeyUseUtil.AKeyUserInfo info = new AKeyUseUtil.AKeyUserInfo();
            info.pid = pidString;
            info.pcid = cidString;
            info.type = 0;
            AKeyUseUtil.use(
                    this,
                    info,
                    new AKeyUseUtil.DefaultAKeyUseListener() {

                        @Override
                        public boolean onSuccess(BeanAKeyUse bean) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            if (bean != null && bean.succ
                                    && bean.data != null) {
                                usePaster(bean.data.paster, bean.data.wordart);
                            }
                            return true;
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            toastShort(getString(R.string.business_download_failed));
                        }
                    });
        }
    }

    /**
     * Converts each PasterItem into a BeanPaster, with from becoming type; a null list gives an
     * empty one. When coming from publish, the results are posted as events, the paster mall is
     * told to close and this page finishes. Otherwise they are left in static BigObject fields and
     * the CAMERA_AKEYUSE screen is started.
     */
    private void usePaster(List<BeanAKeyUse.PasterItem> pasterOriginList, List<BeanArtText> wordartOriginList) {

        List<BeanPaster> pasterList = new ArrayList<BeanPaster>();
        if (pasterOriginList != null) {
            for (BeanAKeyUse.PasterItem item : pasterOriginList) {
                BeanPaster paster = new BeanPaster();
                paster.id = item.id;
                paster.name = item.name;
                paster.url = item.url;
                paster.type = item.from;
                paster.location = item.location;
                pasterList.add(paster);
            }
        }

        //判断是否从发布页进入
        boolean isFromPublish = PageUtils.isFromPublish();
        if (isFromPublish) {
            GetPasterFromPasterMallGroup pasterEvent = new GetPasterFromPasterMallGroup();
            pasterEvent.pasters = pasterList;
            EventBus.getDefault().post(pasterEvent);

            if (wordartOriginList != null) {
                GetRawArtTestEvent artEvent = new GetRawArtTestEvent();
                artEvent.artTexts = wordartOriginList;
                EventBus.getDefault().post(artEvent);
            }
            EventBus.getDefault().post(new KillPasterMallEvent());
            finish();
        } else {
            BigObject.sPassToPublicPasters = pasterList;
            BigObject.sPassToPublicArtTexts = wordartOriginList;
            Intent intent = new Intent();
            intent.setClass(BrowserForNativeAvtivity.this, InConfig.InActivity.CAMERA_AKEYUSE.getActivityClass());
            InLauncher.startActivity(BrowserForNativeAvtivity.this, intent);
        }
    }

    /**
     * Runs on a new thread, and UI work goes back through runOnUiThread or a main-looper Handler.
     * "wp" parses apurl as a WXPayBean and pays if WeChat is installed. "ap" pays with Alipay. Any
     * other type shows error code 20001.
     */
    public void onEventMainThread(RefreshWebviewPayEvent event) {
        InProtocolParameters pParam = event.mParams;
        BrowserForNativeAvtivity avtivity = this;
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        String type = "";
                        if (!TextUtils.isEmpty(pParam.params.type)) {
                            type = pParam.params.type;
                        }

                        // 支付宝和微信传递到参数
                        String apss = pParam.params.apss;
                        // URLDecoder.decode without a charset uses the platform default. A null
                        // apss leaves apurl null.
                        apurl = apss == null ? null : URLDecoder.decode(apss);

                        if ("wp".equals(type)) {

                            WXPayBean wxPayBean = JSON.parseObject(apurl,
                                    WXPayBean.class);
                            // 微信支付
                            WXPay wxPay = new WXPay(avtivity);

                            if (!wxPay.isExistAccount()) {
                                // 没有安装微信
                                BrowserForNativeAvtivity.this
                                        .runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                ToastUtil
                                                        .showTextShort(
                                                                BrowserForNativeAvtivity.this,
                                                                "您没有安装微信哦");

                                            }
                                        });
                            } else if (wxPayBean != null) {
                                wxPay.pay(wxPayBean);
                            }
                        } else if ("ap".equals(type)) {
                            // 支付宝支付

                            Uri apssurl = Uri.parse("http://a?" + apurl);
                            final String return_url = apssurl
                                    .getQueryParameter("return_url");
                            final String order_id = apssurl
                                    .getQueryParameter("out_trade_no");

                            boolean isSuccess = false;
                            // 调用支付宝API
                            boolean isExist = true;
                            AliPay alipay = new AliPay(avtivity,
                                    new OnResponseListener() {
                                        @Override
                                        public void onUserCancel(int payType) {
                                        }

                                        @Override
                                        public void onSuccessListener(int payType) {
                                            payDoCallBack(return_url, order_id,
                                                    1, "");
                                        }

                                        @Override
                                        public void onFailListener(int payType, String str) {
                                            payDoCallBack(return_url, order_id,
                                                    0, str);
                                        }

                                        @Override
                                        public void onUnKnowListener(int payType) {
                                            payDoCallBack(return_url, order_id,
                                                    2, "");
                                        }
                                    });
                            // isExist is always true here, so payment starts whenever apss is not
                            // empty, and the 20002 toast appears only when apss is empty.
                            if (isExist && !TextUtils.isEmpty(apss)) {
                                alipay.pay(apss);
                                isSuccess = true;
                            }

                            if (!isSuccess) {
                                new Handler(Looper.getMainLooper())
                                        .post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showTextShort(
                                                        avtivity,
                                                        "未知错误 CODE=20002");
                                            }
                                        });
                            }

                        } else {
                            new Handler(Looper.getMainLooper())
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showTextShort(avtivity,
                                                    "未知错误 CODE=20001");
                                        }
                                    });
                        }
                    }
                }).start();
    }

    // 支付回调函数
    private void payDoCallBack(final String return_url, final String order_id,
                               final int state, final String code) {
        // Generates the final return URL with HtmlCore, then works on the main looper, because
        // WebView calls must run on the UI thread. State 1 shows success, 0 shows failure with the
        // code, and anything else shows 20004. With a URL and an order id it loads the URL plus
        // orderid and succ. Example: "R?a=1" and order 7 give "R?a=1&orderid=7&succ=1".
        final BrowserForNativeAvtivity avtivity = this;

        HtmlCore htmlcore = new HtmlCore(this, return_url,
                new HtmlCore.OnUrlGeneratedListener() {

                    @Override
                    public void onGenerated(boolean success, final String url) {
                        if (state == 1) {
                            new Handler(Looper.getMainLooper())
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil
                                                    .showTextShort(avtivity,
                                                            "支付成功");

                                            if (!TextUtils.isEmpty(url)
                                                    && !TextUtils
                                                    .isEmpty(order_id)) {
                                                String s = "?";
                                                if (url.contains("?")) {
                                                    s = "&";
                                                }
                                                StringBuilder sb = new StringBuilder();
                                                sb.append(url).append(s)
                                                        .append("orderid=")
                                                        .append(order_id)
                                                        .append("&succ=1");
                                                mWebView.loadUrl(sb.toString());
                                                LogUtil.e("WXPayEvent",
                                                        "url:" + sb.toString());
                                            }
                                        }
                                    });
                        } else if (state == 0) {
                            new Handler(Looper.getMainLooper())
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showTextShort(avtivity,
                                                    "支付失败: " + code);
                                            if (!TextUtils.isEmpty(url)
                                                    && !TextUtils
                                                    .isEmpty(order_id)) {
                                                String s = "?";
                                                if (url.contains("?")) {
                                                    s = "&";
                                                }

                                                mWebView.loadUrl(url + s
                                                        + "orderid="
                                                        + order_id + "&succ=0");
                                            }
                                        }
                                    });

                        } else {
                            // 支付结果未知
                            new Handler(Looper.getMainLooper())
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showTextShort(avtivity,
                                                    "未知错误 CODE=20004");
                                            if (!TextUtils.isEmpty(url)
                                                    && !TextUtils
                                                    .isEmpty(order_id)) {
                                                String s = "?";
                                                if (url.contains("?")) {
                                                    s = "&";
                                                }

                                                mWebView.loadUrl(url + s
                                                        + "orderid="
                                                        + order_id + "&succ=0");
                                            }
                                        }
                                    });
                        }
                    }
                }
        );
        htmlcore.generateUrl();
    }

    /**
     * Reads return_url and out_trade_no from apurl, the parameters of the latest payment request,
     * and stops if they cannot be parsed. errCode 0 reports success. Codes -1 to -5 report failure
     * with the code as text. Any other code reports nothing.
     */
    public void onEventMainThread(WXPayEvent event) {
        // 通过微信支付的额返回值回调给html页面
        BaseResp baseResp = event.getBaseResp();
        BeanWxPay beanPay = JSON.parseObject(apurl, BeanWxPay.class);
        if (beanPay == null) {
            return;
        }

        final String return_url = beanPay.return_url;
        final String order_id = beanPay.out_trade_no;
        // 5: 微信支付返回
        if (baseResp.getType() == 5) {
            // 如果是支付
            switch (baseResp.errCode) {
                case -2: {
                    // 取消
                    payDoCallBack(return_url, order_id, 0, "-2");
                    break;
                }
                case 0: {
                    // 成功
                    payDoCallBack(return_url, order_id, 1, "0");
                    break;
                }
                case -3: {
                    // 发送失败
                    payDoCallBack(return_url, order_id, 0, "-3");

                    break;
                }
                case -4: {
                    // 认证被否决 error_auth_denied
                    payDoCallBack(return_url, order_id, 0, "-4");
                    break;
                }
                case -5: {
                    // 不支持错误
                    payDoCallBack(return_url, order_id, 0, "-5");
                    break;
                }
                case -1: {
                    // 普通错误类型
                    payDoCallBack(return_url, order_id, 0, "-1");
                    break;
                }
            }
        }
    }

    // 从印前平台使用模板
    public void onEventMainThread(H5ToCustomPasterRefreshEvent event) {
        // Shows a loading dialog, refreshes the share fields and waits 1000 ms. It then needs
        // event.s and a redirect URL. An unsigned whitelisted redirect goes through HtmlCore and
        // gets diy_id and s appended after '&'. Any other redirect gets them after '?' or '&',
        // depending on whether it already has a query.
        mShowDialog.showLoadingDialog();
        getH5Info();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mShowDialog.hideLoadingDialog();
                if (event.s == null || TextUtils.isEmpty(mRedirectUrl)) {
                    return;
                }
                Uri uri = Uri.parse(mRedirectUrl);
                String host = uri.getHost();
                String sign = uri.getQueryParameter("sign");
                String path = "" + uri.getPath();
                if (TextUtils.isEmpty(sign) && (matchesDomain(host, WHITE_LIST_1) || matchesDomain(host, WHITE_LIST_2) || matchesDomain(host, WHITE_LIST_3) || matchesDomain(host, WHITE_LIST_4) || matchesDomain(host, WHITE_LIST_5) || path.contains(WHITE_PATH_6))) {

                    final StringBuilder newurl = new StringBuilder();
                    HtmlCore htmlCore = new HtmlCore(BrowserForNativeAvtivity.this, mRedirectUrl, new HtmlCore.OnUrlGeneratedListener() {
                        @Override
                        public void onGenerated(boolean success, String url) {
                            Log.e("onGenerated", " after url: " + url);
                            newurl.append(url)
                                    .append("&")
                                    .append("diy_id")
                                    .append("=")
                                    .append(event.diy_id)
                                    .append("&")
                                    .append("s")
                                    .append("=")
                                    .append(event.s);
                            mWebView.loadUrl(newurl.toString());
                        }
                    });
                    htmlCore.generateUrl();
                } else {
                    StringBuilder newurl = new StringBuilder();
                    if (mRedirectUrl.contains("?")) {
                        newurl.append(uri).append("&").append("diy_id").append("=").append(event.diy_id).append("&").append("s").append("=").append(event.s);
                        LogUtil.d(TAG, "newurl: " + newurl.toString());
                    } else {
                        newurl.append(uri).append("?").append("diy_id").append("=").append(event.diy_id).append("&").append("s").append("=").append(event.s);
                    }
                    mWebView.loadUrl(newurl.toString());
                }
            }
        }, 1000);
    }

    // 分享结果回调
    public void onEventMainThread(ShareResultEvent event) {
        // Calls window.<mCallbackString>.succ(), cancel() or error() to match the event type.
        // Nothing runs while no callback name is stored, and other type strings are ignored.
        if ("succ".equals(event.type)) {
            if (!TextUtils.isEmpty(mCallbackString)) {
                mWebView.loadUrl("javascript:window." + mCallbackString
                        + ".succ()");
            }
        } else if ("cancel".equals(event.type)) {
            if (!TextUtils.isEmpty(mCallbackString)) {
                mWebView.loadUrl("javascript:window." + mCallbackString
                        + ".cancel()");
            }
        } else if ("error".equals(event.type)) {
            if (!TextUtils.isEmpty(mCallbackString)) {
                mWebView.loadUrl("javascript:window." + mCallbackString
                        + ".error()");
            }
        }
    }

    public void onEventMainThread(WebViewRefrshH5infoEvent event) {
        getH5Info();
    }

    /**
     * Name of a window object whose start, end and error functions the story events call. Nothing
     * runs while it is empty.
     */
    public String mStoryCallback;

    @Override
    public void onEventMainThread(StoryStartEvent event) {
        if (!TextUtils.isEmpty(mStoryCallback)) {
            mWebView.loadUrl("javascript:window." + mStoryCallback + ".start()");
        }
    }

    /**
     * statusCode 2001 calls end with remote_id as a single-quoted string argument. Every other
     * code calls error().
     */
    @Override
    public void onEventMainThread(StoryCompleteEvent event) {
        if (!TextUtils.isEmpty(mStoryCallback)) {
            if (event.statusCode == 2001) {
                String js = "javascript:window." + mStoryCallback + ".end(" + "'" + event.remote_id +"'" + ")";
                mWebView.loadUrl(js);
            } else {
                mWebView.loadUrl("javascript:window." + mStoryCallback + ".error()");
            }
        }
    }

    // ************************************** 三方登录 start
    // ******************************************************
    private void GoToBindSina() {
        // 预处理工作
        support = new LoginSupport();
        // A fresh LoginSupport is kept in support so onActivityResult can forward results to it.
        // This activity, which implements IHandleData, is passed in; GoToBindQQ and GoToBindWX
        // follow the same steps.
        support.init(this);
        support.sinaLogin(this);
    }

    // 腾讯QQ授权
    public void GoToBindQQ() {
        support = new LoginSupport();
        support.init(this);
        support.qqLogin(this);
    }

    // 微信授权
    public void GoToBindWX() {
        support = new LoginSupport();
        support.init(this);
        support.wexinLogin(this);
    }

    // 授权失败
    private void doAuthError(SocializeException e) {
        Toast.makeText(BrowserForNativeAvtivity.this, "授权失败",
                Toast.LENGTH_SHORT).show();
    }

    // ****************************************三方绑定start*****************************************************
    // 绑定

    private class BeanQQUser {
        /**
         * Serialized with fastjson into the user_info parameter. Fields handleData does not fill
         * keep these defaults.
         */
        public String ret = "0";
        public String msg = "";
        public String is_lost = "0";
        public String nickname = "";
        public String gender = "";
        public String figureurl = "";
        public String figureurl_1 = "";
        public String figureurl_2 = "";
        public String figureurl_qq_1 = "";
        public String figureurl_qq_2 = "";
        public String is_yellow_vip = "0";
        public String vip = "0";
        public String yellow_vip_level = "0";
        public String level = "0";
        public String is_yellow_year_vip = "0";
    }

    /**
     * Posts to client/account/bind with the platform type, id, token and expiry. user_info is sent
     * only when not empty, so the Weibo (null) and WeChat ("") calls omit it. Success reloads the
     * page so it shows the binding. Code 20123 shows its own message, other codes show the
     * server's msg if any, and a network failure shows a generic toast.
     */
    private void doBinding(int type, String open_id, String access_token,
                           String expires_in, String user_info) {
        Log.e(TAG, "doBinding");
        HttpLauncher task = new HttpLauncher(this, 1,
                Constants.Link.HOST, "client/account/bind");

        task.putParam("type", type + "", true);
        task.putParam("open_id", open_id, true);
        task.putParam("access_token", access_token, true);
        task.putParam("expires_in", expires_in, true);
        if (!TextUtils.isEmpty(user_info)) {
            task.putParam("user_info", user_info, false);
        }

        task.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object object) {
                BeanBaseAccountBind base = (BeanBaseAccountBind) object;
                Log.e("BeanBaseAccountBind:", "success" + base.toString());
                if (base.succ) {
                    Toast.makeText(BrowserForNativeAvtivity.this,
                            R.string.bussiness_bind_success, Toast.LENGTH_SHORT)
                            .show();
                    reloading();
                    Log.e("BeanBaseAccountBind", "绑定成功:");
                } else {
                    Log.e("BeanBaseAccountBind", "绑定失败:");
                    if (!TextUtils.isEmpty(base.code)) {
                        if (base.code.equals("20123")) {
                            Toast.makeText(
                                    BrowserForNativeAvtivity.this,
                                    R.string.bussiness_account_bind_error_hint,
                                    Toast.LENGTH_SHORT).show();
                            Log.e("BeanBaseAccountBind", "绑定shibai20123:");
                        } else {
                            if (!TextUtils.isEmpty(base.msg)) {
                                Toast.makeText(BrowserForNativeAvtivity.this,
                                        base.msg, Toast.LENGTH_SHORT).show();
                                Log.e("BeanBaseAccountBind", "绑定shiabai:");
                            }
                        }
                    }
                }
            }

            @Override
            public void doFailure(int code, String reponse) {
                Log.e("BeanBaseAccountBind:", "failed" + reponse);
                Toast.makeText(BrowserForNativeAvtivity.this,
                        R.string.bussiness_bind_failed, Toast.LENGTH_SHORT)
                        .show();
            }

        });
        // The response is parsed into BeanBaseAccountBind, which doSuccess casts back from Object.
        task.excute(BeanBaseAccountBind.class);
    }

}
