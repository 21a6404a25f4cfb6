package com.bellaza.app.component.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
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
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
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
import com.bellaza.infashion.lib.constant.WebViewConstants.WhiteList;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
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

public class X5BrowserForNativeActivity extends BaseActivity implements View.OnClickListener, IHandleData {
    private static final String TAG = X5BrowserForNativeActivity.class.getSimpleName();
    /**
     * Robust patch slot checked by the outer class's PatchProxy.isSupport calls; being static, one
     * value serves every instance of this activity.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static toggle for the refresh/stop button: true makes the next tap reload, false makes it
     * stop loading. refreshPage sets it false and showStopLoading sets it true, and because it is
     * static the state carries over between instances.
     */
    public static boolean mIsRefreshBtn;
    private View contentView;
    /**
     * Pending single-file result for the openFileChooser overloads (request code 1);
     * onActivityResult hands it one Uri or null and then clears it so it is answered only once.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Pending multi-file result for onShowFileChooser (request code 2); if the page opens a second
     * chooser before the first returns, the old callback is answered with null and then replaced.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Name of a page-side JavaScript object, taken from GoToShareWXEvent; the ShareResultEvent
     * handler calls its succ, cancel or error method. While it is empty that handler does nothing.
     */
    private String jsInterfaceName = "";
    /**
     * Global JavaScript function invoked with no arguments when the subtitle button is tapped; set
     * together with gotoPrintText by initGotoPrintBtn.
     */
    private String jsCallbackName = "";
    private String appName;
    private ImageView imageView;
    /**
     * Value of the "faq_feature01" extra; loadInitialUrl appends it verbatim to the URL when the
     * URL needs no signing.
     */
    private String currentTitle;
    private String wmpShareTitle;
    /**
     * Set from the closebtnhidden query flag; when true the close button stays hidden even if
     * there is back history.
     */
    private boolean closeButtonHidden;
    private LoginSupport loginSupport;
    private ShowSthUtil showSthUtil;
    private String jumpTo;
    /**
     * "file:" URI of the temp JPEG the camera writes into, read in onActivityResult for request
     * code 2 when the result Intent carries no data.
     */
    private String cameraImagePath;
    private TextView subtitleView;
    private String imageName;
    private ImageView backButton;
    private TextView closeButton;
    private ImageView forwardButton;
    private TextView titleView2;
    private LinearLayout container;
    private ProgressDialog progressDialog;
    private ProgressBar progressBar;
    /**
     * Decides, together with network state and isPublishing, whether the share button shows. It
     * starts from the "ifshowshare" extra (default true); applyUrlFlags only ever clears it, on
     * sharebtnhidden=1, so once false it stays false for this activity.
     */
    private boolean isLoading;
    /**
     * Holds the page's redirectUrl element value, reported through getRedirect.
     * RefreshWebviewEvent, appendPhotoIdAndLoad and H5ToCustomPasterRefreshEvent load this URL
     * (signed if needed) instead of plainly reloading. It is cleared to "" on every page finish
     * before injectShareParams asks for it again.
     */
    private String cachedTitle;
    /**
     * Last main-frame error code from onReceivedError; shown on the error view when non-zero and
     * sent with reportError.
     */
    private int errorCode;
    /**
     * Payment payload: set by UpdateWXPayEvent, or to the URL-decoded apss of a
     * RefreshWebviewPayEvent; the WXPayEvent handler parses it as BeanWxPay to get the return URL
     * and order number.
     */
    private String apUrl;
    /**
     * Controls whether the bottom toolbar container is visible. initWebViewFromIntent reads
     * "ifshowtoolsbar" into it, but applyUrlFlags runs right after and sets it from
     * showtoolsbar=1, so the URL flag decides the value used for the first layout.
     */
    private boolean isFinished;
    /**
     * True between a main-frame error and the next onPageStarted; onPageFinished checks it to
     * choose between the error view and the page.
     */
    private boolean hasLoadError = false;
    private boolean useJsBack;
    private ImageView shareButton;
    private boolean isRedirecting;
    private String gotoPrintText = "";
    /**
     * Set by initGotoPrintBtn; while true the subtitle button shows and the share button is
     * hidden. onPageFinished clears it after updating the views, so the state it sets is applied
     * at the next page finish and dropped at the one after.
     */
    private boolean isPublishing;
    /**
     * Name of the page object that receives the result of the request code 3 image pick (succ with
     * a base64 data URI, error or cancel); set by FileChooserEvent.
     */
    private String fileChooserCallback;
    private String wmpShareImgSrc = "";
    /**
     * Text color for the subtitle button; 0 means keep the color set in initViews.
     */
    private int gotoPrintTextColor;
    /**
     * Titles in load order, pushed by onReceivedTitle and popped on each in-WebView back step so
     * the title bar can show the previous page's title again.
     */
    private Stack<String> titleHistory = new Stack<>();
    /**
     * Guards against overlapping downloads: set when a picture or video download is requested and
     * cleared by savePhoto, SavePhotoTask or the downloader callbacks. While it is true,
     * getDownUrl treats the next reported URL as the file to save.
     */
    private boolean downloading;
    /**
     * From UpdateWXPayEvent.isUseNewPayComponent; while true the WXPayEvent handler returns
     * without doing anything.
     */
    private boolean isPayPending;
    /**
     * Whether the title bar wrapper is hidden; any non-empty tbhidden query value sets it, and
     * showErrorView forces it false so the bar shows on the error page.
     */
    private boolean tbHidden;
    /**
     * Requests one reload on the next onResume; set by ReloadWebViewEvent or by a bridge protocol
     * carrying refresh=1 or refresh=true.
     */
    private boolean needRefresh = false;
    private String userId;
    /**
     * From UpdateWXPayEvent.isWXRecharge; the next WXPayEvent then only reloads the page and
     * clears this flag.
     */
    private boolean isVisible;
    private String userName;
    private String userImg;
    public String mWebViewString;
    /**
     * Name of the page object that gets start, end and error calls for story events; set by
     * PostStoryCallbackEvent.
     */
    public String mStoryCallback;
    private View titleBarWrapper;
    private String fileName;
    /**
     * What the page reported through getDownUrl: either an http(s) URL, fetched by downloadMedia,
     * or a "data:...;base64,..." string, decoded by decodeBase64Image. Cleared on every page
     * finish.
     */
    private String downUrl;
    /**
     * Publish ids for which a PublishStatusView was added. Nothing removes entries, so an id gets
     * at most one view per activity, and only ids in this set let photo-info and video-completed
     * events reload the page.
     */
    private Set<Long> publishingIds = new HashSet<>();
    /**
     * The URL the activity was opened with, or the one returned for request code 10003; it is not
     * updated as the user navigates inside the WebView.
     */
    protected String mCurURL;
    /**
     * Share fields reset to "" on each page finish and refilled from the page's shareTitle,
     * shareDesc, shareLink, shareImgSrc and shareCallback values; showShareDialog fills empty ones
     * with fallbacks.
     */
    protected String mShareTitle;
    protected String mShareDesc;
    protected String mShareUrl;
    protected String mShareImageUrl;
    protected String mShareCallback;
    private ViewGroup contentContainer;
    /**
     * Accumulates the URL that loadInitialUrl loads. loadInitialUrl only appends, so each caller
     * starts with a new builder (onCreate, request code 10003); appendPhotoIdAndLoad may later
     * append photo_id parameters to the same builder.
     */
    private StringBuilder urlBuilder;
    /**
     * Set once by a launch URL carrying in_openappdisable=1 and never cleared; while true,
     * shouldOverrideUrlLoading does not hand non-web schemes to external apps.
     */
    private boolean externalAppsBlocked = false;
    /**
     * Value of the page's shareImageUrl element; used as the image when a share is requested with
     * shareType "image".
     */
    private String cachedDesc;
    /**
     * Value of the page's clientBackUrl element. When there is back history, onBackPressed loads
     * it instead of going back, or finishes the activity when it equals "close".
     */
    private String cachedUrl;
    /**
     * uptimeMillis stamps fed to reportCostIfSlow; the WebView callbacks overwrite pageStartTime
     * at their start, so each report measures only that callback.
     */
    private long pageStartTime;
    private long endTime;
    /**
     * Receives the uid from the WeChat authorization result in handleData, and is then sent as
     * open_id.
     */
    private String pendingUrl;
    private TextView titleView;
    private WebView webView;
    private String wmpShareLink;
    private String wmpShareDesc;
    /**
     * Mini-program id from the page's wmpAppId element; used as the WeChat user name for
     * mini-program shares and passed to the share dialog.
     */
    private String miniProgramId;
    private String miniProgramPath;
    /**
     * Set from the inhor query flag; adjustOrientation requests landscape while it is true and
     * portrait while it is false.
     */
    private boolean inHorizontalMode;
    /**
     * Last orientation read from the configuration; left unchanged when the orientation is neither
     * portrait nor landscape.
     */
    private boolean isLandscape;
    private String accessToken;
    private String expiresIn;


