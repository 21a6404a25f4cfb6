package com.bellaza.app.component.webview;
import static com.bellaza.infashion.lib.constant.WebViewConstants.WhiteList.WHITE_LIST_1;
import static com.bellaza.infashion.lib.constant.WebViewConstants.WhiteList.WHITE_LIST_2;
import static com.bellaza.infashion.lib.constant.WebViewConstants.WhiteList.WHITE_LIST_3;
import static com.bellaza.infashion.lib.constant.WebViewConstants.WhiteList.WHITE_LIST_4;
import static com.bellaza.infashion.lib.constant.WebViewConstants.WhiteList.WHITE_LIST_5;
import static com.bellaza.infashion.lib.constant.WebViewConstants.WhiteList.WHITE_LIST_6;
import static com.bellaza.infashion.lib.constant.WebViewConstants.WhiteList.WHITE_PATH_6;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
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
import android.widget.Toast;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bellaza.app.component.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.BeanBaseAccountBind;
import com.bellaza.infashion.lib.bean.BeanWxPay;
import com.bellaza.infashion.lib.bean.akeyuse.BeanAKeyUse;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.bean.publish.BeanPhotoInfo;
import com.bellaza.infashion.lib.busevent.FileChooserEvent;
import com.bellaza.infashion.lib.busevent.GoToBindSinaEvent;
import com.bellaza.infashion.lib.busevent.GoToDownPicEvent;
import com.bellaza.infashion.lib.busevent.GoToDownVidEvent;
import com.bellaza.infashion.lib.busevent.GoToShareWXEvent;
import com.bellaza.infashion.lib.busevent.PostPhotoInfoEvent;
import com.bellaza.infashion.lib.busevent.RefreshWebviewEvent;
import com.bellaza.infashion.lib.busevent.RefreshWebviewPayEvent;
import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.busevent.ShareResultEvent;
import com.bellaza.infashion.lib.busevent.WebViewFinishEvent;
import com.bellaza.infashion.lib.busevent.WebViewRefreshEvent;
import com.bellaza.infashion.lib.busevent.WebViewRefrshH5infoEvent;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallGroup;
import com.bellaza.infashion.lib.busevent.paster.H5ToCustomPasterRefreshEvent;
import com.bellaza.infashion.lib.busevent.paster.KillPasterMallEvent;
import com.bellaza.infashion.lib.busevent.publish.GetRawArtTextEvent;
import com.bellaza.infashion.lib.busevent.publish.PublishVideoCompletedEvent;
import com.bellaza.infashion.lib.busevent.publish.PublishVideoStartEvent;
import com.bellaza.infashion.lib.busevent.publish.StartPublishEvent;
import com.bellaza.infashion.lib.busevent.story.StoryCompleteEvent;
import com.bellaza.infashion.lib.busevent.story.StoryStartEvent;
import com.bellaza.infashion.lib.busevent.webview.FinishWithSetDiaryCoverEvent;
import com.bellaza.infashion.lib.busevent.webview.GoBindQQEvent;
import com.bellaza.infashion.lib.busevent.webview.GoToBindWXEvent;
import com.bellaza.infashion.lib.busevent.webview.InitGoToPrintBtn;
import com.bellaza.infashion.lib.busevent.webview.PostStoryCallbackEvent;
import com.bellaza.infashion.lib.busevent.webview.UpdateWXPayEvent;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.constant.WebViewConstants;
import com.bellaza.infashion.lib.event.album.FinishAlbumEvent;
import com.bellaza.infashion.lib.event.webview.WebViewCallBackEvent;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.http.core.HtmlCore;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.pay.AliPayEvent;
import com.bellaza.infashion.lib.pay.PayEvent;
import com.bellaza.infashion.lib.pay.alipay.AliPay;
import com.bellaza.infashion.lib.pay.alipay.OnResponseListener;
import com.bellaza.infashion.lib.pay.unipay.UniPayUtils;
import com.bellaza.infashion.lib.pay.wepay.WXPay;
import com.bellaza.infashion.lib.pay.wepay.WXPayBean;
import com.bellaza.infashion.lib.pay.wepay.WXPayEvent;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.publish.bean.BeanVideoStatus;
import com.bellaza.infashion.lib.publish.print.PrintCompleteEvent;
import com.bellaza.infashion.lib.publish.util.PublishVideoHelper;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.infashion.lib.share.newshare.shareContent.InQQShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InSinaShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InWeixinShareContent;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.InPlatform;
import com.bellaza.infashion.lib.support.LoginSupport;
import com.bellaza.infashion.lib.util.AKeyUseUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.bellaza.infashion.lib.webview.InProtocolUtil;
import com.bellaza.lib.in.delegate.view.InButton;
import com.bellaza.lib.in.delegate.view.PublishStatusView;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener for the title bar, toolbar and error-page buttons, and
 * IHandleData so that handleData and handleFalure receive third-party login results keyed by
 * InPlatform ordinal.
 */
@RouterPath(path = "component/browser")
public class BrowserForNativeActivity extends BaseActivity implements View.OnClickListener, IHandleData {
    /**
     * Read by every PatchProxy.isSupport guard in this class: when a guard reports true,
     * PatchProxy.accessDispatch runs in place of the method and the method's own body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it is shared by every open instance. showStopButton sets it to true, which makes
     * the next tap on browser_refresh_stop reload; reloadPage sets it back to false.
     */
    public static boolean mIsRefreshBtn;
    private static final String TAG = BrowserForNativeActivity.class.getSimpleName();

    private View titleBarWrapper;
    private TextView titleView;
    private WebView webView;
    private ImageView imageView;
    private ImageView backButton;
    private TextView exitView;
    private ImageView forwardButton;
    private TextView titleView2;
    private ImageView mShareBtn;
    private TextView actionText;
    /**
     * Launch URL from the webview_url extra, replaced by the url extra returned from the login
     * screen. It is also the fallback share link and the URL whose tbhidden flag the error-page
     * reload button reads.
     */
    protected String mCurURL;
    protected String mShareCallback;
    protected String mShareDesc;
    protected String mShareImageUrl;
    protected String mShareTitle;
    protected String mShareUrl;
    /**
     * Name of a window object in the page, set by PostStoryCallbackEvent; story start and complete
     * events call its start, end or error function.
     */
    public String mStoryCallback;
    public String mWebViewString;

    private String cachedUrl;
    /**
     * Filled by the page through getShareImageUrl. shareToWXCircle uses it instead of
     * mShareImageUrl when the requested content type is "image".
     */
    private String imageShareUrl;
    private String shareLink;
    /**
     * Filled by getClientBackUrl and cleared after every page finish. While it is non-empty and
     * the WebView has history, onBackPressed loads it, or closes the screen when it equals
     * "close".
     */
    private String backUrl;
    private String downloadUrl;
    private String redirectUrl;
    /**
     * Value of the faq_feature01 extra, appended to the launch URL only on the unsigned path of
     * loadUrlWithSign.
     */
    private String cachedImage;
    /**
     * Name of the page's window object that receives the picked image for request code SAVE_TO,
     * through its succ, error or cancel function; set by FileChooserEvent.
     */
    private String cachedExtra = "";
    /**
     * Accumulates the URL that loadUrlWithSign loads. loadUrlWithSign only appends to it, so it
     * must be empty before each call; onCreate and the login result create a new builder for this.
     * loadPhotoInfo also appends a photo_id parameter to it.
     */
    StringBuilder urlBuilder;
    private String pageTitle;
    private String pageSource;
    private String positionId;
    /**
     * Pending callback of the older openFileChooser variants, answered and cleared in
     * onActivityResult for request code 1.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Set by ReloadWebViewEvent, or by getprotocol when the page's refresh parameter is 1 or true;
     * onResume reloads once and clears it.
     */
    private boolean needRefresh = false;
    private ProgressDialog progressDialog;
    private LinearLayout toolbarLayout;
    /**
     * Inflated from a ViewStub on the first load error and kept afterwards; later errors only
     * toggle its visibility.
     */
    private View errorView;
    /**
     * Copied from UpdateWXPayEvent.isUseNewPayComponent. While it is true, WXPayEvent results are
     * ignored by this screen.
     */
    private boolean isCachedFlag = false;
    //webview的统计
    private int errorCode;
    /**
     * The start and end timestamps use SystemClock.uptimeMillis and are shared by every timed
     * callback; each callback overwrites them before calling reportLoadCost.
     */
    private long pageStartTime;
    private long endTimeMillis;
    private String launchUrl;
    private String launchSource;
    private String launchTitle;
    private String launchExtra;
    /**
     * Starts from the ifshowshare extra, which defaults to true. sharebtnhidden=1 in any loaded
     * URL clears it, and nothing sets it back to true.
     */
    private boolean showShareButton;
    /**
     * From the ifshowtoolsbar extra, then overwritten by parseUrlFlags; toolbarLayout visibility
     * is only applied from it once, in initWebViewFromIntent.
     */
    private boolean showToolsBar;
    /**
     * True while the current page URL has a non-empty closebtnhidden parameter; updateCloseButton
     * then keeps the close button hidden.
     */
    private boolean hideCloseButton;
    private boolean isPageLoaded;
    /**
     * True while the current URL has a non-empty tbhidden parameter. showErrorView forces it to
     * false so the title bar stays visible over the error page.
     */
    private boolean hideTitleBar;
    /**
     * Pending callback from onShowFileChooser. It is answered with null if a new chooser opens
     * first, and otherwise in onActivityResult for request code 2.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * "file:" URI of the temp image handed to the camera, used as the chooser result when the
     * result is OK but carries no data.
     */
    private String cameraPhotoPath;
    /**
     * Replaced by each bindSina, GoToBindQQ or GoToBindWX call; onActivityResult forwards every
     * result to the latest instance.
     */
    private LoginSupport loginSupport;
    private String emptyStringSS = "";
    /**
     * Created in onCreate after initWebViewFromIntent has run, and used for the loading dialogs of
     * sharing, custom pasters and Base64Task.
     */
    private ShowSthUtil dialogHelper;
    private ProgressBar progressBar;
    private String jsCallback;
    private boolean hasShareInfo;
    /**
     * Name of the window function called by the extra title button, set by initGotoPrintBtn
     * together with the label held in the next field.
     */
    private String emptyStringX = "";
    private String emptyStringY = "";
    /**
     * ARGB text color of the extra title button, set by initGotoPrintBtn; 0 keeps the color set in
     * initViews.
     */
    private int cachedIndex;
    private boolean isFullScreen;
    private boolean isPublishing;
    private Stack<String> urlStack = new Stack<>();
    private String pageTag;
    private boolean isRightButtonShown;
    private boolean isTitleFixed;
    private ViewGroup publishContainer;
    /**
     * Ids of publishes started while this screen is open. A status view is added once per id, and
     * photo results are acted on only for ids in this set.
     */
    private Set<Long> publishingIds = new HashSet<Long>();
    /**
     * Drops new download requests while one is running. It is set by startImageDownload and
     * startVideoDownload, and cleared when the page returns no URL or when the save or download
     * ends.
     */
    private boolean downloading = false;
    /**
     * 主页面加载出错标记及错误码
     */
    private boolean hasLoadError = false;
    /**
     * Set by initGotoPrintBtn. onPageFinished shows the button through updateExtraButton and then
     * clears the flag, so the page has to ask for the button again after each load.
     */
    private boolean hasExtraButton;
    // Title 操作按钮 逻辑数据支持
    private String currentUrl;
    /**
     * Download source given by the page through getDownUrl: either an http(s) URL or an image in
     * "prefix,base64" form. It is cleared after every page finish.
     */
    private String defaultText = "";

