package com.bellaza.app.component.webview;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.bellaza.app.component.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.LoginSupport;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.view.InButton;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

@RouterPath(path = "component/browser")
public class BrowserForNativeActivity extends BaseActivity implements View.OnClickListener, IHandleData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean mIsRefreshBtn;
    private static final String TAG = BrowserForNativeActivity.class.getSimpleName();

    private View rootView;
    private TextView titleView;
    private WebView webView;
    private ImageView imageView;
    private ImageView backButton;
    private TextView exitView;
    private ImageView forwardButton;
    private TextView titleView2;
    private ImageView mShareBtn;
    private TextView actionText;
    protected String mCurURL;
    protected String mShareCallback;
    protected String mShareDesc;
    protected String mShareImageUrl;
    protected String mShareTitle;
    protected String mShareUrl;
    public String mStoryCallback;
    public String mWebViewString;

    private String cachedUrl;
    private String imageShareUrl;
    private String shareLink;
    private String backUrl;
    private String downloadUrl;
    private String redirectUrl;
    private String cachedImage;
    private String cachedExtra = "";
    StringBuilder urlBuilder;
    private String pageTitle;
    private String pageSource;
    private String positionId;
    private ValueCallback<Uri> fileCallback;
    private boolean needRefresh = false;
    private ProgressDialog progressDialog;
    private LinearLayout toolbarLayout;
    private View errorView;
    private boolean isCachedFlag = false;
    //webview的统计
    private int errorCode;
    private long pageStartTime;
    private long endTimeMillis;
    private String launchUrl;
    private String launchSource;
    private String launchTitle;
    private String launchExtra;
    private boolean isLoadingFlag;
    private boolean isErrorFlag;
    private boolean isFinishedFlag;
    private boolean isPageLoaded;
    private boolean hideTitleBar;
    private ValueCallback<Uri[]> filePathCallback;
    private String cameraPhotoPath;
    private LoginSupport loginSupport;
    private String emptyStringSS = "";
    private ShowSthUtil dialogHelper;
    private ProgressBar progressBar;
    private String jsCallback;
    private boolean hasShareInfo;
    private String emptyStringX = "";
    private String emptyStringY = "";
    private int cachedIndex;
    private boolean isFullScreen;
    private boolean isPublishing;
    private Stack<String> urlStack = new Stack<>();
    private String pageTag;
    private boolean isRightButtonShown;
    private boolean isTitleFixed;
    private ViewGroup publishContainer;
    private Set<Long> publishingIds = new HashSet<Long>();
    private boolean downloading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a Robust patch is loaded for this method, the patched body runs instead and this
        // one returns at once; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 264, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 264, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Launch cost spans view setup and the initial WebView load, measured on the uptime clock
        // so wall-clock changes don't skew it.
        this.pageStartTime = SystemClock.uptimeMillis();
        this.urlBuilder = new StringBuilder();
        this.initViews();
        this.initWebViewFromIntent();
        this.endTimeMillis = SystemClock.uptimeMillis();
        // Reported only when the span exceeds 100 ms, per reportLoadCost.
        reportLoadCost("launch", this.mCurURL, this.pageStartTime, this.endTimeMillis);
        this.dialogHelper = new ShowSthUtil(this);
        // These static flags stay set for this activity's lifetime and are cleared in onDestroy,
        // so publishing started elsewhere meanwhile also sees them.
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
        // Runs on every start, so listeners are set again each time the activity comes back to the
        // foreground.
        this.setListeners();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 266, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 266, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The flag is consumed once: one reload per request, then cleared.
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

        // Checked so unregistering a subscriber that never registered does not throw.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // The WebView is stopped and detached from R.id.rl_browser before destroy(); the layout
        // must keep it as a direct child of that view, or removeView leaves it attached.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            ViewGroup parent = (ViewGroup) findViewById(R.id.rl_browser);
            parent.removeView(webView);
            webView.destroy();
        }
        // Resets the flags set in onCreate.
        BigObject.sPublishSkipRecommend = false;
        BigObject.sPublishFromH5 = false;
    }

    private void showErrorView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 269, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 269, new Class[0], Void.TYPE);
            return;
        }
        // The toolbar is forced visible on error even if the page asked to hide the title bar.
        hideTitleBar = false;
        updateToolbarVisibility();
        // The stub inflates only once; later calls reuse the same view, so the error code text and
        // video styling are applied only on the first error.
        if (errorView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_part_1);
            errorView = viewStub.inflate();
            TextView errorCodeTv = (TextView) errorView.findViewById(R.id.tv_webview_error_code);
            // A code of 0 means no code is known, and the label keeps its layout text.
            if (errorCode != 0) {
                errorCodeTv.setText("错误代码: " + errorCode);
            }
            InButton reloadBtn = (InButton) errorView.findViewById(R.id.ib_reload);
            if (isVideoWebPage()) {
                ImageView errorImg = (ImageView) errorView.findViewById(R.id.error_icon);
                errorImg.setImageResource(R.drawable.business_icon_network_error_small);
                errorView.setBackgroundColor(Color.BLACK);
                // Pill-shaped outline; on a density-3 screen 100 dp gives a 300 px radius.
                reloadBtn.setHollowRoundBg(R.color.dcolor_ffffff_100, DisplayUtil.dip2px(this, 100.0F));
                reloadBtn.setTextColor(Color.WHITE);
            }
            reloadBtn.setOnClickListener(this);
        }
        if (errorView.getVisibility() == View.GONE) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private void reportLoadError(String url, int statusCode) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(statusCode)}, this, changeQuickRedirect, false, 270, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(statusCode)}, this, changeQuickRedirect, false, 270, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        WebViewReporter.BeanError bean = new WebViewReporter.BeanError();
        bean.url = url;
        // The reporter takes code and timestamp as strings; the timestamp is wall-clock time,
        // unlike the uptime spans.
        bean.errorCode = statusCode + "";
        bean.timestamp = System.currentTimeMillis() + "";
        WebViewReporter.get().reportError(bean);
    }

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

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 272, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 272, new Class[0], Void.TYPE);
            return;
        }
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(getContentViewId());
        //设置标题栏
        this.rootView = findViewById(R.id.title_bar_wrapper);
        this.titleView = (TextView) findViewById(R.id.browser_title);
        this.webView = (WebView) findViewById(R.id.browser_webview);
        this.imageView = (ImageView) findViewById(R.id.browser_refresh_stop);
        this.backButton = (ImageView) findViewById(R.id.browser_back);
        this.exitView = (TextView) findViewById(R.id.browser_finish);
        this.forwardButton = (ImageView) findViewById(R.id.browser_forward);
        this.titleView2 = (TextView) findViewById(R.id.browser_exit);
        this.mShareBtn = (ImageView) findViewById(R.id.browser_share);
        this.actionText = (TextView) findViewById(R.id.tv_right_btn);
        // The right-hand action text gets a fixed color here, whatever the layout declares.
        this.actionText.setTextColor(getResources().getColor(R.color.dcolor_ec584d_100));
        this.toolbarLayout = (LinearLayout) findViewById(R.id.browser_toobar);

        //Loading Bar
        this.progressBar = (ProgressBar) findViewById(R.id.browser_progress_bar);
        this.publishContainer = (ViewGroup) findViewById(R.id.ll_browser_publish_container);
    }

    /**
     * Subclasses may supply another layout, but it must contain every id looked up in initViews
     * with the same view types, or the casts fail or later calls hit null.
     */
    public int getContentViewId() {
        return R.layout.bussiness_activity_browser;
    }
}