    /**
     * Setup order matters: views are bound first because initWebViewFromIntent writes to
     * titleView, container and the title bar, and urlBuilder must exist before loadInitialUrl
     * appends to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Robust hot-patch hook: when a patch is installed for method index 438, the patched body
        // runs instead and this body returns at once. The same check heads most methods in this
        // class, each with its own index.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 438, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 438, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Translucent pixel format for the window, requested before the layout is set.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Build.VERSION.SDK is a string; a value that fails to parse is swallowed by the catch
            // and hardware acceleration is left at its default.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            // ignore
        }

        Log.e(TAG, "onCreate");
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Times the launch path up to endTime; reportCostIfSlow sends it only when it exceeds 100
        // ms.
        pageStartTime = SystemClock.uptimeMillis();
        urlBuilder = new StringBuilder();
        initViews();
        initWebViewFromIntent();

        endTime = SystemClock.uptimeMillis();
        reportCostIfSlow("launch", mCurURL, pageStartTime, endTime);
        // showSthUtil is used only by later callbacks (share loading dialogs, Base64Task), so it
        // can be created after the first load has started.
        showSthUtil = new ShowSthUtil(this);
        // Shared static flags read by the publish code; they stay true for the life of this
        // activity and onDestroy sets them back to false.
        BigObject.sPublishSkipRecommend = true;
        BigObject.sPublishFromH5 = true;
        WebViewReporter.get().reportAll();
    }


    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 439, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 439, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Listeners are bound in onStart, so they are set again each time the activity returns to
        // the foreground; setting the same listeners again changes nothing.
        bindListeners();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 440, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 440, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Runs a reload deferred by ReloadWebViewEvent or a refresh protocol; the flag is cleared
        // so it runs once.
        if (needRefresh) {
            refreshPage();
            needRefresh = false;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 441, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 441, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 442, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 442, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Unregistering first stops events from reaching a WebView that is about to be destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Teardown order: stop loading, drop child views, detach from the rl_browser parent, then
        // destroy, so the destroyed WebView is no longer in the view tree.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.rl_browser);
            viewGroup.removeView(webView);
            webView.destroy();
        }
        // Resets the flags set in onCreate so publish flows started elsewhere do not see them.
        BigObject.sPublishSkipRecommend = false;
        BigObject.sPublishFromH5 = false;
    }

    /**
     * 显示error页面
     */
    private void showErrorView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 443, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 443, new Class[0], Void.TYPE);
            return;
        }

        // The title bar is forced visible on the error page, whatever tbhidden said, so the user
        // can still leave the page.
        tbHidden = false;
        updateToolsBarVisibility();

        // A ViewStub can be inflated only once, so the inflated view is kept in contentView. The
        // error code text and the video styling are set only on that first inflate; later calls
        // just show the same view again.
        if (contentView == null) {
            contentView = ((ViewStub) findViewById(R.id.viewstub_part_1)).inflate();
            TextView textView = (TextView) contentView.findViewById(R.id.tv_webview_error_code);
            if (errorCode != 0) {
                textView.setText("错误代码: " + errorCode);
            }
            InButton reload = (InButton) contentView.findViewById(R.id.ib_reload);

            // In the video subclass the error page uses a small icon, a black background and a
            // white hollow reload button.
            if (isVideoActivity()) {
                ImageView icon = (ImageView) contentView.findViewById(R.id.error_icon);
                icon.setImageResource(R.drawable.business_icon_network_error_small);
                contentView.setBackgroundColor(Color.BLACK);
                reload.setHollowRoundBg(R.color.dcolor_ffffff_100, DisplayUtil.dip2px(this, 100.0F));
                reload.setTextColor(Color.WHITE);
            }

            // The reload tap is handled in onClick under R.id.ib_reload, which reloads only while
            // the network is connected.
            reload.setOnClickListener(this);
        }

        // onPageFinished hides this view again when a later load succeeds.
        if (contentView.getVisibility() == View.GONE) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports a failed main-frame load with the URL, the numeric code as a string and the
     * wall-clock time in milliseconds.
     */
    private void reportError(String url, int error) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(error)}, this, changeQuickRedirect, false, 444, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(error)}, this, changeQuickRedirect, false, 444, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        WebViewReporter.BeanError beanError = new WebViewReporter.BeanError();
        beanError.url = url;
        beanError.errorCode = error + "";
        beanError.timestamp = System.currentTimeMillis() + "";
        WebViewReporter.get().reportError(beanError);
    }

    /**
     * Reports a timing only above 100 ms: start 5000 and end 5250 send a 250 ms report, while 5000
     * and 5080 send nothing. Both values are uptimeMillis, so wall-clock changes do not affect the
     * difference.
     */
    private void reportCostIfSlow(String action, String url, long start, long end) {
        if (PatchProxy.isSupport(new Object[]{action, url, new Long(start), new Long(end)}, this, changeQuickRedirect, false, 445, new Class[]{String.class, String.class, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action, url, new Long(start), new Long(end)}, this, changeQuickRedirect, false, 445, new Class[]{String.class, String.class, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }

        long duration = end - start;
        if (duration > 100) {
            WebViewReporter.BeanCost cost = new WebViewReporter.BeanCost();
            cost.method = action;
            cost.url = url;
            cost.cost = duration;
            cost.timestamp = System.currentTimeMillis() + "";
            WebViewReporter.get().reportCost(cost);
        }
    }

    /**
     * Binds the layout's views into fields; it must run before any update*Visibility call or
     * WebView setup, since those dereference these fields.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 446, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 446, new Class[0], Void.TYPE);
            return;
        }

        setContentView(getContentViewId());

        titleBarWrapper = findViewById(R.id.title_bar_wrapper);
        titleView = (TextView) findViewById(R.id.browser_title);
        webView = (WebView) findViewById(R.id.browser_webview);
        imageView = (ImageView) findViewById(R.id.browser_refresh_stop);
        backButton = (ImageView) findViewById(R.id.browser_back);
        closeButton = (TextView) findViewById(R.id.browser_finish);
        forwardButton = (ImageView) findViewById(R.id.browser_forward);
        titleView2 = (TextView) findViewById(R.id.browser_exit);
        shareButton = (ImageView) findViewById(R.id.browser_share);

        subtitleView = (TextView) findViewById(R.id.tv_right_btn);
        // Default accent color of the subtitle button; initGotoPrintBtn can replace it.
        subtitleView.setTextColor(getResources().getColor(R.color.dcolor_ec584d_100));

        container = (LinearLayout) findViewById(R.id.browser_toobar);
        progressBar = (ProgressBar) findViewById(R.id.browser_progress_bar);
        contentContainer = (ViewGroup) findViewById(R.id.ll_browser_publish_container);
    }

    /**
     * Layout for this screen; it is public and non-final so a subclass can supply its own, which
     * must still contain every id looked up in initViews.
     */
    public int getContentViewId() {
        return R.layout.x5bussiness_activity_browser;
    }

    /**
     * Reads the launch extras, validates the URL, configures the WebView and its clients, then
     * starts the first load. A failed validation finishes the activity before the WebView is
     * configured.
     */
    @SuppressLint("NewApi")
    private void initWebViewFromIntent() {
        // Without an intent or extras there is no URL to show, so the activity closes immediately.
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
        // An empty URL closes the activity with a toast, except in the video subclass, which stays
        // open; either way the method returns before WebView setup.
        if (TextUtils.isEmpty(mCurURL)) {
            if (!isVideoActivity()) {
                toastShort("请传入合法的url");
                finish();
            }
            return;
        } else {
            Uri uri = Uri.parse(mCurURL);
            // A URL that parses without a host, such as "host/page" written without a scheme, is
            // rejected and the activity closes.
            if (TextUtils.isEmpty(uri.getHost())) {
                toastShort("请传入合法的url");
                finish();
                return;
            }
            applyOpenAppDisable(mCurURL);
            //url带有tbhidden参数时隐藏工具栏
            String tbhidden  = uri.getQueryParameter("tbhidden");
            // Only emptiness is checked, so tbhidden=0 hides the bar just like tbhidden=1.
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
        // Flags on the launch URL are applied before the first layout so the toolbar, close button
        // and orientation match the URL from the start.
        applyUrlFlags(mCurURL);
        adjustOrientation();
        updateShareButtonVisibility();
        //isFinished为true时显示工具栏
        if (isFinished) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }

        // Remote debugging of page content is enabled only in debug builds and only on KitKat and
        // above, where the call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Constants.DEBUG) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        String userAgent = webView.getSettings().getUserAgentString();
        // Appends an app marker to the default user agent: Android release "10" on SDK 29 adds "
        // (in_android 10 29) InFashion/" followed by Constants.API_VERSION, so pages can recognise
        // this client.
        userAgent += " (in_android " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT + ") InFashion/" + Constants.API_VERSION;
        // "(is_unipay)" is added only for a UniPay SIM card, and only when the channel supports
        // UniPay or the build is a debug build.
        if ((UniPayUtils.isSupportUniPayChannel(this) || Constants.DEBUG)
                && UniPayUtils.isUnimSimCard(this)) {
            userAgent += "(is_unipay)";
        }
        webView.getSettings().setUserAgentString(userAgent);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // An initial scale of 100 means 100%; together with wide viewport and overview mode, wide
        // pages are fitted to the screen.
        webView.setInitialScale(100);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // The page reaches JsOperation as window.client; every script built in injectShareParams
        // relies on this exact name.
        webView.addJavascriptInterface(new JsOperation(this), "client");

        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        // On API 24 and above form data is not saved.
        if (Build.VERSION.SDK_INT >= 24) {
            webView.getSettings().setSaveFormData(false);
        }

        // Below API 19 the database path is set explicitly, pointing into the app's files
        // directory.
        if (Build.VERSION.SDK_INT < 19) {
            String dir = this.getFilesDir() + "/databases/";
            webView.getSettings().setDatabasePath(dir);
        }

        // Auth cookies are written before the first request so a white-listed page receives them
        // with its first load.
        syncWhiteListCookies(mCurURL);

        // Handles the page's file inputs, titles and progress. The three openFileChooser overloads
        // deliver one Uri under request code 1; onShowFileChooser delivers Uri[] under request
        // code 2.
        webView.setWebChromeClient(new WebChromeClient() {

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                fileCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
            }

            // This overload accepts any file type; the other two limit the picker to images.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                fileCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                fileCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // A chooser still waiting is answered with null first, so the page's earlier
                // request is not left open when it is replaced.
                if (X5BrowserForNativeActivity.this.filePathCallback != null) {
                    X5BrowserForNativeActivity.this.filePathCallback.onReceiveValue(null);
                }
                X5BrowserForNativeActivity.this.filePathCallback = filePathCallback;
                // The camera option is offered only if some activity handles image capture and a
                // temp file could be created; otherwise only the content picker is shown.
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
                        // The "file:" prefix turns the absolute path into a URI string that
                        // onActivityResult can pass straight to Uri.parse.
                        cameraImagePath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    } else {
                        takePictureIntent = null;
                    }
                }
                // The main chooser target is any openable content, and the camera intent, when
                // present, is added as an extra initial option. Returning true tells the WebView
                // that the result will come through filePathCallback.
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

            // Non-empty titles update the bar and are pushed onto titleHistory for back
            // navigation.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                    titleHistory.push(title);
                }
            }

            // Progress runs from 0 to 100 and drives the bar that onPageStarted shows and
            // onPageFinished hides.
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                if (progressBar != null) {
                    progressBar.setProgress(i);
                }
            }

        });

        webView.setWebViewClient(new WebViewClient() {

            // After each load: show or hide the error view, read this URL's query flags, update
            // toolbar, share, subtitle and close buttons, clear the share and bridge fields, then
            // ask the page for fresh values. Exceptions are caught so one failing step does not
            // escape the callback.
            @Override
            public void onPageFinished(WebView view, String url) {
                // Restarting the clock here makes the report below measure only this handler, not
                // the page load.
                pageStartTime = SystemClock.uptimeMillis();
                super.onPageFinished(view, url);
                try {
                    // hasLoadError was set by onReceivedError during this load; a successful load
                    // instead hides an error view left from an earlier one.
                    if (hasLoadError) {
                        showErrorView();
                        reportError(url, errorCode);
                    } else if (contentView != null
                            && contentView.getVisibility() == View.VISIBLE) {
                        contentView.setVisibility(View.GONE);
                    }
                    // The flags of the page just loaded replace those of the previous page, so
                    // each page controls its own buttons.
                    applyUrlFlags(url);
                    updateShareButtonVisibility();
                    updateSubtitleView();
                    updateCloseButtonVisibility();
                    updateToolsBarVisibility();
                    // Cleared after the views above were updated, so a subtitle button requested
                    // during the previous page is shown now and hidden at the next finish.
                    isPublishing = false;
                    progressBar.setVisibility(View.GONE);
                    // Values from the previous page are wiped first; injectShareParams then makes
                    // the page report its own, which arrive later through the JsOperation setters.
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

            // Each new load starts without an error, shows the progress bar and reports the
            // callback's cost if slow.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageStartTime = SystemClock.uptimeMillis();
                super.onPageStarted(view, url, favicon);
                hasLoadError = false;
                progressBar.setVisibility(View.VISIBLE);
                endTime = SystemClock.uptimeMillis();
                reportCostIfSlow("onPageStarted", url, pageStartTime, endTime);
            }

            // The legacy callback records errors only below Android M; from M on the request-based
            // overload below records them. Errors are ignored when there is no launch URL.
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
                    // Only failures of the main frame count, so a broken image or script inside
                    // the page does not bring up the error view.
                    if (rq != null && rq.getUrl() != null && rq.isForMainFrame()) {
                        hasLoadError = true;
                        X5BrowserForNativeActivity.this.errorCode = err.getErrorCode();
                    }
                }
            }

            // Every SSL error cancels the load, so pages with certificate problems are not shown.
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
                // A parse failure leaves tempData null, and the URL then gets the default
                // handling.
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
                    // Schemes other than http, https, in and intent go to an app that can view
                    // them; if none resolves, nothing opens, but true is still returned so the
                    // WebView does not try to load them. With externalAppsBlocked set, such URLs
                    // fall through to the checks below.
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
                            // Adding CATEGORY_BROWSABLE and clearing component and selector limits
                            // the launch to activities that accept browsable implicit intents,
                            // rather than a component named inside the URI.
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

                // Cookies are written again on every navigation so white-listed pages reached from
                // here also get the auth cookie.
                syncWhiteListCookies(url);

                String host = tempData.getHost();
                String sign = "";
                String path = "";
                try {
                    // getQueryParameter throws for opaque URIs such as "mailto:x", so a failure
                    // leaves sign and path as empty strings.
                    sign = tempData.getQueryParameter("sign");
                    path = tempData.getPath();
                    Log.e("onGenerated"," before url: " + url + " sign: " + sign);
                } catch (Exception e) {
                }

                //白名单内未签名的url先生成签名再加载
                if (TextUtils.isEmpty(sign) && (isWhiteListHost(host)
                        || (path != null && path.contains(WebViewConstants.WhiteList.WHITE_PATH_6))) ) {
                    // An unsigned URL on a white-listed host, or with WHITE_PATH_6 in its path, is
                    // not loaded as is: HtmlCore builds the signed URL and the callback loads it.
                    // A URL that already carries sign skips this branch, so a generated URL that
                    // includes sign is loaded without another round.
                    HtmlCore htmlCore = new HtmlCore(X5BrowserForNativeActivity.this, url, new HtmlCore.OnUrlGeneratedListener() {
                        @Override
                        public void onGenerated(boolean success, String url) {
                            Log.e("onGenerated"," after url: " + url);
                            // Loads whatever URL the generator hands back, regardless of the
                            // success flag.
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

        // A launch URL goes through loadInitialUrl, which signs white-listed URLs before loading
        // them.
        if (!TextUtils.isEmpty(mCurURL)) {
            loadInitialUrl();
        } else if (!TextUtils.isEmpty(mWebViewString)) {//直接传入的HTML文本不受Url约束
            webView.loadDataWithBaseURL(null, mWebViewString, "text/html", "utf-8", "http://www.webapp.example");
        } else {
            webView.loadUrl("http://www.webapp.example");
        }
    }

  /**
   * True when host equals a white-list domain or is a subdomain of it, compared case-insensitively
   * with any leading dot on the entry removed. Example: ".abc.test" becomes "abc.test", so
   * "abc.test" and "m.ABC.test" match but "xabc.test" does not, because the suffix must start with
   * a dot. Empty entries are skipped.
   */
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

  /**
   * A launch URL carrying in_openappdisable=1 turns on externalAppsBlocked; any other value, or no
   * flag, leaves the field unchanged.
   */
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

  /**
   * Compares exact class names, so only X5VideoWebActivity itself matches, not a subclass of it.
   */
  private boolean isVideoActivity() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 449, new Class[0], Boolean.TYPE)) {
      return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 449, new Class[0], Boolean.TYPE);
    }
    return this.getClass().getName().equals(X5VideoWebActivity.class.getName());
  }

  /**
   * Makes the screen follow inHorizontalMode: landscape is requested when inhor is set and the
   * screen is portrait, portrait when it is not set and the screen is landscape, and nothing is
   * requested when they already agree. Runs at launch and after each page finish.
   */
  private void adjustOrientation() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 450, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 450, new Class[0], Void.TYPE);
      return;
    }

    // Read through this class's getResources override.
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

  /**
   * The share button shows only when sharing is allowed (isLoading), the device is online and no
   * subtitle button is active; online with isPublishing true still hides it. Network state is
   * checked only when this runs.
   */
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

  /**
   * Switches only between VISIBLE and GONE; a wrapper that is INVISIBLE is left as it is.
   */
  private void updateToolsBarVisibility() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 452, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 452, new Class[0], Void.TYPE);
      return;
    }
    if (tbHidden) {
      if (titleBarWrapper.getVisibility() == View.VISIBLE) {
        titleBarWrapper.setVisibility(View.GONE);
      }
    } else {
      if (titleBarWrapper.getVisibility() == View.GONE) {
        titleBarWrapper.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Creates a temp JPEG in the public Pictures directory named "JPEG_" + yyyyMMdd_HHmmss + "_"
   * plus the random part createTempFile adds. It throws IOException when the file cannot be
   * created; the chooser catches it and drops the camera option.
   */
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

  /**
   * For a white-listed host or a WHITE_PATH_6 path, copies the app's auth cookie string onto all
   * six white-list domains and, if the host itself is white-listed, onto that host, then syncs.
   * Other URLs get no cookies from here.
   */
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

      // An empty cookie string writes nothing, but the sync below still runs.
      String cookieString = HttpInitializer.getAuthCookieStringFromCookies();
      if (!TextUtils.isEmpty(cookieString)) {
        LogUtil.d(TAG, "cookieString set for host: " + host);
        // CookieSyncManager needs createInstance before getInstance. It is created here only when
        // there are cookies to write, which is why the sync below catches IllegalStateException,
        // creates the instance with the application context and syncs again.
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

  /**
   * Reads the per-page flags from url. Example: "...?showtoolsbar=1&closebtnhidden=0" gives
   * isFinished true, closeButtonHidden true (any non-empty value counts), inHorizontalMode false
   * and tbHidden false. sharebtnhidden only works one way: it can clear isLoading but never sets
   * it back.
   */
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
    // sharebtnhidden and showtoolsbar react only to the value "1"; the other three flags react to
    // any non-empty value.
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

  /**
   * Starts the first load of mCurURL through urlBuilder, which the caller must have emptied.
   * Unsigned white-listed URLs are signed by HtmlCore and loaded from its callback; others are
   * loaded directly with the faq_feature01 value appended.
   */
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
          // The generated URL goes into urlBuilder so appendPhotoIdAndLoad can extend it later.
          urlBuilder.append(url);
          String finalUrl = urlBuilder.toString();
          webView.loadUrl(finalUrl);
        }
      });
      generator.generateUrl();
    } else {
      urlBuilder.append(mCurURL);
      // currentTitle is added as raw text with no separator, so whatever it holds, such as
      // "&key=value", becomes part of the URL unchanged.
      if (!TextUtils.isEmpty(currentTitle)) {
        urlBuilder.append(currentTitle);
      }
      webView.loadUrl(urlBuilder.toString());
    }
  }

  /**
   * Builds a JavaScript expression that yields the value of the element with this id, or '' if
   * there is none; for "shareDesc": document.getElementById('shareDesc') == null ? '' :
   * document.getElementById('shareDesc').value. The id is placed inside single quotes unescaped,
   * and every caller passes a fixed literal.
   */
  private static String buildValueScript(final String elementId) {
    if (PatchProxy.isSupport(new Object[]{elementId}, null, changeQuickRedirect, true, 457, new Class[]{String.class}, String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[]{elementId}, null, changeQuickRedirect, true, 457, new Class[]{String.class}, String.class);
    }
    return "document.getElementById('" + elementId + "') == null ? '' : document.getElementById('" + elementId + "').value";
  }

  /**
   * Like buildValueScript but with fallbacks for the share image: the element's value, else the
   * href of an apple-touch-icon link, else the src of the first img, else ''.
   */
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

  /**
   * Loads 15 javascript: URLs, each reading one element through buildValueScript or
   * buildIconUrlScript and passing it to the matching window.client method. The values arrive
   * later through JsOperation, not by the time this returns, which is why shareToWXCircle,
   * appendPhotoIdAndLoad and the paster handler wait before reading the fields.
   */
  private void injectShareParams() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 460, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 460, new Class[0], Void.TYPE);
      return;
    }
    // Only the share image uses the fallback script; the other fourteen read plain element values.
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

  /**
   * Dispatches results by request code: 10003 reloads with a returned URL, LoginSupport gets every
   * result, 1 and 2 answer the page's file choosers, and 3 returns a picked image as base64 to the
   * page object named by fileChooserCallback.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 461, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 461, new Class[]{int.class, int.class, Intent.class},
              Void.TYPE);
      return;
    }
    super.onActivityResult(requestCode, resultCode, data);

    // Both request and result codes must be 10003 and the extras must carry "url"; the builder is
    // replaced first because loadInitialUrl only appends to it.
    if (10003 == requestCode && 10003 == resultCode) {
      if (data != null && data.getExtras() != null) {
        urlBuilder = new StringBuilder();
        mCurURL = data.getExtras().getString("url");
        applyUrlFlags(mCurURL);
        syncWhiteListCookies(mCurURL);
        loadInitialUrl();
      }
    }

    // Forwarded for every request code once a binding has created a LoginSupport.
    if (loginSupport != null) {
      loginSupport.setOnActivityResult(requestCode, resultCode, data);
    }
    // The single-file callback gets the picked Uri on RESULT_OK and null otherwise, then is
    // cleared so it is answered only once.
    if (requestCode == 1) {
      if (fileCallback == null)
        return;
      Uri results = null;
      if (data != null && resultCode == Activity.RESULT_OK) {
        results = data.getData();
      }
      fileCallback.onReceiveValue(results);
      fileCallback = null;
    }

    // On RESULT_OK, a result without data returns cameraImagePath, and a result with data returns
    // the picked item's URI. Any other result sends null, which tells the page nothing was chosen.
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

    // On RESULT_OK, KitKat and above convert the image to base64 in Base64Task, and older releases
    // get error() with the OS release in the message; any other result calls cancel() on the
    // fileChooserCallback object.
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

  /**
   * Download links open in an external viewer for http(s) URLs only, other schemes are ignored,
   * and the toolbar and title-bar buttons all route to onClick.
   */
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

        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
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
    // Clearing the flag turns the next tap on the refresh/stop button into a stop.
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
    // Setting the flag makes the next tap a refresh, and the icon switches to the refresh
    // drawable.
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
        // When closebtnhidden is absent, the close button appears only while there is WebView
        // history to go back through.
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
    // Goes back one page and shows the previous title: titles [A, B] become [A] and the bar shows
    // A, while with only [A] the stack empties and the bar keeps its text. Returns false without
    // history so onBackPressed can fall back to the activity's own back.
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
    // Runs the full onBackPressed logic, including the clientBackUrl check; the title-bar exit
    // button uses it.
    onBackPressed();
  }

  /**
   * webview为空或可返回，且extraString不为空时返回true
   */
  private boolean shouldReturnToStartUrl() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 470, new Class[0], Boolean.TYPE)) {
      return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 470, new Class[0], Boolean.TYPE);
    }
    // Without WebView history the page's clientBackUrl is not used, so back then behaves normally.
    return (webView == null || webView.canGoBack())
            && !TextUtils.isEmpty(cachedUrl);
  }

    /**
     * User fields sent as user_info JSON when binding a QQ account; handleData fills nickname,
     * gender, the figure URLs and vip (from "verified"), and the other fields keep the defaults
     * shown.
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

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 471, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 471, new Class[0], Void.TYPE);
            return;
        }

        // Back order: the page's clientBackUrl when there is history, else WebView history, else
        // the activity's own back. A hardware back key with history is consumed earlier by
        // onKeyDown, so this path serves the exit button and the no-history case.
        if(!shouldReturnToStartUrl()){
            if(!goBackInWebView()){
                // Exceptions from the default back handling are printed instead of propagating.
                try {
                    super.onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            // "close" is a reserved value: the page asks for the activity to finish on back
            // instead of loading a URL.
            if ("close".equals(cachedUrl)) {
                webView.removeAllViews();
                webView.onPause();
                finish();
                return;
            }
            if(webView != null)
                webView.loadUrl(cachedUrl);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 472, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 472, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // Routes taps from the toolbar, title bar and error view by view id.
        int id = v.getId();
        if (id == R.id.browser_refresh_stop) {
            if (mIsRefreshBtn) {
                refreshPage();
            } else {
                showStopLoading();
            }
        } else if (id == R.id.browser_back) {
            goBackInWebView();
        } else if (id == R.id.browser_finish) {
            // The close button finishes at once, pausing the WebView first; onDestroy does the
            // full teardown.
            webView.removeAllViews();
            webView.onPause();
            finish();
        } else if (id == R.id.browser_forward) {
            goForwardInWebView();
        } else if (id == R.id.browser_exit) {
            triggerBackPress();
        } else if (id == R.id.browser_share) {
            // 执行分享前的一些处理。
            injectShareParams();
            // The dialog opens at once, so it uses the values gathered after the last page finish;
            // the new injection only refreshes them for later shares.
            showShareDialog();
        }else if (id == R.id.ib_reload && HttpUtils.isNetworkConnected(this)) {
            if(!TextUtils.isEmpty(mCurURL)){
                if(TextUtils.isEmpty(Uri.parse(mCurURL).getQueryParameter("tbhidden"))){
                    tbHidden = false;
                }
                else{
                    tbHidden = true;
                }
                updateToolsBarVisibility();
            }
            updateShareButtonVisibility();
            refreshPage();
        }
    }

    /**
     * Shows the subtitle button while isPublishing is true, with gotoPrintText and its color, and
     * hides it otherwise.
     */
    private void updateSubtitleView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 473, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 473, new Class[0], Void.TYPE);
            return;
        }

        if (isPublishing) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(gotoPrintText);
            if (gotoPrintTextColor != 0) {
                subtitleView.setTextColor(gotoPrintTextColor);
            }
            subtitleView.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect; // 插桩

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 563, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 563, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    if (webView != null) {
                        // The name is read at tap time, so a later initGotoPrintBtn call changes
                        // which function runs.
                        String callbackName = jsCallbackName;
                        webView.loadUrl("javascript:window." + callbackName + "()");
                    }
                }
            });
        } else {
            subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化页面跳转按钮的回调、文字和颜色
     *
     * @param jsCallbackName
     * @param title
     * @param color
     */
    public void initGotoPrintBtn(String jsCallbackName, String title, String color) {
        if (PatchProxy.isSupport(new Object[]{jsCallbackName, title, color}, this, changeQuickRedirect, false, 474, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsCallbackName, title, color}, this, changeQuickRedirect, false, 474, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }

        // Both a callback name and a title are required; if either is empty nothing changes. The
        // new text appears only at the next page finish, which calls updateSubtitleView.
        if (!TextUtils.isEmpty(jsCallbackName) && !TextUtils.isEmpty(title)) {
            this.isPublishing = true;
            this.jsCallbackName = jsCallbackName;
            this.gotoPrintText = title;
            if (!TextUtils.isEmpty(color)) {
                // color is hex without "#": "ff0000" becomes "#ff0000". Color.parseColor throws
                // IllegalArgumentException for text it cannot parse. An empty color falls back to
                // the ARGB value 0xffec584d.
                this.gotoPrintTextColor = Color.parseColor("#" + color);
            } else {
                this.gotoPrintTextColor = 0xffec584d;
            }
        }
    }

    /**
     * 展示分享弹出框
     */
    private void showShareDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 475, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 475, new Class[0], Void.TYPE);
            return;
        }

        // Fallbacks for fields the page left empty: the link uses the launch URL, the title uses
        // the title bar text or a fixed default phrase, and the description copies the title.
        if (TextUtils.isEmpty(mShareUrl) && mCurURL != null) {
            mShareUrl = mCurURL;
        }
        if (TextUtils.isEmpty(mShareTitle) && titleView != null) {
            mShareTitle = titleView.getText().toString();
            if (TextUtils.isEmpty(mShareTitle)) {
                mShareTitle = "戳中我的点了，分享给你们看看";
            }
        }
        if (TextUtils.isEmpty(mShareDesc) && titleView != null) {
            mShareDesc = mShareTitle;
        }
        // mOriginUrl is the launch URL, while mDownLoadUrl carries the link actually shared.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.mOriginUrl = mCurURL;
        shareInfo.mDownLoadUrl = mShareUrl;
        shareInfo.mImgUrl = mShareImageUrl;
        shareInfo.mTitle = mShareTitle;
        shareInfo.mContent = mShareDesc;
        shareInfo.mType = 3;
        shareInfo.mMiniProgramId = miniProgramId;

        Map<Integer, Runnable> map = new HashMap<Integer, Runnable>();
        // 添加“复制链接”“系统浏览器打开”功能
        ShareToolManager toolManager = new ShareToolManager(this, shareInfo);
        // Keys 107 and 111 carry the copy-link and system-browser runnables from ShareToolManager,
        // and the same map goes to both the manager and the dialog.
        map.put(107, toolManager.getShareCopyEvent());
        map.put(111, toolManager.getSysBrowserEvent());
        toolManager.setShareEvent(map);
        // The share outcome is posted as a ShareResultEvent, whose handler calls back into the
        // page.
        toolManager.setShareListener(new ShareToolManager.ShareListener() {

            public static ChangeQuickRedirect changeQuickRedirect; // 插桩

            @Override
            public void success(String what) {
                if (PatchProxy.isSupport(new Object[]{what}, this, changeQuickRedirect, false, 564, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{what}, this, changeQuickRedirect, false, 564, new Class[]{String.class}, Void.TYPE);
                    return;
                }

                EventBus.getDefault().post(new ShareResultEvent("succ"));
            }

            @Override
            public void fail() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 565, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 565, new Class[0], Void.TYPE);
                    return;
                }

                EventBus.getDefault().post(new ShareResultEvent("error"));
            }
        });
        ShowSthUtil.showShareNewDialog(X5BrowserForNativeActivity.this, map);
    }

    /**
     * Shares the current page to one platform, or opens the dialog for "all". The page is asked
     * for fresh share values first, and the work runs 1500 ms later behind a loading dialog,
     * giving the bridge time to deliver them.
     */
    public void shareToWXCircle(String platform, final String shareType) {
        if (PatchProxy.isSupport(new Object[]{platform, shareType}, this, changeQuickRedirect, false, 476, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{platform, shareType}, this, changeQuickRedirect, false, 476, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        // 执行分享前的一些处理。
        injectShareParams();
        showSthUtil.showLoadingDialog();
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect; // 插桩

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 566, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 566, new Class[0], Void.TYPE);
                    return;
                }

                showSthUtil.hideLoadingDialog();
                if ("all".equals(platform)) {
                    showShareDialog();
                } else {
                    InShareContent shareContent = new InShareContent();
                    Intent intent = new Intent(X5BrowserForNativeActivity.this, ShareBaseActivity.class);
                    int contentType = 0;
                    final String shareImgUrl;
                    // shareType "image" shares the page's shareImageUrl value with content type
                    // 103; anything else shares the normalized share image with content type 104.
                    if (!TextUtils.isEmpty(shareType) && "image".equals(shareType)) {
                        shareImgUrl = cachedDesc;
                        contentType = 103;
                    } else {
                        shareImgUrl = mShareImageUrl;
                        contentType = 104;
                    }
                    // A static callback on ShareBaseActivity receives the result text: text
                    // containing 成功 posts "succ", text containing 取消 posts "cancel", any other
                    // non-empty text posts "error", and empty text posts nothing. Being static, it
                    // is replaced by each share.
                    ShareBaseActivity.mHandleData = new IHandleData() {
                        public static ChangeQuickRedirect changeQuickRedirect; // 插桩

                        @Override
                        public void handleData(String resData, int resCode) {
                            if (PatchProxy.isSupport(new Object[]{resData, new Integer(resCode)}, this, changeQuickRedirect, false, 567, new Class[]{String.class, int.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{resData, new Integer(resCode)}, this, changeQuickRedirect, false, 567, new Class[]{String.class, int.class}, Void.TYPE);
                                return;
                            }

                            if (!TextUtils.isEmpty(resData)) {
                                if (resData.contains("成功")) {
                                    EventBus.getDefault().post(new ShareResultEvent("succ"));
                                } else if (resData.contains("取消")) {
                                    EventBus.getDefault().post(new ShareResultEvent("cancel"));
                                } else {
                                    EventBus.getDefault().post(new ShareResultEvent("error"));
                                }
                            }
                        }

                        @Override
                        public void handleFalure(String data, int code) {
                        }
                    };

                    // Each platform sets its type flag on the intent and its own content; WeChat
                    // uses channel 0 for a chat and 1 for the timeline, QQ zone uses channel 2.
                    if ("weibo".equals(platform)) {
                        intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIBO, true);
                        shareContent.setSinaContent(new InSinaShareContent.Builder()
                                .setContent(mShareDesc)
                                .setImage(shareImgUrl)
                                .setLink(mShareUrl)
                                .setContentType(contentType)
                                .setTitle(mShareTitle)
                                .build());
                    } else if ("wechat".equals(platform)) {
                        intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
                        shareContent.setWeixinShareContent(new InWeixinShareContent.Builder()
                                .setImage(shareImgUrl)
                                .setLink(mShareUrl)
                                .setShareChannel(0)
                                .setContentType(contentType)
                                .setContent(mShareDesc)
                                .setTitle(mShareTitle)
                                .build());
                    } else if ("wechattimeline".equals(platform)) {
                        intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
                        shareContent.setWeixinShareContent(new InWeixinShareContent.Builder()
                                .setImage(shareImgUrl)
                                .setLink(mShareUrl)
                                .setShareChannel(1)
                                .setContentType(contentType)
                                .setContent(mShareDesc)
                                .setTitle(mShareTitle)
                                .build());
                    } else if ("wechat_mini_program".equals(platform)) {
                        intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
                        // An empty mini-program id is replaced by a fixed default user name.
                        String userName = TextUtils.isEmpty(miniProgramId) ? "gh_8b4f67f2c478" : miniProgramId;
                        // The mini-program share takes its title, content, link and image from
                        // wmpShareTitle, wmpShareDesc, wmpShareLink and wmpShareImgSrc, not from
                        // the mShare fields. Its content type is always 1001, whatever shareType
                        // is.
                        shareContent.setWeixinShareContent(new InWeixinShareContent.Builder()
                                .setTitle(wmpShareTitle)
                                .setContent(wmpShareDesc)
                                .setUserName(userName)//小程序配置
                                .setLink(wmpShareLink)
                                .setMiniProgramPath(miniProgramPath)//小程序配置
                                .setImage(wmpShareImgSrc)
                                .setShareChannel(0)
                                .setContentType(1001)
                                .build());

                    } else if ("qzone".equals(platform)) {
                        intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
                        shareContent.setQQzoneContent(new InQQShareContent.Builder()
                                .setContent(mShareDesc)
                                .setImage(shareImgUrl)
                                .setShareChannel(2)
                                .setContentType(contentType)
                                .setLink(mShareUrl)
                                .setTitle(mShareTitle)
                                .build());

                    } else if ("qq".equals(platform)) {
                        // The QQ share needs the image locally: it is downloaded into FOLDER_IN
                        // under a name built from the URL, and ShareBaseActivity starts only from
                        // the success callback, with QQ-zone content on channel 1 and the local
                        // path as the image.
                        showSthUtil.showLoadingDialog();
                        String fileName = InFolder.FOLDER_IN + File.separator + ImageUtils.getPasterMd5NameFromUrl(shareImgUrl, "");
                        List<BatchFileDownLoader.DownloadItem> downloadItems = new ArrayList<BatchFileDownLoader.DownloadItem>();
                        downloadItems.add(new BatchFileDownLoader.DownloadItem("1", shareImgUrl, fileName));
                        BatchFileDownLoader load = new BatchFileDownLoader();
                        load.download(X5BrowserForNativeActivity.this, downloadItems);
                        final String shareImgPath = fileName;
                        final int contentTypeCopy = contentType;
                        load.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
                            public static ChangeQuickRedirect changeQuickRedirect; // 插桩

                            @Override
                            public void onProgress(int index) {

                            }

                            @Override
                            public void onFailed(List<BatchFileDownLoader.DownloadItem> downloadedItems) {
                                if (PatchProxy.isSupport(new Object[]{downloadedItems}, this, changeQuickRedirect, false, 568, new Class[]{List.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{downloadedItems}, this, changeQuickRedirect, false, 568, new Class[]{List.class}, Void.TYPE);
                                    return;
                                }

                                // A failed download shows a toast, closes the dialog and deletes
                                // the partial file; no share starts.
                                toastShort("图片下载失败");
                                showSthUtil.hideLoadingDialog();
                                FileUtil.delete(shareImgPath);
                            }

                            @Override
                            public void onSuccess() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 569, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 569, new Class[0], Void.TYPE);
                                    return;
                                }

                                showSthUtil.hideLoadingDialog();
                                Intent intent = new Intent(X5BrowserForNativeActivity.this, ShareBaseActivity.class);
                                intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
                                InShareContent shareContent = new InShareContent();
                                shareContent.setQQzoneContent(new InQQShareContent.Builder()
                                        .setContent(mShareDesc)
                                        .setImage(shareImgPath)
                                        .setShareChannel(1)
                                        .setContentType(contentTypeCopy)
                                        .setLink(mShareUrl)
                                        .setTitle(mShareTitle)
                                        .build());
                                intent.putExtra("share content", shareContent);
                                startActivity(intent);
                            }
                        });
                        // Returning here skips the start below, since the QQ share starts from the
                        // download callback.
                        return;
                    }

                    // A platform value not listed above also reaches this start, with no platform
                    // flag and empty share content.
                    intent.putExtra("share content", shareContent);
                    startActivity(intent);
                }
            }
        }, 1500);
    }

    /**
     * 点击系统返回键，webView自己处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 477, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 477, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE);
        }

        // A back key press with WebView history goes back one page, updates the title like
        // goBackInWebView and returns true, so onBackPressed and its clientBackUrl check are not
        // reached. Without history, super handles the key and onBackPressed runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // 返回键退回
            webView.goBack();
            if (!titleHistory.isEmpty()) {
                titleHistory.pop();
                if (!titleHistory.isEmpty()) {
                    titleView.setText(titleHistory.peek());
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives authorization results, keyed by InPlatform ordinal, and binds the account with type
     * 2 for QQ, 1 for Sina and 3 for WeChat. A resCode of 0, or a finishing activity, is ignored.
     */
    @Override
    public void handleData(String resData, int resCode) {
        if (PatchProxy.isSupport(new Object[]{resData, new Integer(resCode)}, this, changeQuickRedirect, false, 478, new Class[]{String.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resData, new Integer(resCode)}, this, changeQuickRedirect, false, 478, new Class[]{String.class, int.class}, Void.TYPE);
            return;
        }

        if (isFinishing() || resCode == 0) {
            return;
        }
        // QQ授权结果
        if (resCode == InPlatform.QQ.ordinal()) {
            String uid, token, expires;
            // The QQ result is JSON parsed into a map; openid, access_token and expires_in are
            // cast to String and the profile fields become user_info. Binding happens only when a
            // token is present.
            HashMap<String, Object> map = JSONObject.parseObject(resData, new TypeReference<HashMap<String, Object>>() {
            });
            uid = (String) map.get("openid");
            token = (String) map.get("access_token");
            expires = (String) map.get("expires_in");
            BeanQQUser qqUser = new BeanQQUser();
            qqUser.nickname = map.get("nickname") == null ? "" : map.get("nickname").toString();
            qqUser.gender = map.get("gender") == null ? "" : map.get("gender").toString();
            qqUser.figureurl = map.get("figureurl") == null ? "" : map.get("figureurl").toString();
            qqUser.figureurl_1 = map.get("figureurl_1") == null ? "" : map.get("figureurl_1").toString();
            qqUser.figureurl_2 = map.get("figureurl_2") == null ? "" : map.get("figureurl_2").toString();
            qqUser.figureurl_qq_1 = map.get("figureurl_qq_1") == null ? "" : map.get("figureurl_qq_1").toString();
            qqUser.figureurl_qq_2 = map.get("figureurl_qq_2") == null ? "" : map.get("figureurl_qq_2").toString();
            qqUser.vip = map.get("verified") == null ? "" : map.get("verified").toString();
            String other = JSON.toJSONString(qqUser);

            if (token != null) {
                bindAccount(2, uid, token, expires, other);
            }
            // 微博授权结果
        } else if (resCode == InPlatform.SINA.ordinal()) {
            String uid, token, expires, refresh, other = null;
            HashMap<String, Object> map = JSONObject.parseObject(resData, new TypeReference<HashMap<String, Object>>() {
            });
            uid = (String) map.get("uid");
            token = (String) map.get("token");
            expires = (String) map.get("expires");
            refresh = (String) map.get("refresh");
            // Sina binds without user_info and without a token check.
            bindAccount(1, uid, token, expires, other);
            // 微信授权结果
        } else if (resCode == InPlatform.WEIXIN.ordinal()) {
            HashMap<String, Object> map = JSONObject.parseObject(resData, new TypeReference<HashMap<String, Object>>() {
            });
            // WeChat keeps uid, token and expiry in fields and binds only with a non-null token.
            pendingUrl = (String) map.get("uid");
            accessToken = (String) map.get("token");
            expiresIn = (String) map.get("expires");
            if (accessToken != null) {
                bindAccount(3, pendingUrl, accessToken, expiresIn, "");
            }
        }
    }

    @Override
    public void handleFalure(String message, int type) {
        if (isFinishing())
            return;
        if (type == InPlatform.QQ.ordinal()) {//qq登录失败
        } else if (type == InPlatform.SINA.ordinal()) { //新浪登录失败
        } else if (type == InPlatform.WEIXIN.ordinal()) { //微信登录失败
        }
        // Any failure shows the message as a long toast unless the activity is finishing.
        ToastUtil.showTextLong(this, message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebViewFinishEvent event) {
        finish();
    }

    /**
     * Upload status from another screen: 0 shows a cancellable progress dialog, 1 dismisses it,
     * toasts and reloads, 3 dismisses it and shows the reason; other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshWebviewEvent event) {
        switch (event.status) {
            case 0: //ing
                progressDialog = ProgressDialog.show(this, "提示", "正在上传...");
                progressDialog.setCancelable(true);
                break;
            case 1: // success
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(X5BrowserForNativeActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                // On success a page-supplied redirectUrl is signed and loaded instead of reloading
                // the current page.
                if (!TextUtils.isEmpty(cachedTitle)) {
                    HtmlCore htmlCore = new HtmlCore(X5BrowserForNativeActivity.this, cachedTitle, new HtmlCore.OnUrlGeneratedListener() {
                        @Override
                        public void onGenerated(boolean needRequest, String url) {
                            webView.loadUrl(url);
                        }
                    });
                    htmlCore.generateUrl();
                } else {
                    refreshPage();
                }
                break;
            case 3: //failed
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(X5BrowserForNativeActivity.this, "上传失败: " + event.reason.toString(), Toast.LENGTH_LONG).show();
                break;
        }

    }

    /**
     * Only marks the page; the reload happens in onResume, once the user is back on this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReloadWebViewEvent event) {
        needRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoToDownPicEvent event) {
        // While a download is running, further requests are dropped.
        if (!downloading) {
            requestPictureDownload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoToDownVidEvent event) {
        if (!downloading) {
            requestVideoDownload();
        }
    }

    /**
     * Marks a download as running, shows the dialog and asks the page for its downloadPictureUrl
     * element; the answer comes back through getDownUrl, which calls savePhoto because downloading
     * is now true.
     */
    private void requestPictureDownload() {
        downloading = true;
        progressDialog = ProgressDialog.show(this, "提示", "正在下载...");
        String url = buildValueScript("downloadPictureUrl");
        webView.loadUrl("javascript:window.client.getDownUrl(" + url + ")");
    }


    private void requestVideoDownload() {
        downloading = true;
        progressDialog = ProgressDialog.show(this, "提示", "正在下载...");
        // Same flow as requestPictureDownload but reads downloadVideoUrl; both answers go through
        // getDownUrl.
        String url = buildValueScript("downloadVideoUrl");
        webView.loadUrl("javascript:window.client.getDownUrl(" + url + ")");
    }

    /**
     * Appends one URL-encoded query parameter, starting with "?" when firstParam is true and "&"
     * otherwise: name "a", url "x y" and firstParam true append "?a=x+y". An empty url appends
     * nothing.
     */
    public void buildUrl(StringBuilder sb, String name, String url, boolean firstParam) {
        try {
            if (!TextUtils.isEmpty(url)) {
                url = URLEncoder.encode(url, "utf-8");
                if (firstParam) {
                    sb.append("?").append(name).append("=").append(url);
                } else {
                    sb.append("&").append(name).append("=").append(url);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 and returns true once compress and flush finish
     * without an exception; a null bitmap returns false and writes nothing. The stream is closed
     * whenever it was opened.
     */
    private boolean saveBitmapToFile(Bitmap bitmap, File file) {
        boolean result = false;
        if (bitmap != null) {
            FileOutputStream fOut = null;
            try {

                fOut = new FileOutputStream(file);

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                result = true;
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
        return result;
    }

    /**
     * Expects downUrl in the form "data:image/...;base64,<payload>": splitting on "," must give
     * exactly two parts, and the second is Base64-decoded into a bitmap. Any other shape, or
     * undecodable data, gives null.
     */
    private Bitmap decodeBase64Image() {
        Bitmap bitmap = null;
        String[] stringArray = downUrl.split(",");
        if (stringArray != null && stringArray.length == 2) {
            try {

                Log.e(TAG, "4: " + System.currentTimeMillis());
                byte[] byteArray = Base64.decode(stringArray[1], Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                Log.e(TAG, "5: " + System.currentTimeMillis());
            } catch (Exception ex) {
                Log.e(TAG, "6: " + System.currentTimeMillis());
                ex.printStackTrace();
            }

        }

        return bitmap;
    }

    /**
     * Runs after the page reported downUrl during a download: http(s) URLs are fetched by
     * downloadMedia after a 2000 ms delay, and anything else is treated as a base64 data URI and
     * written by SavePhotoTask.
     */
    private void savePhoto() {
        // With no URL there is nothing to save, so the dialog is closed and the flag cleared.
        if (TextUtils.isEmpty(downUrl)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            downloading = false;
            return;
        }

        if (downUrl.startsWith("http")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadMedia();
                }
            }, 2000);
        } else {
            // The target path comes from getPhotoDownloadPath, and FOLDER_PHOTO_DOWNLOAD is
            // created first if missing.
            String path = InFolder.getPhotoDownloadPath();
            File file = new File(InFolder.FOLDER_PHOTO_DOWNLOAD);
            if (!file.exists()) {
                file.mkdirs();
            }

            SavePhotoTask task = new SavePhotoTask(path);
            task.execute();
        }
    }

    //下载图片或视频
    private void downloadMedia() {
        // downUrl is read when this runs, two seconds after savePhoto; a page finish in between
        // clears it, and then nothing is downloaded.
        if (TextUtils.isEmpty(downUrl)) {
            return;
        }

        // The type is guessed from the file name only: ".../clip.mp4" gives "video/mp4" and is
        // saved as a video, while unknown or image names are saved as photos.
        String type = URLConnection.guessContentTypeFromName(downUrl);

        boolean isVideo = type != null && type.startsWith("video");
        String suffix = ".jpg";
        Uri uri = Uri.parse(downUrl);
        // The suffix comes from the last path segment after its final dot: "clip.final.mp4" gives
        // ".mp4", and a segment without a dot keeps ".jpg".
        String lastPathSegment = uri.getLastPathSegment();
        if (!TextUtils.isEmpty(lastPathSegment)) {
            String[] split = lastPathSegment.split("\\.");
            if (split.length > 1) {
                suffix = "." + split[split.length - 1];
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        StringBuilder sb = new StringBuilder();
        if (isVideo) {
            sb.append(InFolder.FOLDER_IN_SAVE_VIDEO).append(File.separator).append("VID_").append(timeStamp).append(suffix);
        } else {
            sb.append(InFolder.getPhotoDownloadPath(suffix));
        }
        // FOLDER_PHOTO_DOWNLOAD is created for photos and videos alike.
        File file = new File(InFolder.FOLDER_PHOTO_DOWNLOAD);
        if (!file.exists()) {
            file.mkdirs();
        }


        List<BatchFileDownLoader.DownloadItem> downloadItems = new ArrayList<>();
        downloadItems.add(new BatchFileDownLoader.DownloadItem("1", downUrl, sb.toString()));
        BatchFileDownLoader batchFileDownLoader = new BatchFileDownLoader();
        batchFileDownLoader.download(X5BrowserForNativeActivity.this, downloadItems);
        final boolean finalIsVideo = isVideo;
        final StringBuilder finalSb = sb;
        batchFileDownLoader.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
            @Override
            public void onProgress(int percent) {
                Log.e(TAG, "progress: " + percent);
            }

            @Override
            public void onFailed(List<BatchFileDownLoader.DownloadItem> downloadItems) {
                toastShort("下载失败");
                // A failed download deletes the partial target file, closes the dialog and clears
                // the download flag.
                FileUtil.delete(finalSb.toString());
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
                // On success the file is registered with the media database as a video or an
                // image, matching the type chosen above, and the flag is cleared.
                if (finalIsVideo) {
                    SystemDBUtil.insertVideoMediaDB(X5BrowserForNativeActivity.this, finalSb.toString());
                } else {
                    SystemDBUtil.insertMediaDB(X5BrowserForNativeActivity.this, finalSb.toString());
                }
                downloading = false;
            }
        });
    }

    /**
     * Each binding creates a fresh LoginSupport and keeps it in the field so onActivityResult can
     * forward results to it.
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
     * Posts the binding to client/account/bind; type is 1 for Sina, 2 for QQ and 3 for WeChat, as
     * handleData passes it, and user_info is sent only when non-empty. A successful bind reloads
     * the page.
     */
    private void bindAccount(int type, String openId, String token, String expiresIn, String userInfo) {
        Log.e(TAG, "doBinding");
        HttpLauncher launcher = new HttpLauncher(this, 1, Constants.Link.HOST, "client/account/bind");
        launcher.putParam("type", "" + type, true);
        launcher.putParam("open_id", openId, true);
        launcher.putParam("access_token", token, true);
        launcher.putParam("expires_in", expiresIn, true);
        if (!TextUtils.isEmpty(userInfo)) {
            launcher.putParam("user_info", userInfo, false);
        }

        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object data) {
                BeanBaseAccountBind successVar = (BeanBaseAccountBind) data;
                Log.e("BeanBaseAccountBind:", "success" + successVar.toString());
                if (successVar.succ) {
                    Toast.makeText(X5BrowserForNativeActivity.this, R.string.bussiness_bind_success, Toast.LENGTH_SHORT).show();
                    refreshPage();
                    Log.e("BeanBaseAccountBind", "绑定成功:");
                } else {
                    Log.e("BeanBaseAccountBind", "绑定失败:");
                    // Error code "20123" gets its own hint string; other codes show the server
                    // message when there is one, and a failure without a code shows nothing.
                    if (!TextUtils.isEmpty(successVar.code)) {
                        if (successVar.code.equals("20123")) { //该平台已经被别人绑定
                            Toast.makeText(X5BrowserForNativeActivity.this, R.string.bussiness_account_bind_error_hint, Toast.LENGTH_SHORT).show();
                            Log.e("BeanBaseAccountBind", "绑定shibai20123:");
                        } else {
                            if (!TextUtils.isEmpty(successVar.msg)) {
                                Toast.makeText(X5BrowserForNativeActivity.this, successVar.msg, Toast.LENGTH_SHORT).show();
                                Log.e("BeanBaseAccountBind", "绑定shiabai:");
                            }
                        }
                    }
                }
            }

            // Transport failures show a generic bind-failed toast.
            @Override
            public void doFailure(int errorNo, String strMsg) {
                Log.e("BeanBaseAccountBind:", "failed" + strMsg);
                Toast.makeText(X5BrowserForNativeActivity.this, R.string.bussiness_bind_failed, Toast.LENGTH_SHORT).show();
            }
        });

        launcher.excute(BeanBaseAccountBind.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartPublishEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 495, new Class[]{StartPublishEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 495, new Class[]{StartPublishEvent.class}, void.class);
            return;
        }
        // A publish started from this page gets one status view (kind 3) in contentContainer, and
        // its id is remembered so later photo info for it can update the page.
        long idNine = event.beanSet.mBeanPublish.idNine;
        if (!publishingIds.contains(idNine)) {
            publishingIds.add(idNine);
            PublishStatusView statusView = new PublishStatusView(this);
            statusView.setPublishInfo(idNine, 3);
            statusView.addSelf(contentContainer);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostPhotoInfoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 496, new Class[]{PostPhotoInfoEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 496, new Class[]{PostPhotoInfoEvent.class}, void.class);
            return;
        }
        // Only photo info for a publish this page started, and with a photo_info body, updates the
        // page.
        if (publishingIds.contains(event.idNine) && event.photoInfo != null && event.photoInfo.photo_info != null) {
            appendPhotoIdAndLoad(event.photoInfo);
        }
    }

    /**
     * Same as StartPublishEvent, for videos, with status view kind 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishVideoStartEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 497, new Class[]{PublishVideoStartEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 497, new Class[]{PublishVideoStartEvent.class}, void.class);
            return;
        }
        long id = event.id;
        if (!publishingIds.contains(id)) {
            publishingIds.add(id);
            PublishStatusView statusView = new PublishStatusView(this);
            statusView.setPublishInfo(id, 4);
            statusView.addSelf(contentContainer);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishVideoCompletedEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 498, new Class[]{PublishVideoCompletedEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 498, new Class[]{PublishVideoCompletedEvent.class}, void.class);
            return;
        }
        if (publishingIds.contains(event.id)) {
            // The finished video's photo info is looked up from PublishVideoHelper by id and
            // handled like a photo's.
            BeanVideoStatus beanVideoStatus = PublishVideoHelper.get().getBeanVideoStatus(event.id);
            if (beanVideoStatus != null && beanVideoStatus.photoInfo != null) {
                appendPhotoIdAndLoad(beanVideoStatus.photoInfo.data);
            }
        }
    }

    /**
     * Reloads the page with the new photo's id as photo_id. The page is asked for its redirectUrl
     * first, and the work runs 500 ms later on the main thread. With a redirectUrl, that URL gets
     * the parameter (signed first if unsigned and white-listed); without one, photo_id is appended
     * to urlBuilder itself, so repeated publishes add up to "?photo_id=1&photo_id=2".
     */
    private void appendPhotoIdAndLoad(final BeanPhotoInfo.BeanBasePhotoInfoData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 499, new Class[]{BeanPhotoInfo.BeanBasePhotoInfoData.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 499, new Class[]{BeanPhotoInfo.BeanBasePhotoInfoData.class}, void.class);
            return;
        }
        injectShareParams();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 537, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 537, new Class[0], void.class);
                    return;
                }
                // Nothing happens without a photo id.
                if (data == null || data.photo_info == null || TextUtils.isEmpty(data.photo_info.id)) return;
                if (!TextUtils.isEmpty(cachedTitle)) {
                    Uri uri = Uri.parse(cachedTitle);
                    String host = uri.getHost();
                    String sign = uri.getQueryParameter("sign");
                    String path = uri.getPath() + "";
                    // This check uses the first five white-list entries and the WHITE_PATH_6 path;
                    // appending "" turns a null path into the string "null", so contains cannot
                    // hit a null.
                    if (TextUtils.isEmpty(sign) && (isHostInWhiteList(host, WebViewConstants.WhiteList.WHITE_LIST_1) || isHostInWhiteList(host, WebViewConstants.WhiteList.WHITE_LIST_2) || isHostInWhiteList(host, WebViewConstants.WhiteList.WHITE_LIST_3) || isHostInWhiteList(host, WebViewConstants.WhiteList.WHITE_LIST_4) || isHostInWhiteList(host, WebViewConstants.WhiteList.WHITE_LIST_5) || path.contains
                            (WebViewConstants.WhiteList.WHITE_PATH_6))) {
                        final StringBuilder newBuilder = new StringBuilder();
                        new HtmlCore(X5BrowserForNativeActivity.this, cachedTitle, new HtmlCore.OnUrlGeneratedListener() {

                            @Override
                            public void onGenerated(boolean generated, String newUrl) {
                                if (PatchProxy.isSupport(new Object[]{new Byte(generated ? (byte) 1 : (byte) 0), newUrl}, this, changeQuickRedirect, false, 538, new Class[]{boolean.class, String.class}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{new Byte(generated ? (byte) 1 : (byte) 0), newUrl}, this, changeQuickRedirect, false, 538, new Class[]{boolean.class, String.class}, void.class);
                                    return;
                                }
                                Log.e("onGenerated", " after url: " + newUrl);
                                // The id is appended after "&" to the signed URL the generator
                                // returns.
                                newBuilder.append(newUrl).append("&").append("photo_id").append("=").append(data.photo_info.id);
                                LogUtil.d(TAG, "newurl: " + newBuilder.toString());
                                webView.loadUrl(newBuilder.toString());
                            }
                        }).generateUrl();
                    } else {
                        final StringBuilder newBuilder = new StringBuilder();
                        // Picks the separator: "h/p" becomes "h/p?photo_id=7", and "h/p?a=1"
                        // becomes "h/p?a=1&photo_id=7".
                        if (uri.toString().contains("?")) {
                            newBuilder.append(uri).append("&").append("photo_id").append("=").append(data.photo_info.id);
                            webView.loadUrl(newBuilder.toString());
                        } else {
                            newBuilder.append(uri).append("?").append("photo_id").append("=").append(data.photo_info.id);
                            webView.loadUrl(newBuilder.toString());
                        }
                    }
                } else {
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
        }, 500);
    }

    /**
     * True when host equals domain or ends with "." + domain, case-insensitively, with a leading
     * dot on domain ignored; an empty input or a domain of just "." gives false. Example:
     * "abc.test" matches "abc.test" and "m.abc.test" but not "xabc.test".
     */
    private static boolean isHostInWhiteList(String host, String domain) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) return false;
        String h = host.toLowerCase(Locale.US);
        String d = domain.toLowerCase(Locale.US);
        if (d.startsWith(".")) d = d.substring(1);
        if (d.isEmpty()) return false;
        return h.equals(d) || h.endsWith("." + d);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoToBindSinaEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 500, new Class[]{GoToBindSinaEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 500, new Class[]{GoToBindSinaEvent.class}, void.class);
            return;
        }
        bindSina();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoToShareWXEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 501, new Class[]{GoToShareWXEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 501, new Class[]{GoToShareWXEvent.class}, void.class);
            return;
        }
        // The page's callback object is stored before sharing so ShareResultEvent can answer it;
        // event.type picks the platform and imageOnlyType becomes shareType.
        jsInterfaceName = event.callback;
        shareToWXCircle(event.type, event.imageOnlyType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoToBindWXEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 502, new Class[]{GoToBindWXEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 502, new Class[]{GoToBindWXEvent.class}, void.class);
            return;
        }
        GoToBindWX();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoBindQQEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 503, new Class[]{GoBindQQEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 503, new Class[]{GoBindQQEvent.class}, void.class);
            return;
        }
        GoToBindQQ();
    }

    /**
     * Keeps the page object that StoryStartEvent and StoryCompleteEvent call; a null event changes
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostStoryCallbackEvent event) {
        if (event != null) {
            mStoryCallback = event.storyCallback;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishWithSetDiaryCoverEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 504, new Class[]{FinishWithSetDiaryCoverEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 504, new Class[]{FinishWithSetDiaryCoverEvent.class}, void.class);
            return;
        }
        Intent intent = new Intent();
        if (event != null && !TextUtils.isEmpty(event.diaryCover)) {
            intent.putExtra("diary_cover", event.diaryCover);
        }
        // Returns result code 10000 to the caller, with diary_cover only when the event carries
        // one, then closes.
        setResult(10000, intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InitGoToPrintBtn event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 505, new Class[]{InitGoToPrintBtn.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 505, new Class[]{InitGoToPrintBtn.class}, void.class);
            return;
        }
        if (event != null) {
            initGotoPrintBtn(event.methodName, event.btnName, event.btnColor);
        }
    }

    /**
     * Payment state from another screen that the WXPayEvent handler reads: apUrl for the order,
     * isVisible for recharge mode and isPayPending to skip handling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateWXPayEvent event) {
        if (event != null) {
            apUrl = event.apUrl;
            isVisible = event.isWXRecharge;
            isPayPending = event.isUseNewPayComponent;
        }
    }

    /**
     * One-tap use of a template: both ids are required, and once the progress dialog closes, a
     * successful result's pasters and word art go to handlePasterResult.
     */
    public void goToWordArt(String pid, String pcid) {
        if (PatchProxy.isSupport(new Object[]{pid, pcid}, this, changeQuickRedirect, false, 506, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pid, pcid}, this, changeQuickRedirect, false, 506, new Class[]{String.class, String.class}, void.class);
            return;
        }
        if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(pcid)) return;
        progressDialog = ProgressDialog.show(this, "提示", "正在下载模板...");
        AKeyUseUtil.AKeyUserInfo info = new AKeyUseUtil.AKeyUserInfo();
        info.pid = pid;
        info.pcid = pcid;
        info.type = 0;
        AKeyUseUtil.use(this, info, new AKeyUseUtil.DefaultAKeyUseListener() {

            @Override
            public boolean onSuccess(BeanAKeyUse data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 539, new Class[]{BeanAKeyUse.class}, boolean.class)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 539, new Class[]{BeanAKeyUse.class}, boolean.class);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (data != null && data.succ && data.data != null) {
                    handlePasterResult(data.data.paster, data.data.wordart);
                }
                return true;
            }

            @Override
            public void onFailure(int errorCode) {
                if (PatchProxy.isSupport(new Object[]{errorCode}, this, changeQuickRedirect, false, 540, new Class[]{int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{errorCode}, this, changeQuickRedirect, false, 540, new Class[]{int.class}, void.class);
                    return;
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                toastShort(getString(R.string.business_download_failed));
            }
        });
    }

    /**
     * Converts PasterItem entries to BeanPaster, copying from into type. If PageUtils reports a
     * publish flow, the lists go back by event, the paster mall is told to close and this page
     * finishes; otherwise the lists are left in BigObject statics and the camera screen opens with
     * from=camera_from_one_key_use.
     */
    private void handlePasterResult(List<BeanAKeyUse.PasterItem> paster, List<BeanArtText> wordart) {
        if (PatchProxy.isSupport(new Object[]{paster, wordart}, this, changeQuickRedirect, false, 507, new Class[]{List.class, List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{paster, wordart}, this, changeQuickRedirect, false, 507, new Class[]{List.class, List.class}, void.class);
            return;
        }
        List<BeanPaster> pasterList = new ArrayList<>();
        // A null paster list gives an empty list, not null.
        if (paster != null) {
            for (BeanAKeyUse.PasterItem item : paster) {
                BeanPaster p = new BeanPaster();
                p.id = item.id;
                p.name = item.name;
                p.url = item.url;
                p.type = item.from;
                p.location = item.location;
                pasterList.add(p);
            }
        }
        if (PageUtils.isFromPublish()) {
            GetPasterFromPasterMallGroup event = new GetPasterFromPasterMallGroup();
            event.pasters = pasterList;
            EventBus.getDefault().post(event);
            if (wordart != null) {
                GetRawArtTextEvent event1 = new GetRawArtTextEvent();
                event1.artTexts = wordart;
                EventBus.getDefault().post(event1);
            }
            // Word art is posted only when present, but the paster event and the close event are
            // posted in every case.
            EventBus.getDefault().post(new KillPasterMallEvent());
            finish();
        } else {
            BigObject.sPassToPublicPasters = pasterList;
            BigObject.sPassToPublicArtTexts = wordart;
            Router.buildParams().withString("from", "camera_from_one_key_use").toActivity(this, "camera/camera");
        }
    }




    /**
     * Starts a payment from the page. Only the activity named in event.context reacts. On a new
     * thread, apss is URL-decoded into apUrl; type "wp" pays through WeChat, "ap" through Alipay,
     * and any other type shows error toast 20001. An empty apss does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RefreshWebviewPayEvent event) {

        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 508, new Class[]{RefreshWebviewPayEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 508, new Class[]{RefreshWebviewPayEvent.class}, Void.TYPE);
            return;
        }
        if(event == null || event.context== null || !event.context.equals(this)){
            return;
        }

        final X5BrowserForNativeActivity activity = this;

        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 541, new Class[]{}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 541, new Class[]{}, Void.TYPE);
                    return;
                }

                String type = "";
                if(!TextUtils.isEmpty(event.type)){
                    type = event.type;
                }

                String apss = event.apss;
                if (!TextUtils.isEmpty(apss)) {
                    // The decoded payload stays in apUrl, where the WXPayEvent handler later reads
                    // return_url and out_trade_no.
                    apUrl = URLDecoder.decode(apss);
                    if("wp".equals(type)){
                        com.bellaza.infashion.lib.pay.wepay.WXPayBean wxPayBean = JSON.parseObject(apUrl, com.bellaza.infashion.lib.pay.wepay.WXPayBean.class);
                        WXPay mWXPay = new WXPay(activity);
                        // When isExistAccount is false, a toast on the UI thread reports that
                        // WeChat is missing and no payment starts.
                        if (!mWXPay.isExistAccount()) {
                            runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 542, new Class[]{}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 542, new Class[]{}, Void.TYPE);
                                        return;
                                    }
                                    ToastUtil.showTextShort(X5BrowserForNativeActivity.this, "您没有安装微信哦");
                                }
                            });
                        } else {
                            mWXPay.pay(wxPayBean);
                        }
                    }else if("ap".equals(type)){
                        // the order string is a query string, parsed behind a dummy url
                        Uri uri = Uri.parse("http://a?" + apUrl);
                        // return_url and out_trade_no are read from the decoded order string; the
                        // listener passes them to handlePayResult with status 1 on success, 0 with
                        // the message on failure and 2 on an unknown result, while a user cancel
                        // reports nothing.
                        final String return_url = uri.getQueryParameter("return_url");
                        final String out_trade_no = uri.getQueryParameter("out_trade_no");
                        AliPay pay = new AliPay(X5BrowserForNativeActivity.this, new OnResponseListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccessListener(int signType) {
                                if (PatchProxy.isSupport(new Object[]{signType}, this, changeQuickRedirect, false, 543, new Class[]{int.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{signType}, this, changeQuickRedirect, false, 543, new Class[]{int.class}, Void.TYPE);
                                    return;
                                }

                                handlePayResult(return_url, out_trade_no, 1, "");
                            }

                            @Override
                            public void onFailListener(int errorCode, String message) {
                                if (PatchProxy.isSupport(new Object[]{errorCode, message}, this, changeQuickRedirect, false, 544, new Class[]{int.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{errorCode, message}, this, changeQuickRedirect, false, 544, new Class[]{int.class, String.class}, Void.TYPE);
                                    return;
                                }

                                handlePayResult(return_url, out_trade_no, 0, message);
                            }

                            @Override
                            public void onUserCancel(int cancelType) {
                            }

                            @Override
                            public void onUnKnowListener(int code) {
                                if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, 545, new Class[]{int.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, 545, new Class[]{int.class}, Void.TYPE);
                                    return;
                                }

                                handlePayResult(return_url, out_trade_no, 2, "");
                            }
                        });
                        boolean isAliSdkError = true;
                        if (!TextUtils.isEmpty(apss)) {
                            // The Alipay call receives apss as it arrived, not the decoded apUrl.
                            pay.pay(apss);
                            isAliSdkError = false;
                        }

                        if(isAliSdkError){
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 546, new Class[]{}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 546, new Class[]{}, Void.TYPE);
                                        return;
                                    }

                                    ToastUtil.showTextShort(activity, "未知错误 CODE=20002");
                                }
                            });
                        }

                    }else{
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 547, new Class[]{}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 547, new Class[]{}, Void.TYPE);
                                    return;
                                }

                                ToastUtil.showTextShort(activity, "未知错误 CODE=20001");
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Turns a payment outcome into a page load: url goes through HtmlCore, then on the main thread
     * a toast is shown and the generated URL is loaded with orderid and succ appended. Status 1
     * adds succ=1; 0 and any other value add succ=0 with their own toasts. Example: "h/r" with
     * order "9" and status 1 loads "h/r?orderid=9&succ=1", while "h/r?x=1" gets
     * "&orderid=9&succ=1".
     */
    private void handlePayResult(final String url, final String orderId, final int status, final String code){
        if (PatchProxy.isSupport(new Object[]{url, orderId, status, code}, this, changeQuickRedirect, false, 509, new Class[]{String.class, String.class, int.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, orderId, status, code}, this, changeQuickRedirect, false, 509, new Class[]{String.class, String.class, int.class, String.class}, Void.TYPE);
            return;
        }

        final X5BrowserForNativeActivity activity = this;

        new HtmlCore(this, url, new HtmlCore.OnUrlGeneratedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGenerated(boolean success, final String new_after_url) {

                if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new_after_url}, this, changeQuickRedirect, false, 548, new Class[]{boolean.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new_after_url}, this, changeQuickRedirect, false, 548, new Class[]{boolean.class, String.class}, Void.TYPE);
                    return;
                }
                if (status == 1) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 549, new Class[]{}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 549, new Class[]{}, Void.TYPE);
                                return;
                            }
                            ToastUtil.showTextShort(activity, "支付成功");
                            // The page loads only when both the generated URL and the order id are
                            // non-empty; the toast shows either way.
                            if (!TextUtils.isEmpty(new_after_url) && !TextUtils.isEmpty(orderId)) {
                                String jointSign = "&";
                                if (!new_after_url.contains("?")) {
                                    jointSign = "?";
                                }
                                StringBuilder builder = new StringBuilder();
                                builder.append(new_after_url);
                                builder.append(jointSign);
                                builder.append("orderid=");
                                builder.append(orderId);
                                builder.append("&succ=");
                                builder.append("1");
                                webView.loadUrl(builder.toString());
                                LogUtil.e("WXPayEvent", "url:" + builder.toString());
                            }
                        }
                    });
                }else if (status == 0){
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 550, new Class[]{}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 550, new Class[]{}, Void.TYPE);
                                return;
                            }
                            ToastUtil.showTextShort(activity, "支付失败: " + code);
                            if (!TextUtils.isEmpty(new_after_url) && !TextUtils.isEmpty(orderId)) {
                                String jointSign = "&";
                                if (!new_after_url.contains("?")) {
                                    jointSign = "?";
                                }
                                webView.loadUrl(new_after_url + jointSign + "orderid=" + orderId + "&succ=0");
                            }
                        }
                    });
                }else{
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 551, new Class[]{}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 551, new Class[]{}, Void.TYPE);
                                return;
                            }
                            ToastUtil.showTextShort(activity, "未知错误 CODE=20004");
                            if (!TextUtils.isEmpty(new_after_url) && !TextUtils.isEmpty(orderId)) {
                                String jointSign = "&";
                                if (!new_after_url.contains("?")) {
                                    jointSign = "?";
                                }
                                webView.loadUrl(new_after_url + jointSign + "orderid=" + orderId + "&succ=0");
                            }
                        }
                    });
                }
            }
        }).generateUrl();
    }


    /**
     * Alipay result for this activity only (event.context must be this instance). With a return
     * URL it is reported to the page through handlePayResult; without one the page just reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AliPayEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 510, new Class[]{AliPayEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 510, new Class[]{AliPayEvent.class}, Void.TYPE);
            return;
        }
        if(event == null || event.context!= this || webView == null ){
            return;
        }

        if(!TextUtils.isEmpty(event.return_url) ) {
            handlePayResult(event.return_url, event.order_id, event.status, event.code);
            return;
        }

        webView.reload();

    }

    /**
     * Same as the AliPayEvent handler, for the generic PayEvent with callbackUrl and orderId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEvent event) {

        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 511, new Class[]{PayEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 511, new Class[]{PayEvent.class}, Void.TYPE);
            return;
        }
        if(event == null || event.context!= this || webView == null ){
            return;
        }

        if(!TextUtils.isEmpty(event.callbackUrl) ) {
            handlePayResult(event.callbackUrl, event.orderId, event.status, event.code);
            return;
        }

        webView.reload();

    }


    /**
     * WeChat pay response: skipped while isPayPending; a recharge (isVisible) or an empty apUrl
     * only reloads; otherwise apUrl is parsed for return_url and out_trade_no and the response is
     * mapped to a page result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final WXPayEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 512, new Class[]{WXPayEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 512, new Class[]{WXPayEvent.class}, Void.TYPE);
            return;
        }

        final BaseResp resp = event.getBaseResp();

        if(isPayPending){
            return;
        }

        if (isVisible && webView != null) {
            isVisible = false;
            webView.reload();
            return;
        }

        isVisible = false;
        if (TextUtils.isEmpty(apUrl)) {
            webView.reload();
            return;
        }

        BeanWxPay beanWxPay = null;
        try {
            beanWxPay = JSON.parseObject(apUrl, BeanWxPay.class);
        } catch (Exception e) {
            // An apUrl that does not parse as BeanWxPay JSON is dropped and the page reloads.
            webView.reload();
            apUrl = null;
            return;
        }

        String return_url = beanWxPay.return_url;
        String out_trade_no = beanWxPay.out_trade_no;
        handleWxPayResult(resp.getType(), resp.errCode, return_url, out_trade_no);
    }


    /**
     * Only responses of type 5 are handled: errCode 0 reports success (status 1), -1 to -5 report
     * failure (status 0) with the code as text, and other codes do nothing.
     */
    private void handleWxPayResult(int type, int errCode, String return_url, String out_trade_no){
        if (PatchProxy.isSupport(new Object[]{type, errCode,return_url,out_trade_no}, this, changeQuickRedirect, false, 513, new Class[]{int.class, int.class,String.class,String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, errCode,return_url,out_trade_no}, this, changeQuickRedirect, false, 513, new Class[]{int.class, int.class,String.class,String.class}, Void.TYPE);
            return;
        }

        if (type == 5) {
            switch (errCode){
                case -5:
                    handlePayResult(return_url, out_trade_no, 0, "-5");
                    break;
                case -4:
                    handlePayResult(return_url, out_trade_no, 0, "-4");
                    break;
                case -3:
                    handlePayResult(return_url, out_trade_no, 0, "-3");
                    break;
                case -2:
                    handlePayResult(return_url, out_trade_no, 0, "-2");
                    break;
                case -1:
                    handlePayResult(return_url, out_trade_no, 0, "-1");
                    break;
                case 0:
                    handlePayResult(return_url, out_trade_no, 1, "0");
                    break;
            }
        }
    }

    /**
     * Reloads the page with a custom paster's diy_id and s after waiting 1000 ms for the page's
     * redirectUrl. The loading dialog closes in all cases, and nothing loads when event.s is null
     * or no redirectUrl arrived.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final H5ToCustomPasterRefreshEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 514, new Class[]{H5ToCustomPasterRefreshEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 514, new Class[]{H5ToCustomPasterRefreshEvent.class}, Void.TYPE);
            return;
        }

        showSthUtil.showLoadingDialog();
        injectShareParams();

        new Handler().postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 552, new Class[]{}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 552, new Class[]{}, Void.TYPE);
                    return;
                }


                showSthUtil.hideLoadingDialog();
                if(event.s == null || TextUtils.isEmpty(cachedTitle) ){
                    return;
                }

                Uri cacheUri = Uri.parse(cachedTitle);
                String host = cacheUri.getHost();

                String sign = cacheUri.getQueryParameter("sign");
                String path = cacheUri.getPath();
                path = path+"";

                // Uses the two-argument isWhiteListHost with the first five entries plus the
                // WHITE_PATH_6 path; an unsigned match is signed before the parameters are added.
                if(TextUtils.isEmpty(sign) && (isWhiteListHost(host, WebViewConstants.WhiteList.WHITE_LIST_1) || isWhiteListHost(host, WebViewConstants.WhiteList.WHITE_LIST_2) ||
                        isWhiteListHost(host, WebViewConstants.WhiteList.WHITE_LIST_3) || isWhiteListHost(host, WebViewConstants.WhiteList.WHITE_LIST_4) || isWhiteListHost(host, WebViewConstants.WhiteList.WHITE_LIST_5) || path.contains(WebViewConstants.WhiteList.WHITE_PATH_6))){
                    final StringBuilder builder = new StringBuilder();
                    new HtmlCore(X5BrowserForNativeActivity.this, cachedTitle, new HtmlCore.OnUrlGeneratedListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onGenerated(boolean success, String new_after_url) {
                            if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new_after_url}, this, changeQuickRedirect, false, 553, new Class[]{boolean.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new_after_url}, this, changeQuickRedirect, false, 553, new Class[]{boolean.class, String.class}, Void.TYPE);
                                return;
                            }
                            Log.e("onGenerated"," after url: "+new_after_url);
                            // With diy_id 5 and s "x", the generated URL gets "&diy_id=5&s=x".
                            builder.append(new_after_url)
                                    .append("&")
                                    .append("diy_id")
                                    .append("=")
                                    .append(event.diy_id)
                                    .append("&")
                                    .append("s")
                                    .append("=")
                                    .append(event.s);
                            webView.loadUrl(builder.toString());
                        }
                    }).generateUrl();
                } else {

                    StringBuilder builder = new StringBuilder();
                    // Other URLs get "?" or "&" depending on whether the redirect URL already has
                    // a query.
                    if(cachedTitle.contains("?")){
                        builder.append(cacheUri)
                                .append("&")
                                .append("diy_id")
                                .append("=")
                                .append(event.diy_id)
                                .append("&")
                                .append("s")
                                .append("=")
                                .append(event.s);
                        LogUtil.d(TAG, "newurl: "+builder.toString());

                    }else {
                        builder.append(cacheUri)
                                .append("?")
                                .append("diy_id")
                                .append("=")
                                .append(event.diy_id)
                                .append("&")
                                .append("s")
                                .append("=")
                                .append(event.s);
                    }
                    webView.loadUrl(builder.toString());
                }

            }
        }, 1000);
    }

    /**
     * Forwards a share outcome to the page object stored from GoToShareWXEvent: "succ", "cancel"
     * and "error" call the method of the same name. Nothing happens without a stored name or for
     * other types.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareResultEvent


                                          event) {

        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 515, new Class[]{ShareResultEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 515, new Class[]{ShareResultEvent.class}, Void.TYPE);
            return;
        }

        if ("succ".equals(event.type)) {
            if (!TextUtils.isEmpty(jsInterfaceName)) {
                webView.loadUrl("javascript:window." + jsInterfaceName + ".succ()");
            }
        } else if ("cancel".equals(event.type)) {
            if (!TextUtils.isEmpty(jsInterfaceName)) {
                webView.loadUrl("javascript:window." + jsInterfaceName + ".cancel()");
            }
        } else if ("error".equals(event.type)) {
            if (!TextUtils.isEmpty(jsInterfaceName)) {
                webView.loadUrl("javascript:window." + jsInterfaceName + ".error()");
            }
        }
    }

    /**
     * White-list match for one entry. A leading dot means the domain or any subdomain: ".abc.test"
     * matches "abc.test" and "m.abc.test". Without the dot, equality or a suffix starting with "."
     * counts, so "xabc.test" never matches "abc.test".
     */
    private static boolean isWhiteListHost(String host, String entry) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(entry)) {
            return false;
        }
        String h = host.toLowerCase();
        String e = entry.toLowerCase();
        if (e.startsWith(".")) {
            return h.endsWith(e) || h.equals(e.substring(1));
        }
        return h.equals(e) || h.endsWith("." + e);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebViewRefrshH5infoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 516, new Class[]{WebViewRefrshH5infoEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 516, new Class[]{WebViewRefrshH5infoEvent.class}, Void.TYPE);
            return;
        }
        // Asks the page again for all bridged values, for pages that change them after loading.
        injectShareParams();
    }
