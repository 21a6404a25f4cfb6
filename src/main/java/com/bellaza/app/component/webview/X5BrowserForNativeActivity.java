package com.bellaza.app.component.webview;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

/**
 * Browser screen built on the Tencent X5 WebView, with a title bar, a toolbar, an error view
 * inflated when needed, and timing and error reports sent through WebViewReporter.
 */
public class X5BrowserForNativeActivity extends BaseActivity implements View.OnClickListener, IHandleData {
    private static final String TAG = X5BrowserForNativeActivity.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean mIsRefreshBtn;
    private View contentView;
    private ValueCallback<Uri> filePathCallback2;
    private ValueCallback<Uri[]> filePathCallback;
    private String jsInterfaceName = "";
    private String jsCallbackName = "";
    private String appName;
    private ImageView imageView;
    private String currentTitle;
    private String defaultTitle;
    private boolean closeButtonHidden;
    private LoginSupport loginSupport;
    private ShowSthUtil showSthUtil;
    private String jumpTo;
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
    private boolean isLoading;
    private String cachedTitle;
    private int errorCode;
    private String apUrl;
    private boolean isFinished;
    private boolean hasLoadError = false;
    private boolean useJsBack;
    private ImageView shareButton;
    private boolean isRedirecting;
    private String gotoPrintText = "";
    private boolean isPublishing;
    private String fileChooserCallback;
    private String extraString = "";
    private int gotoPrintTextColor;
    private Stack<String> titleHistory = new Stack<>();
    private boolean downloading;
    private boolean isPayPending;
    private boolean tbHidden;
    private boolean needRefresh = false;
    private String userId;
    private boolean isVisible;
    private String userName;
    private String userImg;
    public String mWebViewString;
    public String mStoryCallback;
    private View contentView2;
    private String fileName;
    private String downUrl;
    private Set<Long> publishingIds = new HashSet<>();
    protected String mCurURL;
    protected String mShareTitle;
    protected String mShareDesc;
    protected String mShareUrl;
    protected String mShareImageUrl;
    protected String mShareCallback;
    private ViewGroup contentContainer;
    private StringBuilder urlBuilder;
    private boolean externalAppsBlocked = false;
    private String cachedDesc;
    private String cachedUrl;
    private long pageStartTime;
    private long endTime;
    private String pendingUrl;
    private TextView titleView;
    private WebView webView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If PatchProxy reports a replacement for this method, the call goes to accessDispatch and
        // the body below is skipped. Every method in this class starts with the same guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 438, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 438, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // This is set before setContentView runs in initViews, so the window format is in place
        // before any view is created.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // The flag is only set on API 11 and above. If the SDK string cannot be parsed, the
            // error is ignored so that onCreate still finishes.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(16777216, 16777216);
            }
        } catch (Exception e) {
            // ignore
        }

        Log.e(TAG, "onCreate");
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first. onDestroy undoes it with the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The measured span covers initViews and initWebViewFromIntent together. initViews must
        // run first because it assigns webView.
        pageStartTime = SystemClock.uptimeMillis();
        urlBuilder = new StringBuilder();
        initViews();
        initWebViewFromIntent();

        endTime = SystemClock.uptimeMillis();
        // The launch is reported only when it is slow. For example, 1000 to 1250 gives 250 ms and
        // is reported, while 1000 to 1080 gives 80 ms and is not.
        reportCostIfSlow("launch", mCurURL, pageStartTime, endTime);
        showSthUtil = new ShowSthUtil(this);
        // These static flags stay true while this screen is alive. onDestroy sets them back to
        // false.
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
        // This runs on every start, so listeners are bound again each time the screen returns to
        // the foreground.
        bindListeners();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 440, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 440, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The refresh is used up once. The flag is cleared so the next resume does not reload
        // again.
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
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The WebView is stopped, emptied and removed from its parent before destroy(), so it is
        // out of the view hierarchy when it is torn down.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.rl_browser);
            viewGroup.removeView(webView);
            webView.destroy();
        }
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

        // The toolbar is forced visible so the user can still navigate away from the error page.
        tbHidden = false;
        updateToolsBarVisibility();

        // The stub can only be inflated once. The error code text and video styling are applied
        // only on that first call, so a later call keeps the earlier text. An errorCode of 0
        // leaves the layout's default text.
        if (contentView == null) {
            contentView = ((ViewStub) findViewById(R.id.viewstub_part_1)).inflate();
            TextView textView = (TextView) contentView.findViewById(R.id.tv_webview_error_code);
            if (errorCode != 0) {
                textView.setText("错误代码: " + errorCode);
            }
            InButton reload = (InButton) contentView.findViewById(R.id.ib_reload);

            if (isVideoActivity()) {
                ImageView icon = (ImageView) contentView.findViewById(R.id.error_icon);
                icon.setImageResource(R.drawable.business_icon_network_error_small);
                contentView.setBackgroundColor(Color.BLACK);
                reload.setHollowRoundBg(R.color.dcolor_ffffff_100, DisplayUtil.dip2px(this, 100.0F));
                reload.setTextColor(Color.WHITE);
            }

            // A tap on reload goes to this activity's onClick.
            reload.setOnClickListener(this);
        }

        if (contentView.getVisibility() == View.GONE) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    private void reportError2(String url, int error) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(error)}, this, changeQuickRedirect, false, 444, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(error)}, this, changeQuickRedirect, false, 444, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        WebViewReporter.BeanError beanError = new WebViewReporter.BeanError();
        beanError.url = url;
        // The code and timestamp are sent as strings. The timestamp is wall-clock milliseconds.
        beanError.errorCode = error + "";
        beanError.timestamp = System.currentTimeMillis() + "";
        WebViewReporter.get().reportError(beanError);
    }

    private void reportCostIfSlow(String action, String url, long start, long end) {
        if (PatchProxy.isSupport(new Object[]{action, url, new Long(start), new Long(end)}, this, changeQuickRedirect, false, 445, new Class[]{String.class, String.class, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action, url, new Long(start), new Long(end)}, this, changeQuickRedirect, false, 445, new Class[]{String.class, String.class, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }

        // The duration comes from the callers' uptimeMillis values, so changes to the wall clock
        // do not affect it. Only durations strictly above 100 ms are reported, so exactly 100 ms
        // is dropped.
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

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 446, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 446, new Class[0], Void.TYPE);
            return;
        }

        // The layout comes from getContentViewId. Any override must still contain every id looked
        // up below, because subtitleView is used right away.
        setContentView(getContentViewId());

        contentView2 = findViewById(R.id.title_bar_wrapper);
        titleView = (TextView) findViewById(R.id.browser_title);
        webView = (WebView) findViewById(R.id.browser_webview);
        imageView = (ImageView) findViewById(R.id.browser_refresh_stop);
        backButton = (ImageView) findViewById(R.id.browser_back);
        closeButton = (TextView) findViewById(R.id.browser_finish);
        forwardButton = (ImageView) findViewById(R.id.browser_forward);
        titleView2 = (TextView) findViewById(R.id.browser_exit);
        shareButton = (ImageView) findViewById(R.id.browser_share);

        subtitleView = (TextView) findViewById(R.id.tv_right_btn);
        subtitleView.setTextColor(getResources().getColor(R.color.dcolor_ec584d_100));

        container = (LinearLayout) findViewById(R.id.browser_toobar);
        progressBar = (ProgressBar) findViewById(R.id.browser_progress_bar);
        contentContainer = (ViewGroup) findViewById(R.id.ll_browser_publish_container);
    }

    /**
     * Subclasses may override this to supply a different layout that uses the same view ids.
     */
    public int getContentViewId() {
        return R.layout.x5bussiness_activity_browser;
    }

}
