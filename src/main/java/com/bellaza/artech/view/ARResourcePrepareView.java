/*
 * Shows a full-screen preparation screen while the resources for one AR key are fetched,
 * downloaded and unpacked. Once they are ready, it either opens a local HTML loading page or hands
 * the result straight to a listener. onCreate calls requestResource, which asks DownloadManager
 * for the metadata bean, then starts preparing the framework archive and, when one is given, the
 * model archive. A wait thread blocks on a two-count latch; each of the two preparation paths
 * counts it down once. When the latch opens, work returns to the main thread through
 * ProgressHandler and onPrepareFinished saves the preferences and picks the next screen. Any
 * failure shows a retry button, which reruns requestResource with the stored key and versions.
 * setDownloadManager must be called before onCreate.
 */
package com.bellaza.artech.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TelvoLix.utils.AssetsLoader;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bellaza.app.camera.R;
import com.bellaza.artech.dialog.NetworkWarnDialog;
import com.bellaza.artech.manager.SpStatusManager;
import com.bellaza.camera2.camerawebview.JsOperationFuck;
import com.bellaza.camera2.dispatcher.BeanAR;
import com.bellaza.camera2.dispatcher.DownloadManager;
import com.bellaza.infashion.lib.busevent.WebViewFinishEventAR;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.view.CircleProgress;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ARResourcePrepareView extends FrameLayout implements View.OnClickListener {

    /**
     * Folder name appended to each unzip directory. It is used for the "already unpacked" checks,
     * the WebView link check, the asset root and the loading page path.
     */
    public static final String RESOURCE_ROOT_LOCAL_PATH = "/framework/";
    /**
     * The constructor's context cast to an Activity. Every asynchronous callback checks
     * isFinishing on it and returns early, so nothing touches the UI after the screen starts
     * closing.
     */
    private Activity activity;
    private RelativeLayout prepareLayout;
    private WebView webView;
    private ImageView inLogoView;
    private CircleProgress progressView;
    private ImageView loadingView;
    private TextView tipView;
    private ImageView closeButton;
    private ImageView tryButton;
    /**
     * Used without null checks in onCreate and the preparation methods, so it must be set through
     * setDownloadManager first.
     */
    private DownloadManager downloadManager;
    /**
     * Kept together with appVersion and sdkVersion so that the retry button can repeat the same
     * request.
     */
    private String resourceKey;
    /**
     * Either the bean from the latest response or, when that response is not valid, the one stored
     * in preferences for resourceKey.
     */
    private BeanAR arBean;
    private OnResourcePreparedListener resourcePreparedListener;
    private String appVersion = "1";
    private String sdkVersion = "1";

    // released once both the framework and the model are ready
    private CountDownLatch readyLatch;
    // true when the framework was already unpacked locally, so the progress is animated up to 100
    private boolean frameworkReady;
    // thread waiting on readyLatch for the current request
    private Thread waitThread;

    /**
     * Counter driven only by progressRunnable. setProgress takes its own parameter, so this field
     * only ever rises, one step per run.
     */
    private int progress = 0;

    /**
     * Created in a field initializer, so its Looper is that of the thread that builds the view.
     * Messages sent from the wait thread therefore run on that thread. The weak reference keeps a
     * queued message from holding the view alive.
     */
    private static class ProgressHandler extends Handler {
        /**
         * Robust patch hook. When PatchProxy.isSupport reports a patch for a method,
         * accessDispatch runs it and the method's own body is skipped. The same guard opens most
         * methods in this file.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<ARResourcePrepareView> viewRef;
        /**
         * Set by fuckOff before the wait thread starts, so it is in place before any message can
         * arrive.
         */
        private String unzipLocalPath;

        private ProgressHandler(ARResourcePrepareView view) {
            viewRef = new WeakReference<>(view);
        }

        public void setUnzipLocalPath(String unzipLocalPath) {
            this.unzipLocalPath = unzipLocalPath;
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2743, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2743, new Class[]{Message.class}, Void.TYPE);
            } else {
                // A collected view means the screen is gone, so the message is dropped.
                if (viewRef.get() != null) {
                    switch (msg.what) {
                        // Message 0 is the only message used. The wait thread sends it directly,
                        // or progressRunnable sends it once the counter reaches 100.
                        case 0:
                            viewRef.get().onPrepareFinished(unzipLocalPath);

                            break;
                    }
                }
            }
        }
    }

    private ProgressHandler progressHandler = new ProgressHandler(this);

    /**
     * Animates the ring up to 100, one step per run. 1000 / 60 is 16 ms in integer division, so
     * going from 0 to 100 takes about 100 runs, roughly 1.6 s. The next run is posted before the
     * ring is updated. At 100 it sends message 0 instead, which ends the animation.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2736, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2736, new Class[0], Void.TYPE);
                return;
            }
            if (progress < 100) {
                progress++;
                progressHandler.postDelayed(progressRunnable, 1000 / 60);
                setProgress(progress);
            } else {
                progressHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Listener for the framework archive download. The download paths are stored on it beforehand
     * because these callbacks do not receive the unzip target.
     */
    private static class DownloadListenerImpl implements DownloadManager.OnDownloadListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ARResourcePrepareView view;
        /**
         * Filled by downloadWithNetworkCheck before any download starts.
         */
        private String zipPath;
        private String unzipPath;

        private DownloadListenerImpl(ARResourcePrepareView view) {
            this.view = view;
        }

        private void setPaths(String zipPath, String unzipPath) {
            this.zipPath = zipPath;
            this.unzipPath = unzipPath;
        }

        @Override
        public void onProgress(float progress) {
            if (PatchProxy.isSupport(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 2737, new Class[]{float.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 2737, new Class[]{float.class}, Void.TYPE);
            } else {
                if (view.activity.isFinishing()) return;
                // Maps the download percentage into the 5..85 band of the ring. For example, 50
                // gives 5 + 50 / 100 * 80 = 45. A value of 100 gives 85, the value onSuccess then
                // sets.
                view.setProgress((int) (5 + progress / 100 * 80));
            }
        }

        @Override
        public void onSuccess(String zipPath) {
            if (PatchProxy.isSupport(new Object[]{zipPath}, this, changeQuickRedirect, false, 2738, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{zipPath}, this, changeQuickRedirect, false, 2738, new Class[]{String.class}, Void.TYPE);
            } else {
                if (view.activity.isFinishing()) return;
                view.setProgress(85);
                // Unpacking continues through the view's unzip method, whose success callback
                // counts the latch down for the framework part.
                view.unzip(zipPath, this.zipPath, unzipPath);
            }
        }

        @Override
        public void onFailed(String zipPath) {
            if (PatchProxy.isSupport(new Object[]{zipPath}, this, changeQuickRedirect, false, 2739, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{zipPath}, this, changeQuickRedirect, false, 2739, new Class[]{String.class}, Void.TYPE);
            } else {
                if (view.activity.isFinishing()) return;
                // The latch is not counted down here, so the wait thread keeps blocking. Pressing
                // retry interrupts it and a new latch is created for the next attempt.
                view.tryButton.setVisibility(VISIBLE);
            }
        }
    }

    private DownloadListenerImpl downloadListener = new DownloadListenerImpl(this);

    /**
     * Listener for the model archive download. It does not drive the ring, so onProgress only
     * performs the finishing check.
     */
    private static class DownloadListenerImplForModel implements DownloadManager.OnDownloadListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ARResourcePrepareView view;
        private String zipPath;
        private String unzipPath;

        private DownloadListenerImplForModel(ARResourcePrepareView view) {
            this.view = view;
        }

        private void setPaths(String zipPath, String unzipPath) {
            this.zipPath = zipPath;
            this.unzipPath = unzipPath;
        }

        @Override
        public void onProgress(float progress) {
            if (PatchProxy.isSupport(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 2740, new Class[]{float.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 2740, new Class[]{float.class}, Void.TYPE);
            } else {
                if (view.activity.isFinishing()) return;

            }
        }

        @Override
        public void onSuccess(String zipPath) {
            if (PatchProxy.isSupport(new Object[]{zipPath}, this, changeQuickRedirect, false, 2741, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{zipPath}, this, changeQuickRedirect, false, 2741, new Class[]{String.class}, Void.TYPE);
            } else {
                if (view.activity.isFinishing()) return;
                // Unpacks into the paths stored by setPaths. modelUnzipListener counts the latch
                // down when unpacking succeeds.
                view.downloadManager.unzip(view.arBean.data.res_pkg.framework.model_url, this.zipPath, unzipPath, view.modelUnzipListener);
            }
        }

        @Override
        public void onFailed(String zipPath) {
            if (PatchProxy.isSupport(new Object[]{zipPath}, this, changeQuickRedirect, false, 2742, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{zipPath}, this, changeQuickRedirect, false, 2742, new Class[]{String.class}, Void.TYPE);
            } else {
                if (view.activity.isFinishing()) return;
                Log.e("FuckFailed", "onFailed DownloadListenerImplForModel");
                view.tryButton.setVisibility(VISIBLE);
            }
        }
    }

    private DownloadListenerImplForModel modelDownloadListener = new DownloadListenerImplForModel(this);

    /**
     * On success it builds the model and license file paths under the model unzip directory and
     * then releases the model's share of the latch.
     */
    private static class UnzipListenerImplForModel implements DownloadManager.OnUnzipListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ARResourcePrepareView view;

        public UnzipListenerImplForModel(ARResourcePrepareView view) {
            this.view = view;
        }

        @Override
        public void onSuccess(String unzipPath) {
            if (PatchProxy.isSupport(new Object[]{unzipPath}, this, changeQuickRedirect, false, 2744, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{unzipPath}, this, changeQuickRedirect, false, 2744, new Class[]{String.class}, Void.TYPE);
            } else {
                if (view.activity.isFinishing()) return;
                // These paths come from the view's unzipLocalPathModel field, which doSuccess
                // sets, rather than from the callback argument.
                view.modelPath = view.unzipLocalPathModel + "/framework/InSeg.net";
                view.licPath = view.unzipLocalPathModel + "/framework/SENSEME.lic";
                view.readyLatch.countDown();
            }
        }

        @Override
        public void onFailed(String unzipPath) {
            if (PatchProxy.isSupport(new Object[]{unzipPath}, this, changeQuickRedirect, false, 2745, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{unzipPath}, this, changeQuickRedirect, false, 2745, new Class[]{String.class}, Void.TYPE);
            } else {
                if (view.activity.isFinishing()) return;
                view.tryButton.setVisibility(VISIBLE);
            }
        }
    }

    private UnzipListenerImplForModel modelUnzipListener = new UnzipListenerImplForModel(this);

    public static final String WATERMARK_PATH = "watermarkResource/";

    public static final String LICENSE_NAME = "SENSEME.lic";

    /**
     * Set in doSuccess only when the bean carries a model URL. modelPath and licPath are filled
     * once the model is ready; until then they stay null, or keep the values from an earlier
     * request.
     */
    public String unzipLocalPathModel;
    public String modelPath;
    public String licPath;
    /**
     * Framework unzip root. It stays null until onPrepareFinished. Until then isLocalResourceUrl
     * rejects every link, and listener calls made from onClick or the event handler pass null.
     */
    private String unzipLocalPath;

    public static ChangeQuickRedirect changeQuickRedirect;

    public ARResourcePrepareView(Context context) {
        this(context, null);
    }

    public ARResourcePrepareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. defStyleAttr is not
     * forwarded to the superclass. The layout is inflated into this view, and its children are
     * looked up later in onFinishInflate.
     */
    public ARResourcePrepareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        activity = (Activity) context;
        inflate(getContext(), R.layout.ar_layout_resource_prepare, this);
    }

    /**
     * initViews runs only from here, so the child views and the WebView are set up once inflation
     * has finished.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2710, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2710, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        initViews();
    }

    public void setDownloadManager(DownloadManager manager) {
        downloadManager = manager;
    }

    /**
     * Registering this view itself as a click listener makes it clickable, so taps on empty areas
     * are consumed. They reach onClick but match none of its branches.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2711, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2711, new Class[0], Void.TYPE);
            return;
        }
        progressView = (CircleProgress) findViewById(R.id.cp_resource_prepare);
        loadingView = (ImageView) findViewById(R.id.iv_resource_prepare_loading);
        tipView = (TextView) findViewById(R.id.tv_resource_prepare_tip);
        prepareLayout = (RelativeLayout) findViewById(R.id.rl_resource_prepare);
        closeButton = (ImageView) findViewById(R.id.iv_resource_prepare_close);
        inLogoView = (ImageView) findViewById(R.id.iv_resource_prepare_in_logo);
        tryButton = (ImageView) findViewById(R.id.iv_resource_prepare_try);
        // The retry button appears only after a failure.
        tryButton.setVisibility(GONE);
        setOnClickListener(this);
        closeButton.setOnClickListener(this);
        inLogoView.setOnClickListener(this);
        tryButton.setOnClickListener(this);
        initWebView();
    }

    /**
     * Configures the WebView that shows the optional local loading page. Every navigation is
     * intercepted: local framework files load in place, and anything else goes to an external
     * viewer.
     */
    private void initWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2712, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2712, new Class[0], Void.TYPE);
            return;
        }
        webView = (WebView) findViewById(R.id.camera_webview);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 2728, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 2728, new Class[]{WebView.class, String.class}, Boolean.TYPE);
                } else {
                    // Only files inside the unpacked framework folder may load inside the view.
                    if (isLocalResourceUrl(url)) {
                        view.loadUrl(url);
                    } else {
                        try {
                            // Other URLs go to whichever app handles ACTION_VIEW. If no app
                            // matches, startActivity throws and the exception is caught and
                            // logged.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Returning true means the WebView never navigates on its own; the only loads
                    // are the ones made explicitly above.
                    return true;
                }
            }
        });
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setInitialScale(100);
        webView.setBackgroundColor(0);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes the object to page scripts under the name "client". Both callbacks are empty
        // here, so redirect and refresh requests from the page have no effect in this view.
        webView.addJavascriptInterface(new JsOperationFuck(activity, new JsOperationFuck.JsCallback() {
            @Override
            public void getRedirect(String url) {
            }

            @Override
            public void setRefresh(boolean is_refresh) {
            }
        }), "client");
    }

    /**
     * Accepts only file: URLs whose canonical path equals the framework root or lies beneath it.
     * Canonical paths resolve ".." and symbolic links, so a path that climbs out of the root is
     * rejected. The separator suffix blocks siblings that share the prefix: with root
     * /x/framework, the path /x/framework2/a starts with "/x/framework" but not with
     * "/x/framework/", so it is rejected.
     */
    private boolean isLocalResourceUrl(String url) {
        // Returns false before onPrepareFinished has set unzipLocalPath, and for an empty URL.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(unzipLocalPath)) return false;
        Uri uri = Uri.parse(url);
        if (!"file".equalsIgnoreCase(uri.getScheme()) || uri.getPath() == null) return false;
        try {
            String root = new File(unzipLocalPath + RESOURCE_ROOT_LOCAL_PATH).getCanonicalPath();
            String target = new File(uri.getPath()).getCanonicalPath();
            return target.equals(root) || target.startsWith(root + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as not local.
            return false;
        }
    }

    /**
     * Entry point for each preparation run. The isRegistered check keeps repeated calls from
     * registering with EventBus twice, which EventBus refuses. It switches back to the progress
     * screen, hides the retry button, clears the manager's cache and stores the arguments for
     * retry before starting the request.
     */
    public void onCreate(String key, String appVersion, String sdkVersion) {
        if (PatchProxy.isSupport(new Object[]{key, appVersion, sdkVersion}, this, changeQuickRedirect, false, 2713, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, appVersion, sdkVersion}, this, changeQuickRedirect, false, 2713, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setWebMode(false);
        if (tryButton != null) {
            tryButton.setVisibility(GONE);
        }
        downloadManager.resetCache();
        resourceKey = key;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        requestResource(key, appVersion, sdkVersion);
    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * Unregisters from EventBus and tears down the WebView. The WebView is detached from its
     * parent before destroy is called. The pending progress animation is removed, and the wait
     * thread is interrupted so that it stops blocking on the latch.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2714, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2714, new Class[0], Void.TYPE);
            return;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (webView != null) {
            try {
                webView.stopLoading();
                webView.removeAllViews();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.removeAllViews();
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
        if (waitThread != null) {
            waitThread.interrupt();
        }
    }

    /**
     * Switches between the progress layout and the WebView. The logo doubles as a skip button: it
     * is enabled only in web mode, so the in_logo branch of onClick can fire only after resources
     * are ready and the loading page is showing.
     */
    private void setWebMode(boolean isWebMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isWebMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2715, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWebMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2715, new Class[]{boolean.class}, Void.TYPE);
        } else {
            prepareLayout.setVisibility(isWebMode ? GONE : VISIBLE);
            webView.setVisibility(isWebMode ? VISIBLE : GONE);
            if (inLogoView != null) {
                if (!isWebMode) {
                    inLogoView.setImageDrawable(getResources().getDrawable(R.drawable.icon_ar_scene_logo));
                    inLogoView.setClickable(false);
                    inLogoView.setEnabled(false);
                } else {
                    inLogoView.setImageDrawable(getResources().getDrawable(R.drawable.icon_ar_skip));
                    inLogoView.setClickable(true);
                    inLogoView.setEnabled(true);
                }
            }
        }
    }

    /**
     * Updates the ring and chooses one of four tips by quarter: below 25 uses tips[0], 25 to 49
     * uses tips[1], 50 to 74 uses tips[2], and 75 or above uses tips[3]. For example, 45 shows
     * tips[1]. A missing bean or a short tips array throws inside the try and is logged. The ring
     * has already been updated by then, and the tip text stays unchanged.
     */
    private void setProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 2716, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 2716, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (progressView != null) {
            progressView.setProgress(progress);
        }
        if (tipView != null) {
            try {
                String tip;
                if (progress < 25) {
                    tip = arBean.data.usage_scenario.load_framework.tips[0];
                } else if (progress >= 25 && progress < 50) {
                    tip = arBean.data.usage_scenario.load_framework.tips[1];
                } else if (progress >= 50 && progress < 75) {
                    tip = arBean.data.usage_scenario.load_framework.tips[2];
                } else {
                    tip = arBean.data.usage_scenario.load_framework.tips[3];
                }
                tipView.setText(tip);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Valid means present, flagged successful and carrying data. The same test decides whether the
     * stored preference is used as a fallback.
     */
    private boolean isBeanValid() {
        return arBean != null && arBean.succ && arBean.data != null;
    }

    /**
     * Compares the bean with the one stored for resourceKey. When nothing is stored it returns
     * false, so a first run counts as unchanged and relies on the file existence checks instead.
     */
    private boolean isUsageScenarioChanged(BeanAR data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2717, new Class[]{BeanAR.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2717, new Class[]{BeanAR.class}, Boolean.TYPE);
        } else {
            BeanAR dataLocal = downloadManager.getPreference(resourceKey);
            return dataLocal != null && !dataLocal.data.usage_scenario_v.equals(data.data.usage_scenario_v);
        }
    }

    /**
     * Same comparison as above, applied to the framework version.
     */
    private boolean isFrameworkVersionChanged(BeanAR data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2718, new Class[]{BeanAR.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2718, new Class[]{BeanAR.class}, Boolean.TYPE);
        } else {
            BeanAR dataLocal = downloadManager.getPreference(resourceKey);
            return dataLocal != null && !dataLocal.data.res_pkg.framework.v.equals(data.data.res_pkg.framework.v);
        }
    }

    /**
     * An empty stored model version also counts as unchanged.
     */
    private boolean isModelVersionChanged(BeanAR data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2719, new Class[]{BeanAR.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2719, new Class[]{BeanAR.class}, Boolean.TYPE);
        } else {
            BeanAR dataLocal = downloadManager.getPreference(resourceKey);
            return dataLocal != null && !TextUtils.isEmpty(dataLocal.data.res_pkg.framework.model_v) && !dataLocal.data.res_pkg.framework.model_v.equals(data.data.res_pkg.framework.model_v);
        }
    }

    /**
     * Starts one preparation attempt. The previous wait thread is interrupted and the latch is
     * replaced, so a retry never waits on an old count. frameworkReady is cleared so that only
     * this attempt's framework check can turn the progress animation on.
     */
    private void requestResource(final String key, String ar_version, String sdk_version) {
        if (PatchProxy.isSupport(new Object[]{key, ar_version, sdk_version}, this, changeQuickRedirect, false, 2720, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, ar_version, sdk_version}, this, changeQuickRedirect, false, 2720, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        if (waitThread != null) {
            waitThread.interrupt();
        }
        // One count is for the framework and one is for the model. A bean without a model URL
        // counts the model's share down at once.
        readyLatch = new CountDownLatch(2);
        frameworkReady = false;
        setProgress(5);
        downloadManager.request(key, ar_version, sdk_version, new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2729, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2729, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                if (activity.isFinishing()) return;

                // When the response is not a valid bean, the copy stored for this key is used
                // instead. A previously prepared key can therefore still open if the new metadata
                // is unusable.
                arBean = (BeanAR) data;
                if (!isBeanValid()) {
                    arBean = downloadManager.getPreference(key);
                }

                if (isBeanValid()) {
                    String frameworkUrl = arBean.data.res_pkg.framework.url;
                    // Local archive and unzip locations are derived from the framework URL by
                    // DownloadManager's helpers.
                    String zipPath = DownloadManager.generateZipPath("adrian", frameworkUrl);
                    String unzipPath = DownloadManager.generateUnzipPath("adrian", frameworkUrl);
                    // The icon is loaded only when the scenario carries loading settings. Glide
                    // errors are caught so that the preparation continues without it.
                    if (arBean.data.usage_scenario != null && arBean.data.usage_scenario.load_framework != null) {
                        String iconUrl = arBean.data.usage_scenario.load_framework.icon;
                        if (!activity.isFinishing()) {
                            try {
                                GlideApp.with(activity)
                                        .load(iconUrl)
                                        .placeholder(R.drawable.icon_paster_retry)
                                        .into(new DrawableImageViewTarget(loadingView));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    prefareFrameWork(frameworkUrl, zipPath, unzipPath);

                    String modelUrl = arBean.data.res_pkg.framework.model_url;
                    // Without a model URL the model's count is released immediately, so the latch
                    // then waits on the framework alone.
                    if (!TextUtils.isEmpty(modelUrl)) {
                        String zipPathForModel = DownloadManager.generateModelZipPath("adrian", modelUrl);
                        unzipLocalPathModel = DownloadManager.generateModelUnzipPath("adrian", modelUrl);
                        prefareModel(modelUrl, zipPathForModel, unzipLocalPathModel);
                    } else readyLatch.countDown();
                    // The wait thread starts after both preparations have begun. Count-downs that
                    // already happened synchronously are fine, because await returns at once when
                    // the count is zero.
                    fuckOff(unzipPath);
                } else {
                    // Neither the response nor the stored copy is usable, so the user only sees a
                    // short toast. The latch is left unopened.
                    ToastUtil.showTextShort(activity, "进入场景遇到错误，请退出重试");
                }
            }

            @Override
            public void doFailure(int errCode, String errDesc) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errDesc}, this, changeQuickRedirect, false, 2730, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errDesc}, this, changeQuickRedirect, false, 2730, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    if (activity.isFinishing()) return;
                    // Request failure leaves the latch closed and offers retry.
                    tryButton.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Decision order for the framework. If the zip is missing, it is downloaded. If the zip exists
     * but the usage scenario or framework version differs from the stored bean, it is downloaded
     * again. If the zip exists and the unzip folder with its framework subfolder exists, nothing
     * needs doing. Otherwise only the unzip is repeated. Only the "nothing needs doing" branch
     * sets frameworkReady.
     */
    private void prefareFrameWork(String frameworkUrl, String zipPath, String unzipPath) {
        if (PatchProxy.isSupport(new Object[]{frameworkUrl, zipPath, unzipPath}, this, changeQuickRedirect, false, 2721, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frameworkUrl, zipPath, unzipPath}, this, changeQuickRedirect, false, 2721, new Class[]{String.class, String.class, String.class}, Void.TYPE);
        } else if (DownloadManager.fileIsExists(zipPath)) {
            if (isUsageScenarioChanged(arBean)) {
                downloadWithNetworkCheck(arBean.data.usage_scenario_v, frameworkUrl, zipPath, unzipPath);
            } else if (isFrameworkVersionChanged(arBean)) {
                downloadWithNetworkCheck(arBean.data.usage_scenario_v, frameworkUrl, zipPath, unzipPath);
            } else if (DownloadManager.fileIsExists(unzipPath) && DownloadManager.fileIsExists(unzipPath + RESOURCE_ROOT_LOCAL_PATH)) {
                // Setting frameworkReady makes the wait thread animate the ring up to 100, so an
                // instant start still shows a short progress animation.
                frameworkReady = true;
                readyLatch.countDown();
            } else {
                // The downloaded archive is reused and only the unzip step runs again.
                unzip(arBean.data.usage_scenario_v, zipPath, unzipPath);
            }
        } else {
            downloadWithNetworkCheck(arBean.data.usage_scenario_v, frameworkUrl, zipPath, unzipPath);
        }
    }

    /**
     * Same decision order as the framework, but it checks the model version, downloads without the
     * network dialog and never sets frameworkReady. The paths are stored on the listener first so
     * that whichever download or unzip callback fires knows the target.
     */
    private void prefareModel(String modelUrl, String zipPathForModel, String unzipLocalPathModel) {
        if (PatchProxy.isSupport(new Object[]{modelUrl, zipPathForModel, unzipLocalPathModel}, this, changeQuickRedirect, false, 2722, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{modelUrl, zipPathForModel, unzipLocalPathModel}, this, changeQuickRedirect, false, 2722, new Class[]{String.class, String.class, String.class}, Void.TYPE);
        } else {
            modelDownloadListener.setPaths(zipPathForModel, unzipLocalPathModel);
            if (DownloadManager.fileIsExists(zipPathForModel)) {
                if (isUsageScenarioChanged(arBean)) {
                    downloadManager.download(arBean.data.res_pkg.framework.model_url, modelUrl, zipPathForModel, modelDownloadListener);
                } else if (isModelVersionChanged(arBean)) {
                    downloadManager.download(arBean.data.res_pkg.framework.model_url, modelUrl, zipPathForModel, modelDownloadListener);
                } else if (DownloadManager.fileIsExists(unzipLocalPathModel) && DownloadManager.fileIsExists(unzipLocalPathModel + RESOURCE_ROOT_LOCAL_PATH)) {
                    // These paths match the ones UnzipListenerImplForModel builds after a fresh
                    // unzip.
                    modelPath = this.unzipLocalPathModel + "/framework/InSeg.net";
                    licPath = this.unzipLocalPathModel + "/framework/SENSEME.lic";
                    readyLatch.countDown();
                } else {
                    downloadManager.unzip(arBean.data.res_pkg.framework.model_url, zipPathForModel, unzipLocalPathModel, modelUnzipListener);
                }
            } else {
                downloadManager.download(arBean.data.res_pkg.framework.model_url, modelUrl, zipPathForModel, modelDownloadListener);
            }
        }
    }

    /**
     * When HttpUtils does not report "WIFI", a warning dialog decides whether to download. The
     * "over" choice closes the activity; the "ignore" choice starts the download. Until the user
     * chooses, nothing downloads and the latch stays closed. Paths are stored on the listener
     * first so that they are set on both branches.
     */
    private void downloadWithNetworkCheck(final String usage_scenario_v, final String frameworkUrl, final String zipPath, final String unzipPath) {
        if (PatchProxy.isSupport(new Object[]{usage_scenario_v, frameworkUrl, zipPath, unzipPath}, this, changeQuickRedirect, false, 2723, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{usage_scenario_v, frameworkUrl, zipPath, unzipPath}, this, changeQuickRedirect, false, 2723, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
        } else {
            downloadListener.setPaths(zipPath, unzipPath);
            if (!"WIFI".equals(HttpUtils.getCurrentNetType(activity))) {
                final NetworkWarnDialog dialog = new NetworkWarnDialog(activity);
                dialog.show();
                dialog.setOverClick(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2731, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2731, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        dialog.dismiss();
                        activity.finish();
                    }
                });
                dialog.setIgnoreClick(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2732, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2732, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        dialog.dismiss();
                        downloadManager.download(usage_scenario_v, frameworkUrl, zipPath, downloadListener);
                    }
                });
            } else
                downloadManager.download(usage_scenario_v, frameworkUrl, zipPath, downloadListener);
        }
    }

    /**
     * Unpacks the framework archive. Success releases the framework's share of the latch without
     * setting frameworkReady, so the wait thread sends the finish message without animating.
     * Failure shows retry.
     */
    public void unzip(String ar_local_version, String zipPath, String unzipPath) {
        if (PatchProxy.isSupport(new Object[]{ar_local_version, zipPath, unzipPath}, this, changeQuickRedirect, false, 2724, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ar_local_version, zipPath, unzipPath}, this, changeQuickRedirect, false, 2724, new Class[]{String.class, String.class, String.class}, Void.TYPE);
        } else {
            downloadManager.unzip(ar_local_version, zipPath, unzipPath, new DownloadManager.OnUnzipListener() {
                @Override
                public void onSuccess(String unzipPath) {
                    if (PatchProxy.isSupport(new Object[]{unzipPath}, this, changeQuickRedirect, false, 2733, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{unzipPath}, this, changeQuickRedirect, false, 2733, new Class[]{String.class}, Void.TYPE);
                    } else {
                        if (activity.isFinishing()) return;
                        readyLatch.countDown();
                    }
                }

                @Override
                public void onFailed(String unzipPath) {
                    if (PatchProxy.isSupport(new Object[]{unzipPath}, this, changeQuickRedirect, false, 2734, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{unzipPath}, this, changeQuickRedirect, false, 2734, new Class[]{String.class}, Void.TYPE);
                    } else {
                        if (activity.isFinishing()) return;
                        tryButton.setVisibility(VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Runs on the handler's thread after both parts are ready. Old resources are deleted and
     * status flags reset before savePreference, because the change checks compare against the
     * stored bean, and saving first would hide the change. It then saves the bean, records the
     * key's expiry time, sets the asset root and decides between the loading page and the
     * listener.
     */
    private void onPrepareFinished(String unzipLocalPath) {
        if (PatchProxy.isSupport(new Object[]{unzipLocalPath}, this, changeQuickRedirect, false, 2725, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{unzipLocalPath}, this, changeQuickRedirect, false, 2725, new Class[]{String.class}, Void.TYPE);
        } else {
            if (activity.isFinishing()) return;
            setProgress(100);

            if (isUsageScenarioChanged(arBean) || isFrameworkVersionChanged(arBean)) {
                downloadManager.deleteOldResource(resourceKey);
                new SpStatusManager(activity).resetSuperARSpStatusByKey(resourceKey);
            }

            downloadManager.savePreference(arBean, resourceKey);
            // Keeps a map from resource key to expiry time, creating it when none has been stored
            // yet.
            if (!TextUtils.isEmpty(resourceKey)) {
                DownloadManager.BeanARResourceKey beanARResourceKey = downloadManager.getPreferenceKey();
                if (beanARResourceKey == null) {
                    beanARResourceKey = new DownloadManager.BeanARResourceKey();
                    beanARResourceKey.keys = new HashMap<>();
                }
                // isEmpty covers both null and "", so a missing expiry time is stored as "".
                if (arBean.data.usage_scenario != null && TextUtils.isEmpty(arBean.data.usage_scenario.usage_scenario_expiretime)) {
                    arBean.data.usage_scenario.usage_scenario_expiretime = "";
                }

                beanARResourceKey.keys.put(resourceKey, arBean.data.usage_scenario == null ? "" : arBean.data.usage_scenario.usage_scenario_expiretime);
                downloadManager.savePreferenceKey(beanARResourceKey);
            }

            SpStatusManager manager = new SpStatusManager(activity);
            // Defaults to true, so the loading page can show on the first preparation of each key.
            // It is cleared below after the first time, even when no page is shown.
            boolean showH5 = manager.getSPStatusBooleanByKey(resourceKey, "ar_super_show_h5", true);
            // Set before loading the page, so that isLocalResourceUrl accepts links within the
            // framework folder.
            this.unzipLocalPath = unzipLocalPath;
            AssetsLoader.setResourcePath(unzipLocalPath + RESOURCE_ROOT_LOCAL_PATH);
            if (showH5) {
                if (isBeanValid() && arBean.data.usage_scenario != null && arBean.data.usage_scenario.open_screen != null && arBean.data.usage_scenario.open_screen.enable && !TextUtils.isEmpty(arBean.data.usage_scenario.open_screen.loading_html)) {
                    String path = unzipLocalPath + RESOURCE_ROOT_LOCAL_PATH + arBean.data.usage_scenario.open_screen.loading_html;
                    // Loads the configured page from the unpacked framework folder as a file URL
                    // with an "_s=android" query. The listener is then called from the skip button
                    // or from WebViewFinishEventAR, not from here.
                    webView.loadUrl(Uri.fromFile(new File(path)).toString() + "?_s=android");
                    setWebMode(true);
                } else if (resourcePreparedListener != null) {
                    resourcePreparedListener.onResourcePrepared(arBean, unzipLocalPath);
                }
                manager.setSPStatusBooleanByKey(resourceKey, "ar_super_show_h5", false);
            } else if (resourcePreparedListener != null) {
                resourcePreparedListener.onResourcePrepared(arBean, unzipLocalPath);
            }
        }
    }

    /**
     * Stores the unzip path on the handler and starts a thread that blocks on the current latch.
     * When framework files were already unpacked, the ring animation starts after 1000 / 20 = 50
     * ms and sends the finish message itself at 100. Otherwise the finish message goes out at
     * once. An interrupt from a retry or from onDestroy ends the wait through the catch, and
     * nothing is sent.
     */
    public void fuckOff(String unzipLocalPath) {
        if (PatchProxy.isSupport(new Object[]{unzipLocalPath}, this, changeQuickRedirect, false, 2726, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{unzipLocalPath}, this, changeQuickRedirect, false, 2726, new Class[]{String.class}, Void.TYPE);
        } else {
            progressHandler.setUnzipLocalPath(unzipLocalPath);
            waitThread = new Thread() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2735, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2735, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        readyLatch.await();
                        if (frameworkReady) {
                            progressHandler.postDelayed(progressRunnable, 1000 / 20);
                        } else {
                            progressHandler.sendEmptyMessage(0);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            waitThread.start();
        }
    }

    /**
     * The close button ends the activity. The logo, clickable only in web mode, hides this view
     * and reports the resources. Retry hides itself and repeats the request with the stored
     * arguments. Any other view, including this one, matches no branch and does nothing.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2709, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2709, new Class[]{View.class}, Void.TYPE);
        } else if (v.getId() == R.id.iv_resource_prepare_close) {
            activity.finish();
        } else if (v.getId() == R.id.iv_resource_prepare_in_logo) {
            setVisibility(GONE);
            if (resourcePreparedListener != null) {
                resourcePreparedListener.onResourcePrepared(arBean, unzipLocalPath);
            }
        } else if (v.getId() == R.id.iv_resource_prepare_try) {
            v.setVisibility(GONE);
            requestResource(resourceKey, appVersion, sdkVersion);
        }
    }

    public void setOnResourcePreparedListener(OnResourcePreparedListener resourcePreparedListener) {
        this.resourcePreparedListener = resourcePreparedListener;
    }

    /**
     * EventBus delivers this on the main thread. It is received only between the registration in
     * onCreate and onDestroy, and it reports the resources that onPrepareFinished stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebViewFinishEventAR event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 2727, new Class[]{WebViewFinishEventAR.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 2727, new Class[]{WebViewFinishEventAR.class}, Void.TYPE);
        } else {
            if (resourcePreparedListener != null) {
                resourcePreparedListener.onResourcePrepared(arBean, unzipLocalPath);
            }
        }
    }

    /**
     * Null until onPrepareFinished has run for the current request.
     */
    public String getUnzipLocalPath() {
        return unzipLocalPath;
    }

    /**
     * Receives the bean in use and the unzip root. The framework files lie in its "/framework/"
     * subfolder.
     */
    public interface OnResourcePreparedListener {

        void onResourcePrepared(BeanAR data, String unzipLocalPath);
    }
}