    /**
     * 已打开页面的标题
     */
    private Stack<String> urlHistory = new Stack<>();
    /**
     * 是否禁用打开第三方应用
     */
    private boolean externalAppBlocked = false;
    /**
     * LOGIN_BACK_WEW is checked as both request and result code of the login screen. Request codes
     * 1 and 2 are also written as literals in the chrome client, and SAVE_TO is the request code
     * for an image that is returned to the page as base64.
     */
    private static final int LOGIN_BACK_WEW = 10003;
    private static final int FILECHOOSER_RESULTCODE = 1;
    private static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    private static final int SAVE_TO = 3;
    /**
     * Set while the current URL has a non-empty inhor parameter; updateOrientation then asks for
     * landscape.
     */
    private boolean forceLandscape;
    /**
     * Last orientation read from the resources by updateOrientation; an undefined orientation
     * leaves it unchanged.
     */
    private boolean isLandscape;
    /**
     * Mini-program share fields. The page fills them through the JsOperation getters, and
     * shareToWXCircle reads them for the wechat_mini_program channel.
     */
    private String wmpAppId;
    /**
     * The uid, token and expiry from the last WEIXIN login result, passed on to bindAccount with
     * type 3.
     */
    private String authUid;
    private String authToken;
    private String authExpires;
    private String wmpShareDesc;
    private String wmpShareImgSrc;
    private String wmpShareTitle;
    private String wmpShareLink;
    private String wmpSharePath;
    /**
     * Payment parameters. UpdateWXPayEvent sets them, or they are decoded from
     * RefreshWebviewPayEvent.apss; WXPayEvent parses them as BeanWxPay to find return_url and
     * out_trade_no.
     */
    private String apUrl;
    /**
     * Set by UpdateWXPayEvent.isWXRecharge. The next WXPayEvent then only reloads the page and
     * clears the flag.
     */
    private boolean reloadOnPayResult;
    /**
     * Window object named by the page in GoToShareWXEvent; ShareResultEvent calls its succ, cancel
     * or error function.
     */
    private String shareCallbackName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same guard as on every method below: when PatchProxy takes the call, the lifecycle body
        // and the super call are skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 264, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 264, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        // The isRegistered check keeps a second register call from throwing when the instance is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Times view setup and the first load call together; reportLoadCost drops spans of 100 ms
        // or less.
        this.pageStartTime = SystemClock.uptimeMillis();
        this.urlBuilder = new StringBuilder();
        this.initViews();
        this.initWebViewFromIntent();
        this.endTimeMillis = SystemClock.uptimeMillis();
        // mCurURL may still be empty here when initWebViewFromIntent returned early; the cost is
        // reported under "launch" either way.
        reportLoadCost("launch", this.mCurURL, this.pageStartTime, this.endTimeMillis);
        this.dialogHelper = new ShowSthUtil(this);
        // Static flags stay set while this screen is alive and are cleared in onDestroy, so a
        // publish started from here can tell it came from H5.
        BigObject.sPublishSkipRecommend = true;
        BigObject.sPublishFromH5 = true;
        WebViewReporter.get().reportAll();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 265, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 265, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        this.setListeners();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 266, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 266, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // A pending refresh runs once, on the first resume after it was requested.
        if (needRefresh) {
            reloadPage();
            needRefresh = false;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 267, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 267, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 268, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 268, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // The WebView stops loading and is removed from rl_browser before destroy is called, so it
        // is no longer attached to the view tree when it is destroyed.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            ViewGroup parent = (ViewGroup) findViewById(R.id.rl_browser);
            parent.removeView(webView);
            webView.destroy();
        }
        // Undoes the flags set in onCreate.
        BigObject.sPublishSkipRecommend = false;
        BigObject.sPublishFromH5 = false;
    }

    /**
     * Shows the error page over the WebView. The error code text is only written when the page is
     * first inflated, so later errors keep showing the first code; a code of 0 leaves the text as
     * laid out.
     */
    private void showErrorView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 269, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 269, new Class[0], Void.TYPE);
            return;
        }
        // The title bar is forced visible so the user can still navigate away from a page that hid
        // it.
        hideTitleBar = false;
        updateToolbarVisibility();
        if (errorView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_part_1);
            errorView = viewStub.inflate();
            TextView errorCodeTv = (TextView) errorView.findViewById(R.id.tv_webview_error_code);
            if (errorCode != 0) {
                errorCodeTv.setText("错误代码: " + errorCode);
            }
            InButton reloadBtn = (InButton) errorView.findViewById(R.id.ib_reload);
            // VideoWebActivity subclasses get a dark background, a small icon and a white hollow
            // reload button.
            if (isVideoWebPage()) {
                ImageView errorImg = (ImageView) errorView.findViewById(R.id.error_icon);
                errorImg.setImageResource(R.drawable.business_icon_network_error_small);
                errorView.setBackgroundColor(Color.BLACK);
                reloadBtn.setHollowRoundBg(R.color.dcolor_ffffff_100, DisplayUtil.dip2px(this, 100.0F));
                reloadBtn.setTextColor(Color.WHITE);
            }
            // The reload button goes to onClick under R.id.ib_reload.
            reloadBtn.setOnClickListener(this);
        }
        // Shows the page again after onPageFinished has hidden it for a successful load.
        if (errorView.getVisibility() == View.GONE) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a WebViewReporter.BeanError with the URL, the code as a string and the current
     * wall-clock time, and reports it.
     */
    private void reportLoadError(String url, int statusCode) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(statusCode)}, this, changeQuickRedirect, false, 270, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(statusCode)}, this, changeQuickRedirect, false, 270, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        WebViewReporter.BeanError bean = new WebViewReporter.BeanError();
        bean.url = url;
        bean.errorCode = statusCode + "";
        bean.timestamp = System.currentTimeMillis() + "";
        WebViewReporter.get().reportError(bean);
    }

    /**
     * Reports a cost bean only when end - start is more than 100 ms. Example: start 1000 and end
     * 1150 give a cost of 150, which is reported; end 1080 gives 80, which is dropped.
     */
    private void reportLoadCost(String method, String url, long start, long end) {
        if (PatchProxy.isSupport(new Object[]{method, url, new Long(start), new Long(end)}, this, changeQuickRedirect, false, 271, new Class[]{String.class, String.class, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{method, url, new Long(start), new Long(end)}, this, changeQuickRedirect, false, 271, new Class[]{String.class, String.class, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        //如果差距小于100ms不统计
        if (end - start > 100) {
            WebViewReporter.BeanCost bean = new WebViewReporter.BeanCost();
            bean.method = method;
            bean.url = url;
            bean.cost = end - start;
            bean.timestamp = System.currentTimeMillis() + "";
            WebViewReporter.get().reportCost(bean);
        }
    }

    /**
     * Binds the views used by the rest of the activity; it must run before initWebViewFromIntent,
     * which reads titleView, webView and toolbarLayout.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 272, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 272, new Class[0], Void.TYPE);
            return;
        }
        // getContentViewId can be overridden, but the layout it returns must still contain every
        // id looked up below.
        setContentView(getContentViewId());
        //设置标题栏
        this.titleBarWrapper = findViewById(R.id.title_bar_wrapper);
        this.titleView = (TextView) findViewById(R.id.browser_title);
        this.webView = (WebView) findViewById(R.id.browser_webview);
        this.imageView = (ImageView) findViewById(R.id.browser_refresh_stop);
        this.backButton = (ImageView) findViewById(R.id.browser_back);
        this.exitView = (TextView) findViewById(R.id.browser_finish);
        this.forwardButton = (ImageView) findViewById(R.id.browser_forward);
        this.titleView2 = (TextView) findViewById(R.id.browser_exit);
        this.mShareBtn = (ImageView) findViewById(R.id.browser_share);
        this.actionText = (TextView) findViewById(R.id.tv_right_btn);
        // Default color of the extra title button text; updateExtraButton replaces it when
        // initGotoPrintBtn set a color.
        this.actionText.setTextColor(getResources().getColor(R.color.dcolor_ec584d_100));
        this.toolbarLayout = (LinearLayout) findViewById(R.id.browser_toobar);

        //Loading Bar
        this.progressBar = (ProgressBar) findViewById(R.id.browser_progress_bar);
        // Container that receives PublishStatusView rows for publishes started from this screen.
        this.publishContainer = (ViewGroup) findViewById(R.id.ll_browser_publish_container);
    }

    /**
     * Layout used by initViews; subclasses may return another one that keeps the same view ids.
     */
    public int getContentViewId() {
        return R.layout.bussiness_activity_browser;
    }

    /**
     * Reads the launch extras, checks the URL, applies its query flags, configures WebView
     * settings and clients, and starts the first load. It finishes the activity on a missing
     * intent, missing extras or a URL without a host.
     */
    @SuppressLint("NewApi")
    private void initWebViewFromIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 273, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 273, new Class[0], Void.TYPE);
            return;
        }
        // A missing intent or extras bundle finishes the screen before any WebView setup runs.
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
        // An empty URL finishes the screen, except in a VideoWebActivity, which stays open with no
        // WebView setup done here.
        if (TextUtils.isEmpty(mCurURL)) {
            if (!isVideoWebPage()) {
                toastShort("请传入合法的url");
                finish();
            }
            return;
        }
        // 检测URL是否合法
        Uri uri = Uri.parse(mCurURL);
        // A string without a host, such as "abc", makes Uri.getHost return null, so the screen
        // shows a toast and finishes.
        if (TextUtils.isEmpty(uri.getHost())) {
            toastShort("请传入合法的url");
            finish();
            return;
        }

        // Must run before any navigation, because shouldOverrideUrlLoading reads
        // externalAppBlocked.
        parseOpenAppDisableParam(mCurURL);

        // Any non-empty tbhidden value hides the title bar; parseUrlFlags sets the same flag again
        // a few lines below.
        if (TextUtils.isEmpty(uri.getQueryParameter("tbhidden"))) {
            hideTitleBar = false;
        } else {
            hideTitleBar = true;
        }
        updateToolbarVisibility();

        mWebViewString = bundle.getString("webview_string", "");
        cachedUrl = bundle.getString("webview_from_push", "");
        cachedImage = bundle.getString("faq_feature01");

        // The extras give the first values; parseUrlFlags then overrides showToolsBar and may
        // clear showShareButton.
        showShareButton = bundle.getBoolean("ifshowshare", true);
        showToolsBar = bundle.getBoolean("ifshowtoolsbar", false);
        // Parses the launch URL's flags before updateOrientation and updateShareButton read them.
        parseUrlFlags(mCurURL);
        updateOrientation();
        updateShareButton();
        // Toolbar visibility is decided only here; later page loads update the flag but not the
        // layout.
        if (showToolsBar) {
            toolbarLayout.setVisibility(View.VISIBLE);
        } else {
            toolbarLayout.setVisibility(View.GONE);
        }

        //添加远程对WebView支持
        if (Build.VERSION.SDK_INT >= 19) {
            // Remote WebView debugging is turned on only in DEBUG builds on API 19 and above.
            if (Constants.DEBUG) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // JavaScript must be enabled for the injected javascript: calls and the window.client
        // bridge to work.
        webView.getSettings().setJavaScriptEnabled(true);
        // The UA becomes the WebView default plus " (in_android <release> <sdk>)
        // InFashion/<API_VERSION>", so pages can detect the app and its versions.
        String userAgent = webView.getSettings().getUserAgentString()
                + " (in_android " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT + ")"
                + " InFashion/" + Constants.API_VERSION;
        // 联通 SIM 卡且支持联通支付时, 在 UA 中加上标记
        if ((UniPayUtils.isSupportUniPayChannel(this) || Constants.DEBUG) && UniPayUtils.isUnimSimCard(this)) {
            // The "(is_unipay)" suffix is added only with a UniPay SIM card, and also the
            // supported channel unless DEBUG is set.
            userAgent += "(is_unipay)";
        }
        webView.getSettings().setUserAgentString(userAgent);
        // Zoom with built-in controls, initial scale 100 and wide viewport with overview mode let
        // desktop-width pages fit the screen.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setInitialScale(100);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Web --> Android
        webView.addJavascriptInterface(new JsOperation(BrowserForNativeActivity.this), "client");
        // DOM storage and database storage are turned on for pages that keep local state.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Form data saving is switched off on API 24 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webView.getSettings().setSaveFormData(false);
        }
        // Below API 19 the WebView database is placed under the app's files directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            String databasePath = getFilesDir() + "/databases/";
            webView.getSettings().setDatabasePath(databasePath);
        }
        // The compatibility mixed-content mode keeps https pages able to show http images and
        // media.
        if (Build.VERSION.SDK_INT >= 21) {
            //兼容混合模式, https:// 页面仍加载 http:// 下的图片和音视频, 不加载 http:// 下的脚本
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Cookies are written before the first load so the first request already carries them.
        syncCookies(mCurURL);
        // The chrome client handles file choosing on all API levels, titles for the back-stack
        // title history, and progress.
        webView.setWebChromeClient(new WebChromeClient() {
            // Used by WebViews older than API 21. The request code 1 literal matches
            // FILECHOOSER_RESULTCODE, which onActivityResult handles.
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

            // This variant accepts any MIME type, while the other two restrict the picker to
            // images; acceptType is not read.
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

            // API 21+ entry: offers any openable file, plus a camera capture option when a camera
            // app exists and a temp file can be made. The result comes back in onActivityResult
            // under request code 2.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                if (PatchProxy.isSupport(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, 352, new Class[]{WebView.class, ValueCallback.class, WebChromeClient.FileChooserParams.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, 352, new Class[]{WebView.class, ValueCallback.class, WebChromeClient.FileChooserParams.class}, Boolean.TYPE)).booleanValue();
                }
                // 先结束上一次未完成的选择
                if (BrowserForNativeActivity.this.filePathCallback != null) {
                    // Only one callback can be pending; a stale one is answered with null so its
                    // page is not left waiting.
                    BrowserForNativeActivity.this.filePathCallback.onReceiveValue(null);
                }
                // Stored so onActivityResult can answer it; returning true below obliges this
                // activity to do so.
                BrowserForNativeActivity.this.filePathCallback = filePathCallback;

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera option is built only when some activity can handle
                // ACTION_IMAGE_CAPTURE.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    // createImageFile can throw IOException; the exception is logged and the
                    // camera option is dropped.
                    try {
                        photoFile = createImageFile();
                        intent.putExtra("PhotoPath", cameraPhotoPath);
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Log.e(TAG, "Unable to create Image File", ex);
                    }

                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The camera writes to this file, and the same URI is read back when the
                        // result has no data.
                        cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    } else {
                        // Without a file the camera intent is dropped, so the chooser offers only
                        // the file picker.
                        intent = null;
                    }
                }

                Intent intentInner = new Intent(Intent.ACTION_GET_CONTENT);
                intentInner.addCategory(Intent.CATEGORY_OPENABLE);
                intentInner.setType("*/*");
                // The camera intent, when present, becomes an extra initial choice next to the
                // ACTION_GET_CONTENT picker.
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

                // true tells the WebView that this activity will call filePathCallback.
                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String strTitle) {
                if (PatchProxy.isSupport(new Object[]{webView, strTitle}, this, changeQuickRedirect, false, 353, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, strTitle}, this, changeQuickRedirect, false, 353, new Class[]{WebView.class, String.class}, Void.TYPE);
                    return;
                }
                super.onReceivedTitle(webView, strTitle);
                // Every non-empty title is pushed, so a page that changes its title twice adds two
                // entries, and back navigation then pops only one of them.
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
                // The bar is made visible in onPageStarted and hidden in onPageFinished; here only
                // its value changes.
                if (BrowserForNativeActivity.this.progressBar != null) {
                    BrowserForNativeActivity.this.progressBar.setProgress(progress);
                }
            }
        });

        // The page client tracks load errors, resets per-page state after each load, refuses SSL
        // errors, and routes navigation to native pages, other apps or the signing step.
        webView.setWebViewClient(new WebViewClient() {

            // Runs after each main-frame load: shows or hides the error page, re-reads the URL
            // flags, refreshes the title-bar buttons, clears the share fields and asks the page
            // for new values.
            @Override
            public void onPageFinished(WebView webView, String url) {
                if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 379, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 379, new Class[]{WebView.class, String.class}, Void.TYPE);
                    return;
                }
                // The timer restarts here, so the onPageFinished cost covers only this handler's
                // own work, not the page load.
                pageStartTime = SystemClock.uptimeMillis();
                super.onPageFinished(webView, url);
                try {
                    // hasLoadError was set by onReceivedError for this load; onPageStarted clears
                    // it for the next one.
                    if (hasLoadError) {
                        showErrorView();
                        reportLoadError(url, errorCode);
                    } else if(errorView != null && errorView.getVisibility() == View.VISIBLE){
                        errorView.setVisibility(View.GONE);
                    }

                    // 页面视图初始状态
                    parseUrlFlags(url);
                    // Order matters: updateShareButton and updateExtraButton read hasExtraButton
                    // before it is cleared below, which makes the extra button valid for one page
                    // only.
                    updateShareButton();
                    updateExtraButton();
                    updateCloseButton();
                    updateToolbarVisibility();
                    // After the flag is cleared, the page has to call initGotoPrintBtn again for
                    // the button to appear on the next load.
                    hasExtraButton = false;
                    progressBar.setVisibility(View.GONE);

                    // 分享面板属性初始化
                    mShareImageUrl = "";
                    // The share and redirect fields are emptied so values of the previous page
                    // cannot leak into this one; injectShareParams asks the page for them again.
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
                    // Orientation is re-applied because parseUrlFlags may have changed
                    // forceLandscape.
                    updateOrientation();
                } catch (Exception e) {
                    // Any exception in these UI updates is only printed, so the cost report below
                    // still runs.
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
                // Start and end are taken back to back here, so this cost is almost always under
                // the 100 ms reporting threshold.
                pageStartTime = SystemClock.uptimeMillis();
                super.onPageStarted(webView, url, bitmap);
                // Clears the previous load's error so onPageFinished only reacts to errors of this
                // load.
                hasLoadError = false;
                progressBar.setVisibility(View.VISIBLE);
                endTimeMillis = SystemClock.uptimeMillis();
                reportLoadCost("onPageStarted", url, pageStartTime, endTimeMillis);
            }

            // The four-argument callback, used before API 23; from API 23 on the
            // WebResourceRequest variant below records errors instead.
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                if (PatchProxy.isSupport(new Object[]{webView, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 381, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 381, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
                    return;
                }
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // api >= Build.VERSION_CODES.M 时由下面的 onReceivedError 处理
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !TextUtils.isEmpty(mCurURL)) {
                    // Any error reported through this callback marks the load as failed; it does
                    // not say whether the failure was in the main frame.
                    hasLoadError = true;
                    BrowserForNativeActivity.this.errorCode = errorCode;
                }
            }

            // Only main-frame failures count, so a broken image or script does not replace the
            // page with the error view.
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
                // Every SSL error cancels the request; the event is only logged.
                handler.cancel();
                LogUtil.e("onReceivedSslError", "onReceivedSslError");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 384, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 384, new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
                }
                // Each exit path below records the time from here and reports it under
                // "shouldOverrideUrlLoading".
                pageStartTime = SystemClock.uptimeMillis();
                //判断 URL
                if (TextUtils.isEmpty(url)) {
                    // Empty URLs go to the default handling.
                    endTimeMillis = SystemClock.uptimeMillis();
                    reportLoadCost("shouldOverrideUrlLoading", url, pageStartTime, endTimeMillis);
                    // 交给父类处理
                    return super.shouldOverrideUrlLoading(view, url);
                }

                // A parse failure leaves uri null and falls back to the default handling.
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
                    // The Intent was just constructed and is never null, so this branch always
                    // consumes the URL, whether or not an app resolves it.
                    if (intent != null) {
                        Context context = view.getContext();
                        // MATCH_DEFAULT_ONLY means only activities with the DEFAULT category
                        // count; without one nothing starts, but the URL is still consumed.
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
                    // Parse failures are printed and the URL falls through to the signing or
                    // default path.
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            // 仅允许打开可由浏览器唤起的页面
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // The BROWSABLE category, together with clearing the explicit
                            // component and the selector, limits the parsed intent to activities
                            // that can be opened from a browser.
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

                // Cookies are re-synced for every URL that reaches this point, so listed hosts get
                // the auth cookie before they load.
                syncCookies(url);
                String host = uri.getHost();
                if (host == null) {
                    host = "";
                }
                // A malformed query leaves sign empty, which counts as unsigned.
                String sign = "";
                String path = "";
                try{
                    sign = uri.getQueryParameter("sign");
                    path = uri.getPath();
                    Log.e("onGenerated", " before url: " + url + " sign: "+ sign);
                }catch (Exception e){}
                // 白名单内且未带签名的链接, 先生成签名链接再加载
                if (TextUtils.isEmpty(sign) && (isWhiteListHost(host) ||
                        (path != null && path.contains(WHITE_PATH_6)))) {

                    // HtmlCore builds the signed URL and the listener loads it. That load passes
                    // through this method again, now with sign set, so it is not sent back to
                    // HtmlCore.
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

                    // true cancels the original navigation; the signed URL replaces it when
                    // HtmlCore calls back.
                    return true;
                } else {
                    endTimeMillis = SystemClock.uptimeMillis();
                    reportLoadCost("shouldOverrideUrlLoading", url, pageStartTime, endTimeMillis);

                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        // mCurURL is non-empty whenever setup reaches this point, so loadUrlWithSign makes the
        // first load.
        if (!TextUtils.isEmpty(mCurURL)) {
            loadUrlWithSign();
        } else if (!TextUtils.isEmpty(mWebViewString)) {
            webView.loadDataWithBaseURL(null, mWebViewString, "text/html", "utf-8", "http://in.itugo.com");
        } else {
            webView.loadUrl("http://in.itugo.com");
        }
    }

    /**
     * Sets externalAppBlocked only for in_openappdisable=1 on the launch URL. Nothing clears it,
     * so the block lasts for the whole screen, including later pages.
     */
    private void parseOpenAppDisableParam(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 274, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 274, new Class[]{String.class}, void.class);
        }else {
            if(!TextUtils.isEmpty(url)){
                Uri uri = Uri.parse(url);
                String param = uri.getQueryParameter("in_openappdisable");
                // Any value other than "1", such as "true", leaves external apps allowed.
                if(!TextUtils.isEmpty(param) && "1".equals(param)){
                    externalAppBlocked = true;
                }
            }
        }
    }


    /**
     * Lets VideoWebActivity subclasses keep this screen open without a URL and style the error
     * page differently.
     */
    private boolean isVideoWebPage() {
        return this instanceof VideoWebActivity;
    }

    /**
     * Case-insensitive match of a host against a domain or any of its subdomains, with one leading
     * dot in the domain ignored. Example: host "m.Shop.com" and domain ".shop.com" give
     * h="m.shop.com" and d="shop.com", which matches through the "." suffix; "myshop.com" does not
     * match because the dot is required.
     */
    private static boolean matchesDomain(String host, String domain) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        // Locale.US keeps lowercasing independent of the device locale.
        String h = host.toLowerCase(Locale.US);
        String d = domain.toLowerCase(Locale.US);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * True when the host matches any of the six listed domains. It decides URL signing in
     * shouldOverrideUrlLoading and loadUrlWithSign and cookie writing in syncCookies; a null or
     * empty host is never listed.
     */
    private static boolean isWhiteListHost(String host) {
        return matchesDomain(host, WHITE_LIST_1) || matchesDomain(host, WHITE_LIST_2) ||
                matchesDomain(host, WHITE_LIST_3) || matchesDomain(host, WHITE_LIST_4) ||
                matchesDomain(host, WHITE_LIST_5) || matchesDomain(host, WHITE_LIST_6);
    }

    /**
     * Reads the current orientation and asks for landscape when inhor is set and the screen is
     * portrait, or for portrait when it is not set and the screen is landscape. Nothing is
     * requested when the orientation already matches.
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
     * The share button shows only while showShareButton is set, the network is up and no extra
     * button takes its place.
     */
    private void updateShareButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 276, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 276, new Class[0], void.class);
        }else {
            // Network state is checked on every call, so the button can come back after ib_reload
            // or the next page finish once the connection returns.
            if (showShareButton && HttpUtils.isNetworkConnected(this)) {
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

    /**
     * Applies hideTitleBar to the title bar wrapper, changing it only between VISIBLE and GONE; a
     * wrapper that is INVISIBLE is left as it is.
     */
    private void updateToolbarVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 277, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 277, new Class[0], void.class);
        }else {
            if (hideTitleBar) {
                if (titleBarWrapper.getVisibility() == View.VISIBLE) {
                    titleBarWrapper.setVisibility(View.GONE);
                }
            }else {
                if (titleBarWrapper.getVisibility() == View.GONE) {
                    titleBarWrapper.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Creates an empty file named "JPEG_<yyyyMMdd_HHmmss>_<random suffix>.jpg" in the public
     * Pictures directory, for the camera to write into; it throws IOException when the file cannot
     * be created.
     */
    private File createImageFile() throws IOException {
        return PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 278, new Class[]{}, File.class) ?
                (File) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 278, new Class[]{}, File.class) :
                File.createTempFile("JPEG_"+new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())+"_", ".jpg", Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES));
    }

    /**
     * Cookies are written only when the page is on a listed domain or its path contains
     * WHITE_PATH_6. The auth cookie then goes to all six listed domains and, when the page is on
     * a listed domain, to the page's own host.
     */
    private void syncCookies(final String mCurURL) {
        if (PatchProxy.isSupport(new Object[]{mCurURL}, this, changeQuickRedirect, false, 279, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{mCurURL}, this, changeQuickRedirect, false, 279, new Class[]{String.class}, void.class);
        }else {
            // An empty URL, or one whose host and path both fail the list check, writes no cookies
            // and skips the sync too.
            if(!TextUtils.isEmpty(mCurURL)) {
                Uri uri = Uri.parse(mCurURL);
                String host = uri.getHost();
                String path = uri.getPath();
                if (isWhiteListHost(host) ||
                        (path != null && path.contains(WHITE_PATH_6))) {
                    // When the auth cookie string is empty nothing is written, but the sync below
                    // still runs.
                    String cookieString = HttpInitializer.getAuthCookieStringFromCookies();
                    if (!TextUtils.isEmpty(cookieString)) {
                        LogUtil.d(TAG, "cookieString set for: " + host);
                        // CookieSyncManager must be created before getInstance is called in the
                        // sync step.
                        CookieSyncManager.createInstance(this);
                        final CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setAcceptCookie(true);
                        // The same auth cookie is written for all six listed domains on every
                        // call, whichever listed page triggered it.
                        cookieManager.setCookie(WHITE_LIST_1, cookieString + "; domain=" + WHITE_LIST_1);
                        cookieManager.setCookie(WHITE_LIST_2, cookieString + "; domain=" + WHITE_LIST_2);
                        cookieManager.setCookie(WHITE_LIST_3, cookieString + "; domain=" + WHITE_LIST_3);
                        cookieManager.setCookie(WHITE_LIST_4, cookieString + "; domain=" + WHITE_LIST_4);
                        cookieManager.setCookie(WHITE_LIST_5, cookieString + "; domain=" + WHITE_LIST_5);
                        cookieManager.setCookie(WHITE_LIST_6, cookieString + "; domain=" + WHITE_LIST_6);
                        // The page's own host gets the cookie too, but only when it matched the
                        // domain list; a match on the path alone does not add it.
                        if (isWhiteListHost(host)) {
                            cookieManager.setCookie(host, cookieString + "; domain=" + host);
                        }
                    }
                    // If getInstance throws IllegalStateException, the manager is created with the
                    // application context and the sync is tried once more.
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
     * for any non-empty value. sharebtnhidden can only clear showShareButton, never set it. With an
     * empty URL every flag keeps its earlier value.
     */
    private void parseUrlFlags(String mCurURL) {
        if (PatchProxy.isSupport(new Object[]{mCurURL}, this, changeQuickRedirect, false, 280, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{mCurURL}, this, changeQuickRedirect, false, 280, new Class[]{String.class}, void.class);
        }else {
            // Parsing happens only for a non-empty URL; with a null or empty one every flag keeps
            // its value.
            if (!TextUtils.isEmpty(mCurURL)) {
                Uri uri = Uri.parse(mCurURL);
                String shareBtnHiddenParam = uri.getQueryParameter("sharebtnhidden");
                String showToolsBarParam = uri.getQueryParameter("showtoolsbar");
                String closeBtnHiddenParam = uri.getQueryParameter("closebtnhidden");
                String inHorParam = uri.getQueryParameter("inhor");
                String tbHiddenParam = uri.getQueryParameter("tbhidden");
                if ("1".equals(shareBtnHiddenParam)) {
                    showShareButton = false;
                }
                // Example: showtoolsbar=1 turns the flag on, while showtoolsbar=true or a missing
                // parameter turns it off.
                if ("1".equals(showToolsBarParam)) {
                    showToolsBar = true;
                }else {
                    showToolsBar = false;
                }
                // Example: closebtnhidden=0 still hides the button, because only presence with a
                // non-empty value is tested.
                if (TextUtils.isEmpty(closeBtnHiddenParam)) {
                    hideCloseButton = false;
                }else {
                    hideCloseButton = true;
                }
                if (TextUtils.isEmpty(inHorParam)) {
                    forceLandscape = false;
                }else {
                    forceLandscape = true;
                }
                if (TextUtils.isEmpty(tbHiddenParam)) {
                    hideTitleBar = false;
                }else {
                    hideTitleBar = true;
                }

            }
        }
    }

    /**
     * Loads mCurURL through urlBuilder. An unsigned listed URL is sent to HtmlCore and the
     * generated URL is appended and loaded; otherwise mCurURL, plus cachedImage when set, is
     * appended and loaded at once. The builder is never cleared here, so callers start from an
     * empty one.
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
            // Same rule as in shouldOverrideUrlLoading: no sign parameter and a listed host, or
            // WHITE_PATH_6 in the path.
            if (TextUtils.isEmpty(sign) && (isWhiteListHost(host) ||
                    (path != null && path.contains(WHITE_PATH_6)))) {
                new HtmlCore(this, mCurURL, new HtmlCore.OnUrlGeneratedListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onGenerated(boolean success, String generateURL) {
                        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), generateURL}, this, changeQuickRedirect, false, 386, new Class[]{boolean.class, String.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), generateURL}, this, changeQuickRedirect, false, 386, new Class[]{boolean.class, String.class}, void.class);
                        }else {
                            // The generated URL is appended and loaded whatever the success flag
                            // says.
                            urlBuilder.append(generateURL);
                            String generateURLStr = urlBuilder.toString();
                            webView.loadUrl(generateURLStr);
                        }
                    }
                }).generateUrl();
            }else {
                urlBuilder.append(mCurURL);
                // cachedImage is appended as raw text, so it must already carry its own "?" or "&"
                // separator.
                if (!TextUtils.isEmpty(cachedImage)) {
                    urlBuilder.append(cachedImage);
                }
                webView.loadUrl(urlBuilder.toString());
            }
        }
    }

    /**
     * Builds a JavaScript expression that gives the value of the element with this id, or '' when
     * there is none. The id is placed inside single quotes without escaping; every caller passes a
     * fixed literal id.
     */
    private static String buildElementValueScript(String elementId) {
        return PatchProxy.isSupport(new Object[]{elementId}, null, changeQuickRedirect, true, 282, new Class[]{String.class}, String.class) ?
                (String) PatchProxy.accessDispatch(new Object[]{elementId}, null, changeQuickRedirect, true, 282, new Class[]{String.class}, String.class) :
                "document.getElementById('" + elementId + "') == null ? '' : document.getElementById('" + elementId + "').value";
    }

    /**
     * Fallback chain: the element's value, else the href of a rel="apple-touch-icon" element, else
     * the src of the first img, else ''. The page always returns some image when it has one.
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
     * Each loadUrl runs a javascript: URL that reads one element by id and passes its value to the
     * matching window.client getter. Those getters run later on the bridge thread, so the fields
     * are not yet filled when this returns; callers that need them wait, as shareToWXCircle does.
     */
    private void injectShareParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 285, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 285, new Class[0], void.class);
        }else {
            // The image getter also gets the icon and first-image fallbacks and normalizes the
            // result.
            webView.loadUrl("javascript:window.client.getImageUrl(" + buildShareImageScript("shareImgSrc") + ")");
            webView.loadUrl("javascript:window.client.getDesc(" + buildElementValueScript("shareDesc") + ")");
            webView.loadUrl("javascript:window.client.getUrl(" + buildElementValueScript("shareLink") + ")");
            webView.loadUrl("javascript:window.client.getTitle(" + buildElementValueScript("shareTitle") + ")");
            webView.loadUrl("javascript:window.client.getCallback(" + buildElementValueScript("shareCallback") + ")");
            webView.loadUrl("javascript:window.client.getRedirect(" + buildElementValueScript("redirectUrl") + ")");
            // getDownUrl also starts savePhoto while downloading is true, so this injection can
            // start a save if a download request is still open.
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
                // The login screen returns the page to open under the url extra; the builder is
                // replaced so loadUrlWithSign starts from an empty string.
                if (data != null && data.getExtras() != null) {
                    urlBuilder = new StringBuilder();
                    mCurURL = data.getExtras().getString("url");
                    parseUrlFlags(mCurURL);
                    syncCookies(mCurURL);
                    loadUrlWithSign();
                }
            }

            // Every result is also forwarded to LoginSupport, which handles the third-party login
            // flows it started.
            if (loginSupport != null) {
                loginSupport.setOnActivityResult(requestCode, resultCode, data);
            }

            if (requestCode == FILECHOOSER_RESULTCODE) {
                // Returning ends onActivityResult, which is fine because the request codes are
                // distinct and nothing else applies to this one.
                if (null == fileCallback) return;
                // A cancelled pick or a result without data answers the page with null so its file
                // input is released.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }

            if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
                if (filePathCallback == null) return;
                // results stays null on cancel or when nothing usable came back, which tells the
                // page no file was chosen.
                Uri[] results = null;
                // Check that the response is a good one
                if (resultCode == RESULT_OK) {
                    // A camera capture writes to EXTRA_OUTPUT and can return without data, so the
                    // saved cameraPhotoPath is used instead.
                    if (data == null) {
                        // If there is not data, then we may have taken a photo
                        if (cameraPhotoPath != null) {
                            results = new Uri[]{Uri.parse(cameraPhotoPath)};
                        }
                    }else {
                        // Files picked from the picker come back as a data URI string.
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                // The callback is answered exactly once and then dropped, so a later chooser
                // starts clean.
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }

            // An image picked for the page is turned into a data URL by Base64Task and passed to
            // window.<cachedExtra>.succ; a non-OK result calls cancel.
            if (requestCode == SAVE_TO) {
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//api 19
                        Base64Task base64Task = new Base64Task(this);
                        base64Task.execute(data.getData());
                    }else {//api 19 以下
                        // Below API 19 the page's error function is called with a message naming
                        // the Android release.
                        webView.loadUrl("javascript:window." + cachedExtra + ".error('当前版本" + Build.VERSION.RELEASE + "不支持')");
                    }
                }else {
                    webView.loadUrl("javascript:window." + cachedExtra + ".cancel()");
                }
            }
        }
    }

    /**
     * Runs on every onStart, re-installing the same listeners each time the screen becomes
     * visible.
     */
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
                        // Only http and https downloads are handed to an external ACTION_VIEW
                        // handler; other schemes are ignored.
                        if(!TextUtils.isEmpty(url)){
                            if (url.startsWith("http://") || url.startsWith("https://")) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        }
                    }
                }
            });
            // All these buttons go to onClick, which tells them apart by view id.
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
            // Resetting the flag makes the next tap on the refresh/stop button call showStopButton
            // again.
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
            // Sets the refresh drawable and stops loading, so the next tap on the same button
            // reloads.
            mIsRefreshBtn = true;
            imageView.setBackgroundResource(R.drawable.bussiness_browser_refresh);
            webView.stopLoading();
        }
    }

    /**
     * The close button shows only when the WebView can go back and the current URL did not ask to
     * hide it.
     */
    private void updateCloseButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], void.class);
        }else {
            if (exitView != null) {
                if (hideCloseButton) {
                    exitView.setVisibility(View.GONE);
                }else {
                    exitView.setVisibility(hasHistory() ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * False when the WebView is null, so callers need no separate null check.
     */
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
            // Returns false when there is no history, so onBackPressed can fall back to closing
            // the screen.
            if (webView == null || !webView.canGoBack()) {
                return false;
            }else {
                webView.goBack();
                // Pops the current page's title and shows the one below it; with a single entry
                // the stack empties and the title stays as it was.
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
            // Does nothing without forward history.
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
            // The exit button behaves exactly like the back key: backUrl first, then WebView
            // history, then closing.
            onBackPressed();
        }
    }

    /** 判断是否返回到首页逻辑 **/
    private boolean canReturnToHome(){
        // True when backUrl is non-empty and the WebView has history, or is null. Example: on the
        // first page with backUrl set, canGoBack is false, so the result is false and back
        // navigation behaves normally.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 295, new Class[0], boolean.class) ?
                (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 295, new Class[0], boolean.class) :
                ((webView == null || webView.canGoBack()) && !TextUtils.isEmpty(backUrl)) ? true : false;
    }

    /**
     * Profile fields serialized by JSON.toJSONString into the user_info parameter when a QQ
     * account is bound; the string defaults cover keys missing from the login result.
     */
    public class BeanQQUser {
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
     * Back handling in order: a page-supplied backUrl ("close" closes the screen, anything else is
     * loaded), then WebView history, then the default activity back behavior.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 296, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 296, new Class[]{}, Void.TYPE);
        } else {
            if (canReturnToHome()) {
                // "close" lets the page ask for the screen to be dismissed instead of navigating.
                if ("close".equals(backUrl)) {
                    webView.removeAllViews();
                    webView.onPause();
                    finish();
                    return;
                }
                if (webView != null) {
                    webView.loadUrl(backUrl);
                }
            } else {
                if (!goBackInWebView()) {
                    try {
                        // Exceptions from the default back handling are printed instead of
                        // crashing the screen.
                        super.onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Dispatches the title bar, toolbar and error-page buttons by view id.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 297, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 297, new Class[]{View.class}, Void.TYPE);
        } else {
            int id = v.getId();
            if (id == R.id.browser_refresh_stop) {
                if (mIsRefreshBtn) {
                    reloadPage();
                } else {
                    showStopButton();
                }
            } else if (id == R.id.browser_back) {
                goBackInWebView();
            } else if (id == R.id.browser_finish) {
                // The close button pauses the WebView and finishes without going through the back
                // logic.
                webView.removeAllViews();
                webView.onPause();
                finish();
            } else if (id == R.id.browser_forward) {
                goForwardInWebView();
            } else if (id == R.id.browser_exit) {
                handleBackPress();
            } else if (id == R.id.browser_share) {
                // showShareDialog runs right away and uses whatever the share fields hold now; the
                // values asked for here land later through the bridge.
                injectShareParams();
                showShareDialog();
            } else if (id == R.id.ib_reload) {
                // Without a network the reload button does nothing. With one, the title bar flag
                // is re-read from the launch URL and the page reloads; onPageFinished hides the
                // error view once the load succeeds.
                if (HttpUtils.isNetworkConnected(this)) { // 判断是否有网络连接
                    if (!TextUtils.isEmpty(mCurURL)) { // WebView地址不为空则
                        Uri uri = Uri.parse(mCurURL); // 转换并查询地址
                        String tbhiddenParam = uri.getQueryParameter("tbhidden");
                        if (TextUtils.isEmpty(tbhiddenParam)) {
                            hideTitleBar = false;
                        } else {
                            hideTitleBar = true;
                        }
                        updateToolbarVisibility();
                    }
                    updateShareButton();
                    reloadPage();
                }
            }
        }
    }

    /**
     * Shows the extra title button with the label, color and function name from initGotoPrintBtn;
     * tapping it calls window.<function>() in the page.
     */
    private void updateExtraButton() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 298, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 298, new Class[]{}, Void.TYPE);
        } else {
            if (hasExtraButton) {
                actionText.setVisibility(View.VISIBLE);
                actionText.setText(emptyStringY);
                // 0 means no color was set, so the default text color set in initViews stays.
                if (cachedIndex != 0) {
                    actionText.setTextColor(cachedIndex);
                }
                actionText.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 388, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 388, new Class[]{View.class}, Void.TYPE);
                        } else {
                            if (webView != null) {
                                // The function name from the page is placed into the URL as is and
                                // called with no arguments.
                                webView.loadUrl("javascript:window." + emptyStringX + "()");
                            }
                        }
                    }
                });
            } else {
                actionText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores a title button request from the page. Both the function name and the label must be
     * non-empty, or nothing changes. The color is hex without "#": "ff0000" becomes
     * Color.parseColor("#ff0000"); Color.parseColor throws on an invalid string. Without a color,
     * 0xffec584d is used.
     */
    public void initGotoPrintBtn(final String javascript, String text, String color) {
        if (PatchProxy.isSupport(new Object[]{javascript, text, color}, this, changeQuickRedirect, false, 299, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{javascript, text, color}, this, changeQuickRedirect, false, 299, new Class[]{String.class, String.class, String.class}, Void.TYPE);
        } else {
            if (!TextUtils.isEmpty(javascript) && !TextUtils.isEmpty(text)) {
                hasExtraButton = true;
                emptyStringX = javascript;
                emptyStringY = text;
                if (!TextUtils.isEmpty(color)) {
                    cachedIndex = Color.parseColor("#" + color);
                } else {
                    cachedIndex = 0xffec584d;
                }
            }
        }
    }

    /**
     * Fills empty share fields with fallbacks, builds a ShareInfo and opens the share panel; share
     * success or failure is posted as a ShareResultEvent.
     */
    private void showShareDialog() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 300, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 300, new Class[]{}, Void.TYPE);
        } else {
            // The share link falls back to the launch URL.
            if (TextUtils.isEmpty(mShareUrl)) {
                if (mCurURL != null) {
                    mShareUrl = mCurURL;
                }
            }
            // The title falls back to the WebView's current title, and then to a fixed text when
            // that is empty too.
            if (TextUtils.isEmpty(mShareTitle)) {
                if (titleView != null) {
                    mShareTitle = titleView.getText().toString();
                    if (TextUtils.isEmpty(mShareTitle)) {
                        mShareTitle = "戳中我的点了，分享给你们看看";
                    }
                }
            }
            // The description falls back to the title that was just worked out.
            if (TextUtils.isEmpty(mShareDesc)) {
                if (titleView != null) {
                    mShareDesc = mShareTitle;
                }
            }

            ShareInfo info = new ShareInfo();
            info.mOriginUrl = mCurURL;
            info.mDownLoadUrl = mShareUrl;
            info.mImgUrl = mShareImageUrl;
            info.mTitle = mShareTitle;
            info.mContent = mShareDesc;
            info.mType = 3;
            info.mMiniProgramId = wmpAppId;

            Map<Integer, Runnable> shareMap = new HashMap<>();
            ShareToolManager shareToolManager = new ShareToolManager(this, info);
            // Keys 107 and 111 give the panel its copy-link and open-in-browser actions.
            shareMap.put(107, shareToolManager.getShareCopyEvent());
            shareMap.put(111, shareToolManager.getSysBrowserEvent());
            shareToolManager.setShareEvent(shareMap);
            // Results go out on EventBus so the ShareResultEvent handler can call the page's share
            // callback.
            shareToolManager.setShareListener(new ShareToolManager.ShareListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void success(String result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 389, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 389, new Class[]{String.class}, Void.TYPE);
                    } else {
                        EventBus.getDefault().post(new ShareResultEvent("succ"));
                    }

                    return;
                }

                @Override
                public void fail() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 390, new Class[]{}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 390, new Class[]{}, Void.TYPE);
                    } else {
                        EventBus.getDefault().post(new ShareResultEvent("error"));
                    }

                    return;
                }
            });
            ShowSthUtil.showShareNewDialog(this, shareMap);
        }
    }

    /**
     * Asks the page for share values, shows a loading dialog, and after 1500 ms either opens the
     * full share panel (channel "all") or starts ShareBaseActivity for one channel. The delay lets
     * the bridge getters fill the share fields before they are read.
     */
    public void shareToWXCircle(final String channel, final String contentType) {
        if (PatchProxy.isSupport(new Object[]{channel, contentType}, this, changeQuickRedirect, false, 301, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{channel, contentType}, this, changeQuickRedirect, false, 301, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            injectShareParams();
            // 开始加载
            dialogHelper.showLoadingDialog();
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 391, new Class[]{}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 391, new Class[]{}, Void.TYPE);
                    } else {
                        dialogHelper.hideLoadingDialog();
                        if ("all".equals(channel)) {
                            showShareDialog();
                        } else {
                            InShareContent shareContent = new InShareContent();
                            Intent intent = new Intent(BrowserForNativeActivity.this, ShareBaseActivity.class);
                            String imageURL = mShareImageUrl;
                            // 104 is the default content type; contentType "image" switches to 103
                            // and to the page's imageShareUrl.
                            int finalType = 104;
                            if (!TextUtils.isEmpty(contentType)) {
                                if ("image".equals(contentType)) {
                                    imageURL = imageShareUrl;
                                    finalType = 103;
                                }
                            }
                            // The static handler is replaced on every share. It maps the result
                            // text to succ, cancel or error by substring and posts a
                            // ShareResultEvent; empty text posts nothing.
                            ShareBaseActivity.mHandleData = new IHandleData() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void handleData(final String data, final int cmd) {
                                    if (PatchProxy.isSupport(new Object[]{data, cmd}, this, changeQuickRedirect, false, 392, new Class[]{String.class, int.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{data, cmd}, this, changeQuickRedirect, false, 392, new Class[]{String.class, int.class}, Void.TYPE);
                                    } else {
                                        if (!TextUtils.isEmpty(data)) {
                                            if (data.contains("成功")) {
                                                EventBus.getDefault().post(new ShareResultEvent("succ"));
                                            } else if (data.contains("取消")) {
                                                EventBus.getDefault().post(new ShareResultEvent("cancel"));
                                            } else {
                                                EventBus.getDefault().post(new ShareResultEvent("error"));
                                            }
                                        }
                                    }
                                    return;
                                }

                                @Override
                                public void handleFalure(String errorResult, int cmd) {
                                    return;
                                }
                            };
                            // Each channel sets its own intent flag and content builder; the
                            // generic intent below is started for every channel except "qq".
                            if ("weibo".equals(channel)) {
                                intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIBO, true);
                                InSinaShareContent sinaShareContent = new InSinaShareContent.Builder()
                                        .setContent(mShareDesc)
                                        .setImage(imageURL)
                                        .setLink(mShareUrl)
                                        .setContentType(finalType)
                                        .setTitle(mShareTitle)
                                        .build();
                                shareContent.setSinaContent(sinaShareContent);
                            } else if ("wechat".equals(channel)) {
                                // "wechat" and "wechattimeline" differ only in share channel 0
                                // versus 1.
                                intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
                                InWeixinShareContent weixinShareContent = new InWeixinShareContent.Builder()
                                        .setImage(imageURL)
                                        .setLink(mShareUrl)
                                        .setShareChannel(0)
                                        .setContentType(finalType)
                                        .setContent(mShareDesc)
                                        .setTitle(mShareTitle)
                                        .build();
                                shareContent.setWeixinShareContent(weixinShareContent);
                            } else if ("wechattimeline".equals(channel)) {
                                intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
                                InWeixinShareContent weixinShareContent = new InWeixinShareContent.Builder()
                                        .setImage(imageURL)
                                        .setLink(mShareUrl)
                                        .setShareChannel(1)
                                        .setContentType(finalType)
                                        .setContent(mShareDesc)
                                        .setTitle(mShareTitle)
                                        .build();
                                shareContent.setWeixinShareContent(weixinShareContent);
                            } else if ("wechat_mini_program".equals(channel)) {
                                intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
                                // The mini-program share uses only the wmp fields and content type
                                // 1001; an empty wmpAppId is replaced by a fixed literal.
                                String userName =  wmpAppId;
                                if(TextUtils.isEmpty(userName)){
                                    userName = "YOUR_MINI_PROGRAM_ID";
                                }
                                InWeixinShareContent weixinShareContent = new InWeixinShareContent.Builder()
                                        .setTitle(wmpShareTitle)
                                        .setContent(wmpShareDesc)
                                        .setUserName(userName)
                                        .setLink(wmpShareLink)
                                        .setMiniProgramPath(wmpSharePath)
                                        .setImage(wmpShareImgSrc)
                                        .setShareChannel(0)
                                        .setContentType(1001)
                                        .build();
                                shareContent.setWeixinShareContent(weixinShareContent);
                            } else if ("qzone".equals(channel)) {
                                intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
                                InQQShareContent qqShareContent = new InQQShareContent.Builder()
                                        .setContent(mShareDesc)
                                        .setImage(imageURL)
                                        .setShareChannel(2)
                                        .setContentType(finalType)
                                        .setLink(mShareUrl)
                                        .setTitle(mShareTitle)
                                        .build();
                                shareContent.setQQzoneContent(qqShareContent);
                            } else if ("qq".equals(channel)) {
                                dialogHelper.showLoadingDialog();
                                // The local file name comes from
                                // ImageUtils.getPasterMd5NameFromUrl, so the same URL maps to the
                                // same file under FOLDER_IN.
                                final String fileSrcPath = InFolder.FOLDER_IN + File.separator + ImageUtils.getPasterMd5NameFromUrl(imageURL, "");
                                final List<BatchFileDownLoader.DownloadItem> list = new ArrayList<BatchFileDownLoader.DownloadItem>();
                                list.add(new BatchFileDownLoader.DownloadItem("1", imageURL, fileSrcPath));
                                BatchFileDownLoader bfd = new BatchFileDownLoader();
                                bfd.download(BrowserForNativeActivity.this, list);
                                final int qqContentType = finalType;
                                bfd.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onProgress(int progress) {
                                    }

                                    @Override
                                    public void onFailed(List<BatchFileDownLoader.DownloadItem> failures) {
                                        if (PatchProxy.isSupport(new Object[]{failures}, this, changeQuickRedirect, false, 393, new Class[]{List.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{failures}, this, changeQuickRedirect, false, 393, new Class[]{List.class}, Void.TYPE);
                                        } else {
                                            // On failure the partial file is deleted and the
                                            // loading dialog closed; no share result event is
                                            // posted.
                                            toastShort("图片下载失败");
                                            dialogHelper.hideLoadingDialog();
                                            FileUtil.delete(fileSrcPath);
                                        }
                                    }

                                    @Override
                                    public void onSuccess() {
                                        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 394, new Class[]{}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 394, new Class[]{}, Void.TYPE);
                                        } else {
                                            dialogHelper.hideLoadingDialog();
                                            final String shareImageUrl = fileSrcPath;
                                            Intent qqfriendintent = new Intent(BrowserForNativeActivity.this, ShareBaseActivity.class);
                                            qqfriendintent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
                                            InShareContent shareContent = new InShareContent();
                                            InQQShareContent qqShareContent = new InQQShareContent.Builder()
                                                    .setContent(mShareDesc)
                                                    .setImage(shareImageUrl)
                                                    .setShareChannel(1)
                                                    .setContentType(qqContentType)
                                                    .setLink(mShareUrl)
                                                    .setTitle(mShareTitle)
                                                    .build();
                                            shareContent.setQQzoneContent(qqShareContent);
                                            qqfriendintent.putExtra("share content", shareContent);
                                            startActivity(qqfriendintent);
                                        }
                                    }
                                });
                                // Returning here keeps the generic intent below from starting; the
                                // share starts from onSuccess.
                                return;
                            }
                            // Unknown channels still start ShareBaseActivity, with empty share
                            // content and no channel flag.
                            intent.putExtra("share content", shareContent);
                            startActivity(intent);
                        }

                    }
                }
            }, 1500);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 302, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 302, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE);
        } else {
            // When the WebView has history, the back key goes back one page and pops the title
            // stack, the same steps as goBackInWebView; otherwise the key goes to the default
            // handling.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    if (!urlHistory.isEmpty()) {
                        urlHistory.pop();
                        if (!urlHistory.isEmpty()) {
                            titleView.setText(urlHistory.peek());
                        }
                    }
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Handles login results by InPlatform ordinal. QQ and WEIXIN results bind only when a token is
     * present, SINA always binds, and nothing happens after the screen starts finishing or for cmd
     * 0.
     */
    @Override
    public void handleData(String result, int cmd) {
        if (PatchProxy.isSupport(new Object[]{result, cmd}, this, changeQuickRedirect, false, 303, new Class[]{String.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result, cmd}, this, changeQuickRedirect, false, 303, new Class[]{String.class, int.class}, Void.TYPE);
        } else {
            if (isFinishing() || cmd == 0) {
                return;
            }
            if (cmd == InPlatform.QQ.ordinal()) {
                // The QQ result is parsed as a JSON map; the openid, access_token and expires_in
                // entries are cast to String, and the profile entries are copied into BeanQQUser.
                HashMap<String, Object> qqAuth = JSONObject.parseObject(result, new TypeReference<HashMap<String, Object>>() {
                });
                String uid = (String) qqAuth.get("openid");
                String token = (String) qqAuth.get("access_token");
                String expires = (String) qqAuth.get("expires_in");
                BeanQQUser obj = new BeanQQUser();
                obj.nickname = qqAuth.get("nickname") == null ? "" : qqAuth.get("nickname").toString();
                obj.gender = qqAuth.get("gender") == null ? "" : qqAuth.get("gender").toString();
                obj.figureurl = qqAuth.get("figureurl") == null ? "" : qqAuth.get("figureurl").toString();
                obj.figureurl_1 = qqAuth.get("figureurl_1") == null ? "" : qqAuth.get("figureurl_1").toString();
                obj.figureurl_2 = qqAuth.get("figureurl_2") == null ? "" : qqAuth.get("figureurl_2").toString();
                obj.figureurl_qq_1 = qqAuth.get("figureurl_qq_1") == null ? "" : qqAuth.get("figureurl_qq_1").toString();
                obj.figureurl_qq_2 = qqAuth.get("figureurl_qq_2") == null ? "" : qqAuth.get("figureurl_qq_2").toString();
                obj.vip = qqAuth.get("verified") == null ? "" : qqAuth.get("verified").toString();
                String data = JSON.toJSONString(obj);
                // Binding type 2 carries the serialized profile as user_info.
                if (token != null) {
                    bindAccount(2, uid, token, expires, data);
                }
            } else if (cmd == InPlatform.SINA.ordinal()) {
                // SINA binds as type 1 with no user_info; the refresh value is read but not sent.
                HashMap<String, Object> sinaAuth = JSONObject.parseObject(result, new TypeReference<HashMap<String, Object>>() {
                });
                String uid = (String) sinaAuth.get("uid");
                String token = (String) sinaAuth.get("token");
                String expires = (String) sinaAuth.get("expires");
                String refresh = (String) sinaAuth.get("refresh");
                bindAccount(1, uid, token, expires, null);
            } else if (cmd == InPlatform.WEIXIN.ordinal()) {
                HashMap<String, Object> weixinAuth = JSONObject.parseObject(result, new TypeReference<HashMap<String, Object>>() {
                });
                // WEIXIN values are kept in fields and bound as type 3 with an empty user_info,
                // which bindAccount leaves out.
                authUid = (String) weixinAuth.get("uid");
                authToken = (String) weixinAuth.get("token");
                authExpires = (String) weixinAuth.get("expires");
                if (authToken != null) {
                    bindAccount(3, authUid, authToken, authExpires, "");
                }
            }
        }
    }

    // ****************** event handler ****************** //
    @Override
    public void handleFalure(String data, int type) {
        // A finishing screen shows nothing; otherwise the failure text is shown as a long toast.
        if (isFinishing()) {
            return;
        }
        if (type == InPlatform.QQ.ordinal()
                || type == InPlatform.SINA.ordinal()
                || type != InPlatform.WEIXIN.ordinal()) {
        }
        ToastUtil.showTextLong(this, data);
    }

    /**
     * 保存图片
     */
    private void savePhoto() {
        // An empty download source ends the download: the dialog closes and downloading is cleared
        // so a new request can start.
        if (TextUtils.isEmpty(defaultText)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            downloading = false;
        } else {
            // An http(s) source is downloaded by downloadMedia after a 2000 ms delay; anything
            // else is treated as inline "prefix,base64" image data and saved by SavePhotoTask.
            if (defaultText.startsWith("http")) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        downloadMedia();
                    }
                }, 2000);
            } else {
                // The destination path is taken before the folder is made; SavePhotoTask writes
                // the decoded image there.
                final String mImagePath = InFolder.getPhotoDownloadPath();

                File fileDir = new File(InFolder.FOLDER_PHOTO_DOWNLOAD);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }

                new SavePhotoTask(mImagePath).execute();
            }
        }
    }

    /**
     * Appends "?name=value" when isFirst is true, else "&name=value", with the value URL-encoded
     * as UTF-8; an empty value appends nothing. Example: ("q", "a b", true) appends "?q=a+b".
     */
    public void buildUrl(StringBuilder url, String paramName, String paramValue,
            boolean isFirst) {
        try {
            if (!TextUtils.isEmpty(paramValue)) {
                String encodeValue = URLEncoder.encode(paramValue, "utf-8");
                if (isFirst) {
                    url.append("?");
                    url.append(paramName).append("=");
                    url.append(encodeValue);
                } else {
                    url.append("&");
                    url.append(paramName).append("=");
                    url.append(encodeValue);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebViewFinishEvent event) {
        finish();
    }

    /**
     * Upload progress from another screen: status 0 shows a cancelable dialog, 1 closes it and
     * reloads, 3 closes it and shows the reason, and any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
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
            // Without a page-supplied redirect the current page reloads; with one, the redirect is
            // signed by HtmlCore and loaded whatever the success flag says.
            if (TextUtils.isEmpty(currentUrl)) {
                reloadPage();
            } else {
                StringBuilder publicParamUrl = new StringBuilder();
                new HtmlCore(this, currentUrl, new HtmlCore.OnUrlGeneratedListener() {
                    @Override
                    public void onGenerated(boolean success, String data) {
                        webView.loadUrl(data);
                    }
                }).generateUrl();
            }
            break;
        // event.reason is used without a null check, so senders of status 3 must provide it.
        case 3:
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, "上传失败: " + event.reason.toString(), Toast.LENGTH_LONG)
                    .show();
            break;
        default:
            break;
        }
    }

    /**
     * The reload waits for the next onResume, which covers events posted while another screen is
     * in front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReloadWebViewEvent event) {
        needRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoToDownPicEvent event) {
        // The downloading flag drops download requests while one is running. It is cleared when
        // the page returns no URL and when the save or download ends.
        if (downloading) {
            return;
        }
        startImageDownload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoToDownVidEvent event) {
        // Same guard as the image download; both kinds share the one downloading flag.
        if (downloading) {
            return;
        }
        startVideoDownload();
    }

    // 让页面通过 window.client.getDownUrl 回传下载地址
    private void startImageDownload() {
        // The flag is set before asking the page, so getDownUrl knows the answer is for a download
        // and calls savePhoto.
        downloading = true;
        progressDialog = ProgressDialog.show(this, "提示", "正在下载...");
        webView.loadUrl("javascript:window.client.getDownUrl("
                + buildElementValueScript("downloadPictureUrl") + ")");
    }

    /**
     * Same as startImageDownload but reads the downloadVideoUrl element; downloadMedia later tells
     * videos apart by file name.
     */
    private void startVideoDownload() {
        downloading = true;
        progressDialog = ProgressDialog.show(this, "提示", "正在下载...");
        webView.loadUrl("javascript:window.client.getDownUrl("
                + buildElementValueScript("downloadVideoUrl") + ")");
    }

    /**
     * 保存图片到文件
     */
    private boolean saveBitmap(Bitmap bmp, File file) {
        // Writes the bitmap as a quality-100 JPEG. It returns false for a null bitmap or any write
        // error, and the stream is closed in finally in both cases.
        if (bmp != null) {
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return false;
    }

    /**
     * 解码 "前缀,Base64数据" 格式的图片数据
     */
    private Bitmap decodeBase64Image() {
        // Returns null unless defaultText splits on "," into exactly two parts. Example:
        // "data:image/png;base64,<data>" gives the prefix and the data, while text with no comma,
        // or a second comma, gives null.
        Bitmap photoBitmap = null;

        String[] sArray = defaultText.split(",");

        if (sArray != null && sArray.length == 2) {
            try {
                Log.e(TAG, "4: " + System.currentTimeMillis());
                // Decode errors, such as invalid base64, are printed and leave the result null.
                byte[] encodeByte = Base64.decode(sArray[1], Base64.DEFAULT);
                photoBitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
                        encodeByte.length);
                Log.e(TAG, "5: " + System.currentTimeMillis());
            } catch (Exception ex) {
                Log.e(TAG, "6: " + System.currentTimeMillis());

                ex.printStackTrace();
            }
        }

        return photoBitmap;
    }

    /**
     * 下载图片或视频
     */
    private void downloadMedia() {
        // An empty source returns without clearing downloading; savePhoto only calls this with an
        // http source.
        if (TextUtils.isEmpty(defaultText)) {
            return;
        }
        // The MIME type is guessed from the name's extension alone, so a URL ending in ".mp4"
        // counts as video and one with no known extension counts as an image.
        String contentType = URLConnection.guessContentTypeFromName(defaultText);
        boolean isVideo = false;
        if (contentType != null && contentType.startsWith("video")) {
            isVideo = true;
        }
        Uri uri = Uri.parse(defaultText);
        String fileName = uri.getLastPathSegment();

        // ".jpg" is the default when the last path segment has no dot.
        String extension = ".jpg";
        if (!TextUtils.isEmpty(fileName)) {
            // Example: last segment "a.b.png" gives ".png"; "file" gives no split and keeps
            // ".jpg".
            String[] split = fileName.split("\\.");
            if (split.length > 1) {
                extension = "." + split[split.length - 1];
            }
        }

        // Videos are named "VID_<yyyyMMdd_HHmmss><ext>" under FOLDER_IN_SAVE_VIDEO; images take
        // their path from InFolder.getPhotoDownloadPath with the same extension.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
                .format(new Date());
        final StringBuilder path = new StringBuilder();
        if (isVideo) {
            path.append(InFolder.FOLDER_IN_SAVE_VIDEO)
                    .append(File.separator).append("VID_").append(timestamp)
                    .append(extension);
        } else {
            path.append(InFolder.getPhotoDownloadPath(extension));
        }
        // The photo download folder is created for videos too; the video folder itself is not
        // created here.
        File file = new File(InFolder.FOLDER_PHOTO_DOWNLOAD);
        if (!file.exists()) {
            file.mkdirs();
        }
        List<BatchFileDownLoader.DownloadItem> downloadList = new ArrayList<>();
        downloadList.add(new BatchFileDownLoader.DownloadItem("1", defaultText, path.toString()));
        BatchFileDownLoader downloader = new BatchFileDownLoader();
        downloader.download(this, downloadList);
        final boolean videoFlag = isVideo;
        // Both result paths close the dialog and clear downloading. A failure deletes the partial
        // file; a success registers the file with the media store as video or image.
        downloader.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
            @Override
            public void onProgress(int value) {
                Log.e(TAG, "progress: " + value);
            }

            @Override
            public void onFailed(List<BatchFileDownLoader.DownloadItem> failedItems) {
                toastShort("下载失败");
                FileUtil.delete(path.toString());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                downloading = false;
            }

            @Override
            public void onSuccess() {
                toastShort("下载成功");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (videoFlag) {
                    SystemDBUtil.insertVideoMediaDB(
                            BrowserForNativeActivity.this, path.toString());
                } else {
                    SystemDBUtil.insertMediaDB(BrowserForNativeActivity.this,
                            path.toString());
                }
                downloading = false;
            }
        });
    }

    /**
     * Each binding call creates a new LoginSupport, so onActivityResult forwards results to the
     * latest one; the login result then reaches handleData.
     */
    private void bindSina() {
        loginSupport = new LoginSupport();
        loginSupport.init(this);
        loginSupport.sinaLogin(this);

    }

    public void GoToBindQQ() {
        loginSupport = new LoginSupport();
        loginSupport.init(this);
        loginSupport.qqLogin(this);
    }

    public void GoToBindWX() {
        loginSupport = new LoginSupport();
        loginSupport.init(this);
        loginSupport.wexinLogin(this);

    }

    /**
     * Posts type, open_id, access_token and expires_in to client/account/bind, plus user_info when
     * it is non-empty. Success shows a toast and reloads the page so it reflects the new binding;
     * a failure response shows a message chosen by its code.
     */
    private void bindAccount(int type, String openId, String accessToken,
            String expiresIn, String userInfo) {
        Log.e(TAG, "doBinding");

        HttpLauncher launcher = new HttpLauncher(this, 1,
                Constants.Link.HOST, "client/account/bind");
        launcher.putParam("type", "" + type, true);
        launcher.putParam("open_id", openId, true);
        launcher.putParam("access_token", accessToken, true);
        launcher.putParam("expires_in", expiresIn, true);
        if (!TextUtils.isEmpty(userInfo)) {
            launcher.putParam("user_info", userInfo, false);
        }
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object obj) {
                BeanBaseAccountBind response = (BeanBaseAccountBind) obj;
                Log.e("BeanBaseAccountBind:", "success" + response.toString());
                if (response.succ) {
                    Toast.makeText(BrowserForNativeActivity.this, R.string.bussiness_bind_success, Toast.LENGTH_SHORT).show();
                    reloadPage();
                    Log.e("BeanBaseAccountBind", "绑定成功:");
                } else {
                    Log.e("BeanBaseAccountBind", "绑定失败:");
                    if (!TextUtils.isEmpty(response.code)) {
                        // Code "20123" gets its own resource message; other codes show the
                        // server's msg when it has one, and no code shows nothing.
                        if (response.code.equals("20123")) {
                            Toast.makeText(BrowserForNativeActivity.this, R.string.bussiness_account_bind_error_hint, Toast.LENGTH_SHORT).show();
                            Log.e("BeanBaseAccountBind", "绑定shibai20123:");
                        } else if (!TextUtils.isEmpty(response.msg)) {
                            Toast.makeText(BrowserForNativeActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                            Log.e("BeanBaseAccountBind", "绑定shiabai:");
                        }
                    }
                }
            }

            // A transport failure shows a generic bind-failed toast.
            @Override
            public void doFailure(int errorType, String throwableInfo) {
                Log.e("BeanBaseAccountBind:", "failed" + throwableInfo);
                Toast.makeText(BrowserForNativeActivity.this, R.string.bussiness_bind_failed, Toast.LENGTH_SHORT).show();
            }
        });

        launcher.excute(BeanBaseAccountBind.class);
    }

    /**
     * Adds one PublishStatusView, type 3, per new publish id, so a repeated event for the same id
     * adds no second row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartPublishEvent event){
        long id = event.beanSet.mBeanPublish.idNine;
        if (!publishingIds.contains(id)) {
            publishingIds.add(id);
            PublishStatusView publishStatusView = new PublishStatusView(this);
            publishStatusView.setPublishInfo(id, 3);
            publishStatusView.addSelf(publishContainer);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostPhotoInfoEvent event) {
        // The page reloads with the photo id only for publishes started while this screen was open
        // and only when the result has photo_info.
        if (publishingIds.contains(event.idNine) && event.photoInfo != null && event.photoInfo.photo_info != null)
            loadPhotoInfo(event.photoInfo);
    }

    /**
     * Same as StartPublishEvent but for video publishes, with status view type 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishVideoStartEvent event) {
        long id = event.id;
        if (!publishingIds.contains(id)) {
            publishingIds.add(id);
            PublishStatusView publishStatusView = new PublishStatusView(this);
            publishStatusView.setPublishInfo(id, 4);
            publishStatusView.addSelf(publishContainer);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishVideoCompletedEvent event) {
        if (publishingIds.contains(event.id)) {
            // The video's photo info comes from PublishVideoHelper's stored status for that id;
            // without it nothing reloads.
            BeanVideoStatus beanVideoStatus = PublishVideoHelper.get().getBeanVideoStatus(event.id);
            if (beanVideoStatus != null && beanVideoStatus.photoInfo != null) {
                loadPhotoInfo(beanVideoStatus.photoInfo.data);
            }
        }
    }

    /**
     * Asks the page for values again, then after 500 ms reloads the page with a photo_id parameter
     * when the result has a non-empty photo id.
     */
    private void loadPhotoInfo(final BeanPhotoInfo.BeanBasePhotoInfoData data) {
        injectShareParams();
        // Reload the page with the published photo id appended, after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data != null && data.photo_info != null && !TextUtils.isEmpty(data.photo_info.id)) {
                    // A page-supplied redirect is preferred; its host is checked with
                    // isHostInDomain against WHITE_LIST_1 to WHITE_LIST_5 and the path against
                    // WHITE_PATH_6.
                    if (!TextUtils.isEmpty(currentUrl)) {
                        Uri uri = Uri.parse(currentUrl);
                        String host = uri.getHost();
                        if (host == null) {
                            host = "";
                        }
                        String sign = uri.getQueryParameter("sign");
                        // Concatenating with "" lets contains run even when the path is null.
                        String path = "" + uri.getPath();

                        if (TextUtils.isEmpty(sign)
                                &&
                                (isHostInDomain(host, WebViewConstants.WhiteList.WHITE_LIST_1)
                                        || isHostInDomain(host, WebViewConstants.WhiteList.WHITE_LIST_2)
                                        || isHostInDomain(host, WebViewConstants.WhiteList.WHITE_LIST_3)
                                        || isHostInDomain(host, WebViewConstants.WhiteList.WHITE_LIST_4)
                                        || isHostInDomain(host, WebViewConstants.WhiteList.WHITE_LIST_5)
                                        || path.contains(WebViewConstants.WhiteList.WHITE_PATH_6))
                                ) {
                            final StringBuilder newUrl = new StringBuilder();

                            HtmlCore htmlCore = new HtmlCore(BrowserForNativeActivity.this, currentUrl, new HtmlCore.OnUrlGeneratedListener() {
                                @Override
                                public void onGenerated(boolean ok, String url) {
                                    Log.e("onGenerated", " after url: " + url);
                                    newUrl.append(url);
                                    // The photo id is added with "&", so the URL from HtmlCore
                                    // must already have a query. Example: "…?a=1&sign=s" becomes
                                    // "…?a=1&sign=s&photo_id=42".
                                    newUrl.append("&").append("photo_id").append("=").append(data.photo_info.id);
                                    LogUtil.d(TAG, "newurl: " + newUrl.toString());
                                    webView.loadUrl(newUrl.toString());
                                }
                            });
                            htmlCore.generateUrl();
                        } else {
                            StringBuilder newUrl = new StringBuilder();
                            // Example for the unsigned path: "…/p" becomes "…/p?photo_id=42", and
                            // "…/p?a=1" becomes "…/p?a=1&photo_id=42".
                            if (uri.toString().contains("?")) {
                                newUrl.append(uri).append("&").append("photo_id").append("=").append(data.photo_info.id);
                                webView.loadUrl(newUrl.toString());
                            } else {
                                newUrl.append(uri).append("?").append("photo_id").append("=").append(data.photo_info.id);
                                webView.loadUrl(newUrl.toString());
                            }
                        }
                    } else {
                        // Without a redirect, the launch URL in urlBuilder is extended in place,
                        // so each further event adds another photo_id parameter to the same
                        // builder.
                        if (urlBuilder.toString().contains("?")) {
                            urlBuilder.append("&").append("photo_id").append("=").append(data.photo_info.id);
                        } else {
                            urlBuilder.append("?").append("photo_id").append("=").append(data.photo_info.id);
                        }
                        if (!TextUtils.isEmpty(urlBuilder.toString()) && webView != null) {
                            webView.loadUrl(urlBuilder.toString());
                        } else {
                            showToast("WebView Error");
                        }
                    }
                }
            }
        }, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoToBindSinaEvent event) {
        bindSina();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoToShareWXEvent event) {
        // The callback name is kept for the ShareResultEvent that ends this share.
        shareCallbackName = event.callback;
        shareToWXCircle(event.type, event.imageOnlyType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoToBindWXEvent event) {
        GoToBindWX();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoBindQQEvent event) {
        GoToBindQQ();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostStoryCallbackEvent event) {
        // A null event leaves the earlier story callback in place.
        if (null != event)
            mStoryCallback = event.storyCallback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishWithSetDiaryCoverEvent event) {
        Intent intent = new Intent();
        if (event != null && !TextUtils.isEmpty(event.diaryCover)) {
            intent.putExtra("diary_cover", event.diaryCover);
        }
        // Result code 10000 goes back with the cover in diary_cover, only when one was given.
        setResult(10000, intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InitGoToPrintBtn event) {
        if (null != event)
            initGotoPrintBtn(event.methodName, event.btnName, event.btnColor);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateWXPayEvent event) {
        if (null != event) {//微信充值支付
            // These values decide what the next WXPayEvent does: ignore it, only reload, or load
            // the result page found in apUrl.
            apUrl = event.apUrl;
            reloadOnPayResult = event.isWXRecharge;
            isCachedFlag = event.isUseNewPayComponent;
        }
    }

    /**
     * Uses the template with these ids through AKeyUseUtil and passes its pasters and art texts to
     * usePasters; empty ids do nothing.
     */
    public void goToWordArt(final String pid, final String pcid) {
        if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(pcid)) {
            return;
        }

        progressDialog = ProgressDialog.show(this, "提示", "正在下载模板...");
        AKeyUseUtil.AKeyUserInfo info = new AKeyUseUtil.AKeyUserInfo();
        info.pid = pid;
        info.pcid = pcid;
        info.type = 0;
        AKeyUseUtil.use(this, info, new AKeyUseUtil.DefaultAKeyUseListener() {
            @Override
            public boolean onSuccess(BeanAKeyUse bean) {
                if (progressDialog != null){
                    progressDialog.dismiss();
                }
                // A response without succ or data only closes the dialog; returning true tells
                // AKeyUseUtil the response was handled.
                if (bean != null && bean.succ && bean.data != null) {
                    usePasters(bean.data.paster, bean.data.wordart);
                }
                return true;
            }

            @Override
            public void onFailure(int code) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                toastShort(getString(R.string.business_download_failed));
            }
        });
    }

    /**
     * Copies the template pasters into BeanPaster items, keeping their source in type, and hands
     * them over in one of two ways depending on where the user came from.
     */
    private void usePasters(List<BeanAKeyUse.PasterItem> pasters, List<BeanArtText> arttexts) {
        List<BeanPaster> listPasters = new ArrayList<>();
        if (pasters != null) {
            for (BeanAKeyUse.PasterItem paster : pasters) {
                BeanPaster item = new BeanPaster();
                item.id = paster.id;
                item.name = paster.name;
                item.url = paster.url;
                //贴纸消息是从一键使用模板来的
                item.type = paster.from;
                item.location = paster.location;
                listPasters.add(item);
            }
        }
        // From the publish flow the pasters and art texts go back over EventBus, the paster mall
        // is closed, and this screen finishes.
        if (PageUtils.isFromPublish()) {
            GetPasterFromPasterMallGroup event = new GetPasterFromPasterMallGroup();
            event.pasters = listPasters;
            EventBus.getDefault().post(event);
            if (arttexts != null) {
                GetRawArtTextEvent e = new GetRawArtTextEvent();
                e.artTexts = arttexts;
                EventBus.getDefault().post(e);
            }
            EventBus.getDefault().post(new KillPasterMallEvent());
            finish();
        } else {
            // Otherwise they are parked in static BigObject fields and the camera screen is opened
            // to pick them up.
            BigObject.sPassToPublicPasters = listPasters;
            BigObject.sPassToPublicArtTexts = arttexts;
            Router.buildParams().withString("from", "camera_from_one_key_use").toActivity(this, "camera/camera");
        }
    }




    /**
     * APP发起支付
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RefreshWebviewPayEvent event) {
        // Starts a payment requested by the page: a background thread decodes the parameters and
        // starts the WXPay ("wp") or AliPay ("ap") flow, and any other type shows an error toast.
        if(PatchProxy.isSupport(new Object[]{event},this,changeQuickRedirect,false, 333,new Class[] {RefreshWebviewPayEvent.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 333,new Class[] {RefreshWebviewPayEvent.class}, Void.TYPE);
            return;
        }
        // Every open browser receives the event; only the one whose context matches it acts.
        if (event != null && event.context != null && event.context.equals(this)) {
        	final BrowserForNativeActivity mContext = this;

        	new Thread(new Runnable() {

                // type stays "" when the event has none, which falls into the invalid-data branch.
                private String type = "";
                //支付返回的参数
                private String objectString;


                @Override
                public void run() {
                    if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false, 366,new Class[0],Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 366,new Class[0], Void.TYPE);
                        return;
                    }
                    if(!TextUtils.isEmpty(event.type)) {
                        type = event.type;
                    }

                    objectString = event.apss;

                    if(!TextUtils.isEmpty(objectString)) {
                        // The decoded text is also kept in apUrl, so a later WXPayEvent can read
                        // return_url and out_trade_no from it.
                        apUrl = URLDecoder.decode(objectString);
                        //微信支付
                        if("wp".equals(type)) {
                            //解析数据
                            WXPayBean wxPayBean = JSON.parseObject(apUrl, WXPayBean.class);
                            //拉起微信支付
                            WXPay wxPay = new WXPay(mContext);
                            // isExistAccount decides whether WXPay can start; otherwise a toast is
                            // shown on the UI thread, since this runs on a background thread.
                            if(wxPay.isExistAccount()) {
                                wxPay.pay(wxPayBean);
                            } else {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,367,new Class[0],Void.TYPE)){
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 367, new Class[0], Void.TYPE);
                                            return;
                                        }
                                        ToastUtil.showTextShort(BrowserForNativeActivity.this, "\u60a8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\u54e6");
                                    }
                                });
                            }

                            //支付宝支付
                        } else if("ap".equals(type)) {
                            Uri uri = Uri.parse("http://a?" + apUrl);
                            final String return_url = uri.getQueryParameter("return_url");
                            final String out_trade_no = uri.getQueryParameter("out_trade_no");

                            // Each AliPay outcome loads the signed result page: success with
                            // status 1, failure with 0 and the error text, unknown with 2; a user
                            // cancel does nothing.
                            AliPay aliPay = new AliPay(mContext, new OnResponseListener() {
                                @Override
                                public void onUserCancel(int result) {

                                }

                                @Override
                                public void onSuccessListener(int result) {
                                    if(PatchProxy.isSupport(new Object[]{new Integer(result)}, this, changeQuickRedirect, false, 368, new Class[]{Integer.TYPE}, Void.TYPE)){
                                        PatchProxy.accessDispatch(new Object[]{new Integer(result)}, this, changeQuickRedirect, false, 368, new Class[]{Integer.TYPE}, Void.TYPE);
                                        return;
                                    }
                                    loadPayResultUrl(return_url, out_trade_no, 1, "");
                                }

                                @Override
                                public void onFailListener(final int result, final String resultString) {
                                    if(PatchProxy.isSupport(new Object[]{new Integer(result), resultString}, this, changeQuickRedirect, false, 369, new Class[]{Integer.TYPE, String.class}, Void.TYPE)){
                                        PatchProxy.accessDispatch(new Object[]{new Integer(result), resultString}, this, changeQuickRedirect, false, 369, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                                        return;
                                    }
                                    loadPayResultUrl(return_url, out_trade_no, 0, resultString);
                                }

                                @Override
                                public void onUnKnowListener(int result) {
                                    if(PatchProxy.isSupport(new Object[]{new Integer(result)}, this, changeQuickRedirect, false, 370, new Class[]{Integer.TYPE}, Void.TYPE)){
                                        PatchProxy.accessDispatch(new Object[]{new Integer(result)}, this, changeQuickRedirect, false, 370, new Class[]{Integer.TYPE}, Void.TYPE);
                                        return;
                                    }
                                    loadPayResultUrl(return_url, out_trade_no, 2, "");
                                }
                            });
                            boolean isPaySuccess = false;
                            if(!TextUtils.isEmpty(objectString)) {
                                // AliPay receives the undecoded apss string, not the decoded
                                // apUrl.
                                aliPay.pay(objectString);
                                isPaySuccess = true;
                            }
                            if(!isPaySuccess) {
                                //未知错误(支付参数为空)
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,371,new Class[0],Void.TYPE)){
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 371, new Class[0], Void.TYPE);
                                            return;
                                        }
                                        ToastUtil.showTextShort(mContext, "\u672a\u77e5\u9519\u8bef CODE=20002");
                                    }
                                });
                            }
                            //非法数据
                        } else {
                            // Types other than "wp" and "ap" show an error toast on the main
                            // thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,372,new Class[0],Void.TYPE)){
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 372, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    ToastUtil.showTextShort(mContext, "\u672a\u77e5\u9519\u8bef CODE=20001");
                                }
                            });
                        }
                    }
                }
            }).start();
        }
    }


    /**
     * 加载支付结果的Url
     * @param status 0：失败，1：成功，2：状态不明
     */
    private void loadPayResultUrl(String return_url, final String out_trade_no, final int status, final String message) {
        // Signs return_url through HtmlCore, then on the main thread shows a toast for the status
        // and loads the signed URL with orderid and succ added. Example: url "R?x=1", order "N",
        // status 1 load "R?x=1&orderid=N&succ=1"; status 0 or 2 use succ=0. Nothing loads when the
        // URL or order id is empty.
        if(PatchProxy.isSupport(new Object[]{return_url, out_trade_no, new Integer(status), message},this,changeQuickRedirect,false, 334,new Class[] {String.class, String.class, Integer.TYPE, String.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{return_url, out_trade_no, new Integer(status), message}, this, changeQuickRedirect, false, 334,new Class[] {String.class, String.class, Integer.TYPE, String.class}, Void.TYPE);
        }else{
            // Kept in a final local so the posted runnables can show toasts.
            final Context context = this;
            HtmlCore htmlCore = new HtmlCore(this, return_url, new HtmlCore.OnUrlGeneratedListener() {
                @Override
                public void onGenerated(boolean isSuccess, final String url) {
                    if(PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), url},this,changeQuickRedirect,false,373,new Class[] {Boolean.TYPE, String.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), url}, this, changeQuickRedirect, false, 373, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
                    }else{
                        if(status == 1) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,374,new Class[0],Void.TYPE)){
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 374, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    ToastUtil.showTextShort(context, "\u652f\u4ed8\u6210\u529f");
                                    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(out_trade_no)) {
                                        return;
                                    }
                                    // "?" or "&" is chosen by whether the signed URL already has a
                                    // query.
                                    String suffix = url.contains("?") ? "&" : "?";
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(url).append(suffix).append("orderid=").append(out_trade_no).append("&succ=1");
                                    webView.loadUrl(sb.toString());
                                    LogUtil.e("WXPayEvent", "url:" + sb.toString());
                                }
                            });
                        } else if(status == 0) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,375,new Class[0],Void.TYPE)){
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 375, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    ToastUtil.showTextShort(context, "\u652f\u4ed8\u5931\u8d25: " + message);
                                    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(out_trade_no)) {
                                        return;
                                    }
                                    String suffix = url.contains("?") ? "&" : "?";
                                    webView.loadUrl(url + suffix + "orderid=" + out_trade_no + "&succ=0");
                                }
                            });
                        } else {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,376,new Class[0],Void.TYPE)){
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 376, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    ToastUtil.showTextShort(context, "\u672a\u77e5\u9519\u8bef CODE=20004");
                                    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(out_trade_no)) {
                                        return;
                                    }
                                    String suffix = url.contains("?") ? "&" : "?";
                                    webView.loadUrl(url + suffix + "orderid=" + out_trade_no + "&succ=0");
                                }
                            });
                        }
                    }
                }
            });
            htmlCore.generateUrl();
        }

    }

    /**
     * APP发起支付——支付宝支付结果
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AliPayEvent event) {
        // Handles AliPay results meant for this screen: with a return_url the result page loads,
        // otherwise the current page reloads.
        if(PatchProxy.isSupport(new Object[]{event},this,changeQuickRedirect,false, 335,new Class[] {AliPayEvent.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 335,new Class[] {AliPayEvent.class}, Void.TYPE);
            return;
        }
        if (event != null && event.context == this && webView != null) {
            if (!TextUtils.isEmpty(event.return_url)) {
                loadPayResultUrl(event.return_url, event.order_id, event.status, event.code);
            } else {
                webView.reload();
            }
        }
    }

    /**
     * APP发起支付——支付结果
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PayEvent event) {
        // Same as the AliPay event but for the general PayEvent, whose return page is in
        // callbackUrl.
        if(PatchProxy.isSupport(new Object[]{event},this,changeQuickRedirect,false,336,new Class[] {PayEvent.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 336,new Class[] {PayEvent.class}, Void.TYPE);
            return;
        }
        if (event != null && event.context == this && webView!= null) {
            if (!TextUtils.isEmpty(event.callbackUrl)) {
                loadPayResultUrl(event.callbackUrl, event.orderId, event.status, event.code);
            } else {
                webView.reload();
            }
        }
    }

    /**
     * APP发起支付——微信支付
     * @param event 微信返回回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXPayEvent event) {
        // Order of checks: isCachedFlag ignores the result; reloadOnPayResult only reloads; an
        // empty apUrl reloads; otherwise apUrl is parsed as BeanWxPay and the result page is
        // loaded through handleWxPayResult.
        if(PatchProxy.isSupport(new Object[]{event},this,changeQuickRedirect,false, 337,new Class[] {WXPayEvent.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 337,new Class[] {WXPayEvent.class}, Void.TYPE);
            return;
        }
        BaseResp resp = event.getBaseResp();

        if (isCachedFlag) {
            return;
        }

        if (reloadOnPayResult && webView != null) {
            reloadOnPayResult = false;
            webView.reload();

        } else {

            // The flag is cleared on every path, so it covers only one payment result.
            reloadOnPayResult = false;
            if (TextUtils.isEmpty(apUrl)) {
                webView.reload();
            } else {
                BeanWxPay beanWxPay;
                try {
                    // Unparsable parameters reload the page and clear apUrl so later results don't
                    // reuse them.
                    beanWxPay = JSON.parseObject(apUrl, BeanWxPay.class);
                } catch (Exception e) {
                    webView.reload();
                    apUrl = null;
                    return;
                }
                String return_url = beanWxPay.return_url;
                String out_trade_no = beanWxPay.out_trade_no;
                handleWxPayResult(resp.getType(), resp.errCode, return_url, out_trade_no);
            }
        }
    }

    /**
     * Only response type 5 is handled. errCode 0 loads the result page as a success; -1 to -5 load
     * it as a failure with the code as message; other codes do nothing. Example: errCode -2 calls
     * loadPayResultUrl with status 0 and message "-2".
     */
    private void handleWxPayResult(int type, int errCode, String return_url, String out_trade_no) {
        if(PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(errCode), return_url, out_trade_no},this,changeQuickRedirect,false, 338,new Class[] {Integer.TYPE, Integer.TYPE, String.class, String.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(errCode), return_url, out_trade_no}, this, changeQuickRedirect, false, 338,new Class[] {Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        //5：微信支付的回调类型
        if (type == 5) {
            switch (errCode) {
                case 0:
                    //1是支付成功,0是失败
                    loadPayResultUrl(return_url, out_trade_no, 1, "0");
                    break;
                case -1:
                    loadPayResultUrl(return_url, out_trade_no, 0, "-1");
                    break;
                case -2:
                    loadPayResultUrl(return_url, out_trade_no, 0, "-2");
                    break;
                case -3:
                    loadPayResultUrl(return_url, out_trade_no, 0, "-3");
                    break;
                case -4:
                    loadPayResultUrl(return_url, out_trade_no, 0, "-4");
                    break;
                case -5:
                    loadPayResultUrl(return_url, out_trade_no, 0, "-5");
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 收到事件后延迟重新加载当前页面，并在URL后追加 diy_id,s 参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(H5ToCustomPasterRefreshEvent event) {
        // Shows a loading dialog and asks the page for values, then after 1000 ms reloads the
        // page-supplied redirect with diy_id and s appended, signing it first when it is unsigned
        // and listed.
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 339, new Class[]{H5ToCustomPasterRefreshEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 339, new Class[]{H5ToCustomPasterRefreshEvent.class}, Void.TYPE);
        } else {
            dialogHelper.showLoadingDialog();
            injectShareParams();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 377, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 377, new Class[0], Void.TYPE);
                    } else {
                        dialogHelper.hideLoadingDialog();
                        // Nothing reloads without an s value or a redirect URL, but the loading
                        // dialog is still closed.
                        if (event.s != null && !TextUtils.isEmpty(currentUrl)) {
                            Uri uri = Uri.parse(currentUrl);
                            String hostName = uri.getHost();
                            String originSign = uri.getQueryParameter("sign");
                            StringBuilder mStringBuilder;
                            String uriPath = "" + uri.getPath();
                            if (TextUtils.isEmpty(originSign)
                                    && (isHostInDomain(hostName, WebViewConstants.WhiteList.WHITE_LIST_1)
                                    || isHostInDomain(hostName, WebViewConstants.WhiteList.WHITE_LIST_2)
                                    || isHostInDomain(hostName, WebViewConstants.WhiteList.WHITE_LIST_3)
                                    || isHostInDomain(hostName, WebViewConstants.WhiteList.WHITE_LIST_4)
                                    || isHostInDomain(hostName, WebViewConstants.WhiteList.WHITE_LIST_5)
                                    || uriPath.contains(WebViewConstants.WhiteList.WHITE_PATH_6))) {
                                mStringBuilder = new StringBuilder();
                                HtmlCore mHtmlCore = new HtmlCore(BrowserForNativeActivity.this, currentUrl, new HtmlCore.OnUrlGeneratedListener() {
                                    @Override
                                    public void onGenerated(boolean success, String url) {
                                        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), url}, this, changeQuickRedirect, false, 378, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), url}, this, changeQuickRedirect, false, 378, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
                                        } else {
                                            Log.e("onGenerated", " after url: " + url);
                                            // Both parameters are added with "&", so the signed
                                            // URL is expected to carry a query already.
                                            mStringBuilder.append(url).append("&").append("diy_id").append("=").append(event.diy_id).append("&").append("s").append("=").append(event.s);
                                            webView.loadUrl(mStringBuilder.toString());
                                        }
                                    }
                                });
                                mHtmlCore.generateUrl();
                            } else {
                                mStringBuilder = new StringBuilder();
                                // The separator is chosen by whether the redirect already has a
                                // "?". Example: "…/p" becomes "…/p?diy_id=7&s=x".
                                if (currentUrl.contains("?")) {
                                    mStringBuilder.append(uri).append("&").append("diy_id").append("=").append(event.diy_id).append("&").append("s").append("=").append(event.s);
                                    LogUtil.d(TAG, "newurl: " + mStringBuilder.toString());
                                } else {
                                    mStringBuilder.append(uri).append("?").append("diy_id").append("=").append(event.diy_id).append("&").append("s").append("=").append(event.s);
                                }

                                webView.loadUrl(mStringBuilder.toString());
                            }

                        }
                    }
                }
            }, 1000);
        }

    }

    /**
     * Like matchesDomain, but lowercases with the default locale and handles a leading dot
     * separately: with ".shop.com", "a.shop.com" and "shop.com" match, while "myshop.com" does
     * not.
     */
    private static boolean isHostInDomain(String host, String domain) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        String h = host.toLowerCase();
        String d = domain.toLowerCase();
        if (d.startsWith(".")) {
            return h.endsWith(d) || h.equals(d.substring(1));
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareResultEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 340, new Class[]{ShareResultEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 340, new Class[]{ShareResultEvent.class}, Void.TYPE);
            return;
        }
        // Each result calls the matching function on the window object named by the last
        // GoToShareWXEvent; with no name nothing is called.
        String type = event.type;
        if ("succ".equals(type)) {
            if (!TextUtils.isEmpty(shareCallbackName))
                webView.loadUrl("javascript:window." + shareCallbackName + ".succ()");
        } else if ("cancel".equals(type)) {
            if (!TextUtils.isEmpty(shareCallbackName))
                webView.loadUrl("javascript:window." + shareCallbackName + ".cancel()");
        } else if ("error".equals(type)) {
            if (!TextUtils.isEmpty(shareCallbackName))
                webView.loadUrl("javascript:window." + shareCallbackName + ".error()");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebViewRefrshH5infoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 341, new Class[]{WebViewRefrshH5infoEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 341, new Class[]{WebViewRefrshH5infoEvent.class}, Void.TYPE);
        } else {
            // Lets other screens ask this page to re-send its share values.
            injectShareParams();
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryStartEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 342, new Class[]{StoryStartEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 342, new Class[]{StoryStartEvent.class}, Void.TYPE);
            return;
        }
        // The page's story object gets start() only when it registered a callback name.
        if (!TextUtils.isEmpty(mStoryCallback)) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("javascript:window.");
            stringBuffer.append(mStoryCallback);
            stringBuffer.append(".").append("start()");
            webView.loadUrl(stringBuffer.toString());
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryCompleteEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 343, new Class[]{StoryCompleteEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 343, new Class[]{StoryCompleteEvent.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(mStoryCallback)) {
            // Status 2001 calls end with the remote id escaped into a single-quoted literal; any
            // other status calls error().
            if (event.statusCode == 2001) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("javascript:window.");
                stringBuffer.append(mStoryCallback);
                stringBuffer.append(".").append("end(");
                StringBuffer mResults = new StringBuffer();
                mResults.append("'");
                mResults.append(escapeJsString(String.valueOf(event.remote_id)));
                mResults.append("'");

                stringBuffer.append(mResults);
                stringBuffer.append(")");
                webView.loadUrl(stringBuffer.toString());
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("javascript:window.");
                stringBuffer.append(mStoryCallback);
                stringBuffer.append(".").append("error()");
                webView.loadUrl(stringBuffer.toString());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrintCompleteEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 344, new Class[]{PrintCompleteEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 344, new Class[]{PrintCompleteEvent.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(event.callback)) {
            // 2001 calls succ(), 2005 calls cancel(), and any other code calls error() on the
            // window object named in the event.
            if (event.statusCode == 2001) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("javascript:window.");
                stringBuffer.append(event.callback);
                stringBuffer.append(".").append("succ()");
                webView.loadUrl(stringBuffer.toString());
            } else if (event.statusCode == 2005) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("javascript:window.");
                stringBuffer.append(event.callback);
                stringBuffer.append(".").append("cancel()");
                webView.loadUrl(stringBuffer.toString());
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("javascript:window.");
                stringBuffer.append(event.callback);
                stringBuffer.append(".").append("error()");
                webView.loadUrl(stringBuffer.toString());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileChooserEvent event) {
        // Kept until an image picked with request code SAVE_TO is returned to the page.
        cachedExtra = event.callback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebViewRefreshEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 345, new Class[]{WebViewRefreshEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 345, new Class[]{WebViewRefreshEvent.class}, Void.TYPE);
            return;
        }
        // Reloads only while the screen is alive and the WebView exists.
        if (!isFinishing()) {
            if (webView != null) {
                reloadPage();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WebViewCallBackEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 346, new Class[]{WebViewCallBackEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 346, new Class[]{WebViewCallBackEvent.class}, Void.TYPE);
            return;
        }
        // Status 0 calls cancel(), 1 calls succ with the escaped value or no argument, and 2 calls
        // fail with the escaped message or no argument; other statuses call nothing.
        if (event == null)
            return;

        if (!TextUtils.isEmpty(event.callback)) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("javascript:window.");
            stringBuffer.append(event.callback);
            switch (event.status) {
                case 0:
                    stringBuffer.append(".").append("cancel()");
                    webView.loadUrl(stringBuffer.toString());
                    break;
                case 1:
                    stringBuffer.append(".").append("succ(");
                    if (TextUtils.isEmpty(event.callbackValue)) {
                        stringBuffer.append(")");
                    } else {
                        StringBuffer mResults = new StringBuffer();
                        mResults.append("'");
                        mResults.append(escapeJsString(event.callbackValue));
                        mResults.append("'");

                        stringBuffer.append(mResults);
                        stringBuffer.append(")");
                    }
                    webView.loadUrl(stringBuffer.toString());
                    break;
                case 2:
                    String errorMsg = TextUtils.isEmpty(event.errorMsg) ? "" : "'" + escapeJsString(event.errorMsg) + "'";
                    stringBuffer.append(".").append("fail(" + errorMsg + ")");
                    webView.loadUrl(stringBuffer.toString());
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishAlbumEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 347, new Class[]{FinishAlbumEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 347, new Class[]{FinishAlbumEvent.class}, Void.TYPE);
            return;
        }
        // Closes this screen only when the album reports that story editing ended.
        if (event != null && event.isFinishStoryEdit()) {
            this.finish();
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '%': sb.append("\\u0025"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public Resources getResources() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 348, new Class[0], Resources.class)) {
            return (Resources) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 348, new Class[0], Resources.class);
        }
        // Each call applies a default Configuration to the Resources, so values such as the system
        // font scale are reset to their defaults before the resources are used.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Decodes the page's inline base64 image off the main thread, saves it as a JPEG at filePath,
     * registers it with the media store and clears downloading.
     */
    private class SavePhotoTask extends AsyncTask<String, String, Boolean> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String filePath;

        public SavePhotoTask(String f) {
            filePath = f;
        }

        @Override
        public void onPreExecute() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 411, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 411, new Class[0], Void.TYPE);
                return;
            }
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(String... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 412, new Class[]{String[].class}, Boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 412, new Class[]{String[].class}, Boolean.class);
            }
            // Reads the activity's defaultText on the background thread, the value the page last
            // passed to getDownUrl.
            Bitmap bitmap = decodeBase64Image();
            return saveBitmap(bitmap, new File(filePath));
        }

        @Override
        public void onPostExecute(Boolean s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 413, new Class[]{Boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 413, new Class[]{Boolean.class}, Void.TYPE);
                return;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Both outcomes close the dialog and clear downloading, so a new download can start.
            if (s) {
                toastShort("下载成功");
                SystemDBUtil.insertMediaDB(BrowserForNativeActivity.this, filePath);
            } else {
                toastShort("下载失败");
            }
            downloading = false;
        }
    }

    class JsOperation {
        public static ChangeQuickRedirect changeQuickRedirect;

        Activity mActivity;

        public JsOperation(Activity activity) {
            mActivity = activity;
        }

        /**
         * Handles an in-app protocol link from the page: sets needRefresh from its refresh
         * parameter so the page reloads on return, then opens the matching native page.
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getprotocol(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 399, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 399, new Class[]{String.class}, Void.TYPE);
                return;
            }
            InProtocolUtil inProtocolUtil = new InProtocolUtil(BrowserForNativeActivity.this);
            InProtocolParameters inProtocolParameters = inProtocolUtil.parseAll(url);
            // Only "1" or "true" ask for a refresh; any other value clears a refresh requested
            // earlier.
            if ("1".equals(inProtocolParameters.params.refresh) || "true".equals(inProtocolParameters.params.refresh)) {
                needRefresh = true;
            } else {
                needRefresh = false;
            }
            H5AnalyzeUtils.gotoPage(mActivity, url, "from_html");
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getImageUrl(String src) {
            if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, 400, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, 400, new Class[]{String.class}, Void.TYPE);
                return;
            }
            // Image values are normalized, so a protocol-relative URL from the page becomes http.
            mShareImageUrl = normalizeImageUrl(src);
        }

        /**
         * The description, link, title and callback getters store the page's value unchanged,
         * including "".
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getDesc(String src) {
            mShareDesc = src;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getUrl(String url) {
            mShareUrl = url;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getTitle(String t) {
            mShareTitle = t;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getCallback(String callback) {
            mShareCallback = callback;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getRedirect(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 401, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 401, new Class[]{String.class}, Void.TYPE);
                return;
            }
            // Stored as currentUrl; reload, paster and photo events use it as the page to reload.
            currentUrl = url;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getDownUrl(String src) {
            if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, 402, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, 402, new Class[]{String.class}, Void.TYPE);
                return;
            }
            // The value is stored first and then used at once when a download is waiting for it;
            // otherwise it is just kept until the next page finish clears it.
            defaultText = src;
            if (downloading) {
                savePhoto();
            }
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getShareImageUrl(String src) {
            if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, 403, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, 403, new Class[]{String.class}, Void.TYPE);
                return;
            }
            imageShareUrl = src;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getClientBackUrl(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 404, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 404, new Class[]{String.class}, Void.TYPE);
                return;
            }
            // An empty value turns off backUrl handling; "close" makes back close the screen.
            backUrl = url;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getWmpShareTitle(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 405, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 405, new Class[]{String.class}, Void.TYPE);
                return;
            }
            wmpShareTitle = url;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getWmpShareLink(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 406, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 406, new Class[]{String.class}, Void.TYPE);
                return;
            }
            wmpShareLink = url;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getWmpShareDesc(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 407, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 407, new Class[]{String.class}, Void.TYPE);
                return;
            }
            wmpShareDesc = url;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getWmpShareImgSrc(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 408, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 408, new Class[]{String.class}, Void.TYPE);
                return;
            }
            wmpShareImgSrc = url;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getWmpSharePath(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 409, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 409, new Class[]{String.class}, Void.TYPE);
                return;
            }
            wmpSharePath = url;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getWmpAppId(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 410, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 410, new Class[]{String.class}, Void.TYPE);
                return;
            }
            wmpAppId = url;
        }
    }

    /**
     * 异步任务来完成base64 encode
     */
    private static class Base64Task extends AsyncTask<Uri, Void, String> {
        /**
         * Encodes the picked image as a JPEG data URL off the main thread and passes it to the
         * page's file-chooser callback; the activity is held weakly so the task does not keep a
         * finished screen alive.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<BrowserForNativeActivity> activityRef;

        public Base64Task(BrowserForNativeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 395, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 395, new Class[0], Void.TYPE);
                return;
            }
            // The loading dialog shows only while the activity is still reachable.
            BrowserForNativeActivity activity = activityRef.get();
            if (activity != null) {
                activity.dialogHelper.showLoadingDialog();
            }
        }

        @Override
        public String doInBackground(Uri... params) {
            return PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 396, new Class[]{Uri[].class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 396, new Class[]{Uri[].class}, String.class) : encodeImageToBase64(params[0]);
        }

        /**
         * Returns "data:image/jpeg;base64,<data>" with CR and LF removed so it fits in one
         * JavaScript string, or null when the activity is gone or the image cannot be read.
         */
        private String encodeImageToBase64(Uri imageUri) {
            String base64 = null;
            if (PatchProxy.isSupport(new Object[]{imageUri}, this, changeQuickRedirect, false, 397, new Class[]{Uri.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{imageUri}, this, changeQuickRedirect, false, 397, new Class[]{Uri.class}, String.class);
            }
            try {
                BrowserForNativeActivity activity = activityRef.get();
                if (activity != null) {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), imageUri);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Re-encoding at quality 100 turns any source format into JPEG, matching the
                    // image/jpeg prefix.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    // The bitmap is recycled once its bytes are in the stream, to free memory
                    // before the string is built.
                    bitmap.recycle();
                    //拼接数据头
                    base64 = "data:image/jpeg;base64," + base64;
                    //去掉换行
                    base64 = base64.replace("\n", "").replace("\r", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return base64;
        }

        @Override
        public void onPostExecute(String base64) {
            if (PatchProxy.isSupport(new Object[]{base64}, this, changeQuickRedirect, false, 398, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{base64}, this, changeQuickRedirect, false, 398, new Class[]{String.class}, Void.TYPE);
                return;
            }
            // Without the activity there is nothing to answer.
            BrowserForNativeActivity activity = activityRef.get();
            if (activity != null) {
                activity.dialogHelper.hideLoadingDialog();
                if (!TextUtils.isEmpty(base64)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // evaluateJavascript is used for the large data URL; base64 contains no
                        // quotes, so the single-quoted literal holds it unescaped. The call only
                        // runs on API 19 and above, matching the check in onActivityResult.
                        activity.webView.evaluateJavascript("window." + activity.cachedExtra + ".succ('" + base64 + "')", null);
                    }
                } else {
                    // A null or empty result calls the page's error function with a failure
                    // message.
                    activity.webView.loadUrl("javascript:window." + activity.cachedExtra + ".error('图片解析失败')");
                }
            }
        }
    }
}