//剪辑器回调

    @SuppressWarnings("unused")
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryStartEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 517, new Class[]{StoryStartEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 517, new Class[]{StoryStartEvent.class}, Void.TYPE);
            return;
        }

        // Tells the page a story edit started by calling start() on the stored object.
        if (!TextUtils.isEmpty(mStoryCallback)) {
            webView.loadUrl("javascript:window." + mStoryCallback + ".start()");
        }
    }

    @SuppressWarnings("unused")
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryCompleteEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 518, new Class[]{StoryCompleteEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 518, new Class[]{StoryCompleteEvent.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(mStoryCallback)) {
            // Status 2001 calls end with the remote id in single quotes; any other status calls
            // error().
            if (event.statusCode == 2001) {//成功
                webView.loadUrl("javascript:window." + mStoryCallback + ".end('" + event.remote_id + "')");
            } else { //失败
                webView.loadUrl("javascript:window." + mStoryCallback + ".error()");
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrintCompleteEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 519, new Class[]{PrintCompleteEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 519, new Class[]{PrintCompleteEvent.class}, Void.TYPE);
            return;
        }
        // Print result: 2001 calls succ(), 2005 cancel() and anything else error(), each on the
        // object named in the event.
        if (!TextUtils.isEmpty(event.callback)) {
            if (event.statusCode == 2001) {//成功
                webView.loadUrl("javascript:window." + event.callback + ".succ()");
            } else if (event.statusCode == 2005) {
                webView.loadUrl("javascript:window." + event.callback + ".cancel()");
            } else { //失败
                webView.loadUrl("javascript:window." + event.callback + ".error()");
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileChooserEvent event) {
        // Remembers which page object receives the request code 3 image result.
        this.fileChooserCallback = event.callback;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebViewRefreshEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 520, new Class[]{WebViewRefreshEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 520, new Class[]{WebViewRefreshEvent.class}, Void.TYPE);
            return;
        }
        // Reloads unless the activity is finishing or has no WebView.
        if (!isFinishing() && this.webView != null) {
            refreshPage();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WebViewCallBackEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 521, new Class[]{WebViewCallBackEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 521, new Class[]{WebViewCallBackEvent.class}, Void.TYPE);
            return;
        }
        // Generic page callback: callback "cb" with status 1 and value "ok" loads
        // "javascript:window.cb.succ('ok')"; status 0 calls cancel(); status 2 calls fail with the
        // message in quotes, or fail() without one; other statuses do nothing. Values go inside
        // single quotes as they are.
        if (event != null && !TextUtils.isEmpty(event.callback)) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("javascript:window.");
            stringBuffer.append(event.callback);

            switch (event.status) {
                case 1:
                    stringBuffer.append(".succ(");
                    if (TextUtils.isEmpty(event.callbackValue)) {
                        stringBuffer.append(")");
                    } else {
                        stringBuffer.append("'").append(event.callbackValue).append("'").append(")");
                    }
                    webView.loadUrl(stringBuffer.toString());
                    break;
                case 0:
                    stringBuffer.append(".cancel()");

                    webView.loadUrl(stringBuffer.toString());
                    break;
                case 2:
                    String errorMsg = TextUtils.isEmpty(event.errorMsg) ? "" : "'" + event.errorMsg + "'";
                    stringBuffer.append(".fail(").append(errorMsg).append(")");

                    webView.loadUrl(stringBuffer.toString());
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishAlbumEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 522, new Class[]{FinishAlbumEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 522, new Class[]{FinishAlbumEvent.class}, Void.TYPE);
            return;
        }
        // Closes this page when the album reports that story editing has finished.
        if (event != null && event.isFinishStoryEdit()) {
            finish();
        }
    }

    class JsOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The outer activity, used as context when the protocol opens a native page.
         */
        Activity mActivity;

        public JsOperation(Activity activity) {
            this.mActivity = activity;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getprotocol(String protocol) {
            if (PatchProxy.isSupport(new Object[]{protocol}, this, changeQuickRedirect, false, 574, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{protocol}, this, changeQuickRedirect, false, 574, new Class[]{String.class}, Void.TYPE);
                return;
            }

            // Parses the protocol string; a refresh value of "1" or "true" makes onResume reload
            // the page when the user comes back, and any other value cancels a pending reload.
            // Then the native page opens with source "from_html".
            InProtocolUtil inProtocolUtil = new InProtocolUtil(X5BrowserForNativeActivity.this);
            InProtocolParameters protocolParameters = inProtocolUtil.parseAll(protocol);
            boolean refresh = "1".equals(protocolParameters.params.refresh) || "true".equals(protocolParameters.params.refresh);
            if (refresh) {
                needRefresh = true;
            } else {
                needRefresh = false;
            }
            H5AnalyzeUtils.gotoPage(mActivity, protocol, "from_html");
        }

        @JavascriptInterface
        public void getImageUrl(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 575, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 575, new Class[]{String.class}, Void.TYPE);
                return;
            }
            // The image address is normalized so protocol-relative values become absolute.
            mShareImageUrl = normalizeUrl(url);
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getDesc(String id) {
            mShareDesc = id;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getUrl(String id) {
            mShareUrl = id;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getTitle(String id) {
            mShareTitle = id;
        }

        @JavascriptInterface
        public void getCallback(String value) {
            mShareCallback = value;
        }

        @JavascriptInterface
        public void getRedirect(String value){
            if(PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 576, new Class[]{String.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 576, new Class[]{String.class}, Void.TYPE);
                return;
            }
            // Stored as cachedTitle, the URL the reload-with-parameters handlers load.
            cachedTitle = value;

        }

        @JavascriptInterface
        public void getDownUrl(String value){
            if(PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 577, new Class[]{String.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 577, new Class[]{String.class}, Void.TYPE);
                return;
            }
            // Always stored; only while a download is pending does it start saving, so the value
            // gathered on a normal page finish is just kept.
            downUrl = value;
            if (downloading) {
                savePhoto();
            }
        }

        @JavascriptInterface
        public void getShareImageUrl(String value){
            if(PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 578, new Class[]{String.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 578, new Class[]{String.class}, Void.TYPE);
                return;
            }
            // Stored as cachedDesc, the image for shares of type "image".
            cachedDesc = value;
        }
        @JavascriptInterface
        public void getClientBackUrl(String value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 579, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 579, new Class[]{String.class}, Void.TYPE);
                return;
            }
            // Stored as cachedUrl, which onBackPressed consults.
            cachedUrl = value;
        }
        @JavascriptInterface
        public void getWmpShareTitle(String value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 580, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 580, new Class[]{String.class}, Void.TYPE);
                return;
            }
            wmpShareTitle = value;
        }

        @JavascriptInterface
        public void getWmpShareLink(String value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 581, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 581, new Class[]{String.class}, Void.TYPE);
                return;
            }
            wmpShareLink = value;
        }

        @JavascriptInterface
        public void getWmpShareDesc(String value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 582, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 582, new Class[]{String.class}, Void.TYPE);
                return;
            }
            wmpShareDesc = value;
        }

        @JavascriptInterface
        public void getWmpShareImgSrc(String value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 583, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 583, new Class[]{String.class}, Void.TYPE);
                return;
            }
            wmpShareImgSrc = value;
        }

        @JavascriptInterface
        public void getWmpSharePath(String value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 584, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 584, new Class[]{String.class}, Void.TYPE);
                return;
            }
            // Stored as miniProgramPath, the page path for mini-program shares.
            miniProgramPath = value;
        }
        @JavascriptInterface
        public void getWmpAppId(String value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 585, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 585, new Class[]{String.class}, Void.TYPE);
                return;
            }
            miniProgramId = value;
        }
    }

    /**
     * Decodes the base64 downUrl into a bitmap and writes it to filePath off the main thread;
     * afterwards it closes the dialog, toasts, registers the file with the media database on
     * success and clears downloading.
     */
    private class SavePhotoTask extends AsyncTask<String, String, Boolean> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String filePath;

        public SavePhotoTask(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public void onPreExecute() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 586, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 586, new Class[0], Void.TYPE);
                return;
            }
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(String... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 587, new Class[]{String[].class}, Boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 587, new Class[]{String[].class}, Boolean.class);
            }
            Bitmap bitmap = decodeBase64Image();
            return saveBitmapToFile(bitmap, new File(filePath));
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, 588, new Class[]{Boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, 588, new Class[]{Boolean.class}, Void.TYPE);
                return;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (aBoolean) {
                toastShort("下载成功");
                SystemDBUtil.insertMediaDB(X5BrowserForNativeActivity.this, filePath);
            } else {
                toastShort("下载失败");
            }
            downloading = false;
        }
    }

    /**
     * Converts the image at a content Uri into a JPEG data URI in the background and hands it to
     * the page. The activity is held through a WeakReference, so the task does not keep a finished
     * activity alive, and each step skips its work when the activity is gone.
     */
    private static class Base64Task extends AsyncTask<Uri, Void, String> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<X5BrowserForNativeActivity> activityRef;

        public Base64Task(X5BrowserForNativeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 570, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 570, new Class[0], Void.TYPE);
                return;
            }
            X5BrowserForNativeActivity activity = activityRef.get();
            if (activity != null) {
                activity.showSthUtil.showLoadingDialog();
            }
        }

        @Override
        public String doInBackground(Uri... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 571, new Class[]{Uri[].class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 571, new Class[]{Uri[].class}, String.class);
            }
            return convertUriToBase64(params[0]);
        }

        private String convertUriToBase64(Uri uri) {
            if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 572, new Class[]{Uri.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 572, new Class[]{Uri.class}, String.class);
            }
            try {
                X5BrowserForNativeActivity activity = activityRef.get();
                if (activity != null) {
                    // Loads the full bitmap from the content resolver and encodes it again as JPEG
                    // at quality 100; any failure, or a missing activity, returns null.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    String base64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                    bitmap.recycle();
                    // Base64.DEFAULT inserts line breaks, which are removed so the string can sit
                    // inside a single-quoted JavaScript literal; the result is
                    // "data:image/jpeg;base64," followed by the payload.
                    return "data:image/jpeg;base64," + base64.replace("\n", "").replace("\r", ""); // 返回完整Base64数据
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String base64) {
            if (PatchProxy.isSupport(new Object[]{base64}, this, changeQuickRedirect, false, 573, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{base64}, this, changeQuickRedirect, false, 573, new Class[]{String.class}, Void.TYPE);
                return;
            }
            X5BrowserForNativeActivity activity = activityRef.get();
            if (activity != null) {
                activity.showSthUtil.hideLoadingDialog();
                if (!TextUtils.isEmpty(base64)) {
                    // 调用JS回调
                    if (Build.VERSION.SDK_INT >= 19) {
                        // The data URI goes to succ() through evaluateJavascript on API 19 and
                        // above; a null or empty result calls error() instead.
                        activity.webView.evaluateJavascript("window." + activity.fileChooserCallback + ".succ('" + base64 + "')", null);
                    }
                } else {
                    activity.webView.loadUrl("javascript:window." + activity.fileChooserCallback + ".error('图片解析失败')");
                }
            }
        }
    }

    /**
     * Each call applies a default Configuration to the resources before returning them; those
     * defaults carry a font scale of 1.0, which replaces the scale from system settings.
     * adjustOrientation and initViews read resources through this method.
     */
    @Override
    public Resources getResources() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 523, new Class[0], Resources.class)) {

            return (Resources) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 523, new Class[0], Resources.class);

        } else {

            Resources res = super.getResources();

            Configuration config = new Configuration();

            config.setToDefaults();

            res.updateConfiguration(config, res.getDisplayMetrics());

            return res;

        }
    }

}
