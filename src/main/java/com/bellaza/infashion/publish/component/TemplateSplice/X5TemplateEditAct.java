/*
 * Hosts a WebView-based collage template editor. It takes a list of photo paths, encodes them in
 * the background as base64 JPEG data URLs and injects them into the loaded template page through
 * window.loadImageData. A horizontal list, filled from the /client/puzzle/list request, puts a
 * none entry (the default editor URL) ahead of the returned templates, and tapping an entry loads
 * that editor page under a 10 second timeout with a retry dialog. The page calls
 * client.getprotocol with URLs whose path picks an action: /rate sets the preview ratio,
 * /nextCallback names the function the next button calls, /alldownloaded hides the loading dialog
 * and /prepareSuccess draws the WebView into a PNG that goes to the publish screen. A
 * CountDownLatch, released by onPageFinished, holds back image data until a page has finished
 * loading.
 */
package com.bellaza.infashion.publish.component.TemplateSplice;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HtmlCore;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LocalImageLoader;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.infashion.lib.utils.KeyWordUtil;
import com.bellaza.infashion.lib.utils.ShowSthUtil;
import com.bellaza.infashion.lib.widget.splicelayout.views.AspectLockedFrameLayout;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 模板拼图编辑页面
 */
public class X5TemplateEditAct extends BaseActivity {

    /**
     * Request code passed when saveDone launches the publish screen.
     */
    public static final int REQUEST_PUBLIHS = 101;
    public static final int RESULT_CODE_PUBLISH = 102;
    /**
     * Static hook read by the PatchProxy checks in this class and its non-static inner classes;
     * Base64Task declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView mRecView;
    private ViewGroup mRootVg;
    private AspectLockedFrameLayout mWebViewHolder;
    private WebView mWebView;
    private Handler mHandler;
    private ImageButton upDownBtn;
    /**
     * JavaScript array literal of quoted data URLs built by Base64Task; it stays empty until that
     * task posts its result, and loadWebViewData re-sends it only when it is non-empty.
     */
    private String postData = "";
    /**
     * Raw list behind the adapter: index 0 holds the none marker string and the rest hold
     * TemplateBean.DataBean.OptionsBean entries, so positions line up with mSelectedIndex and
     * mTargetIndex.
     */
    private List mData = new ArrayList();
    private TemplateAdapter mAdapter;
    /**
     * Two distinct markers for the bar state: stateUp means the bottom list and title bar are
     * shown, stateDown means both are slid out of view.
     */
    private int stateUp = 101;
    private int stateDown = 102;
    private int currentState = stateUp;
    private RecyclerView.LayoutManager layoutManager;
    private View mTitleBar;
    /**
     * Position whose page has fully loaded; it stays -1 until the first page reaches 100 %
     * progress, so until then no list item is drawn as selected.
     */
    private int mSelectedIndex = -1;
    /**
     * Set when the keyboard appearing forced the bars down, so hideKeyWork brings back only the
     * bars that it hid itself.
     */
    private boolean mKeyCollapsed;
    /**
     * Load timeout for the current page; replaced on each loadWebViewData call and cancelled when
     * progress reaches 100 or in onDestroy.
     */
    private Timer mTimer;
    /**
     * Width divided by height of the collage as the page reports it through /rate, raised to at
     * least 0.5625; it is zero until then, and the next button does nothing while it is zero.
     */
    private float mAspectRatio;
    private Base64Task mBase64Task;
    private ShowSthUtil showSthUtil;
    private String defaultUrl;
    private ExecutorService mThreadService;
    /**
     * Holds count 1 per page load and is released by onPageFinished; Base64Task and LoadDataTask
     * both wait on it before any image data goes to the page.
     */
    private CountDownLatch mLatch;
    /**
     * Name of the page function the next button calls; set from /nextCallback only when
     * isScriptName accepts it.
     */
    private String jsMethodName = "";
    private KeyWordUtil mKeyUtil;
    private TemplateBgLayout mTemplateBgLayout;
    private AlertDialog mDialog;
    /**
     * Position whose page is being loaded; copied into mSelectedIndex when loading completes and
     * used by the retry button to reload the same entry.
     */
    private int mTargetIndex;
    /**
     * File name last generated by savePicture.
     */
    private String mFileName = "";
    /**
     * Photo paths from the param_photo_list extra; the list size is sent as photo_count, sets the
     * decode size in Base64Task and goes to the publish screen.
     */
    private List<String> imgList;

    /**
     * Marker kept at mData index 0; getItemViewType maps it to view type 1.
     */
    private static final String none = "none";
    /**
     * Sent by LoadDataTask once the new page has loaded, telling the main-thread handler to inject
     * postData.
     */
    private static final int MSG_WHAT_LOAD_DATA = 103;
    private static final String TAG = X5TemplateEditAct.class.getSimpleName();


    /**
     * Builds the main handler, the single worker thread and the first latch, reads the photo list,
     * starts the encoding task and then sets up the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Most methods open with this PatchProxy check: when isSupport reports a patch for the
        // method, the call goes to accessDispatch and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17053, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17053, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        Log.e(TAG, "onCreate");
        // Created on the main thread without a looper argument, so its messages and posted
        // runnables run on the main thread; background threads, timers and JavaScript callbacks
        // reach the views through it.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 17077, new Class[]{Message.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 17077, new Class[]{Message.class}, Boolean.TYPE);
                }
                if (msg.what == MSG_WHAT_LOAD_DATA) {
                    // Injection is gated on API 19 or later; below that this message sends nothing
                    // to the page.
                    if (Build.VERSION.SDK_INT >= 19) {
                        mWebView.evaluateJavascript("window.loadImageData(" + postData + ")", null);
                    }
                }
                return true;
            }
        });
        // A single worker thread, so at most one LoadDataTask runs at a time and later ones queue
        // behind it.
        mThreadService = Executors.newSingleThreadExecutor();
        // The first page load releases this latch, which the background step of Base64Task waits
        // on.
        mLatch = new CountDownLatch(1);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.template_act_layout);

        // When the extra is missing, three fixed entries fill the list instead.
        imgList = getIntent().getStringArrayListExtra("param_photo_list");

        if (imgList == null) {
            imgList = new ArrayList<String>();
            imgList.add("'https://img3.doubanio.com/view/movie_poster_cover/mpst/public/p2357111716.jpg'");
            imgList.add("'https://img3.doubanio.com/view/movie_poster_cover/mpst/public/p2358403173.jpg'");
            imgList.add("'https://img3.doubanio.com/view/movie_poster_cover/mpst/public/p2355440566.jpg'");
        }
        showSthUtil = new ShowSthUtil(this);
        // Base64Task starts before initViews; its background step blocks on mLatch, so its result
        // arrives only after the first page finishes.
        mBase64Task = new Base64Task(this);
        mBase64Task.execute(imgList);
        initViews();
    }

    /**
     * Waits on the shared latch on the executor thread, then asks the main thread to push postData
     * into the page that has just loaded.
     */
    private Runnable LoadDataTask = new Runnable() {

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17081, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17081, new Class[0], Void.TYPE);
                return;
            }
            try {
                // If interrupted, the wait ends early and no message is sent.
                mLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            // Sent through the handler so the WebView is touched only on the main thread.
            mHandler.sendEmptyMessage(MSG_WHAT_LOAD_DATA);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 17054, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 17054, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17055, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17055, new Class[0], Void.TYPE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Looks up views and wires the keyboard, back, next and up/down handlers, then builds the
     * preview holder, the WebView and the list in that order before requesting templates;
     * initWebView needs mWebViewHolder, and getTemplatesData needs mAdapter for its success path.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17056, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17056, new Class[0], Void.TYPE);
            return;
        }
        mRootVg = (ViewGroup) findViewById(R.id.template_act_root);
        mTemplateBgLayout = (TemplateBgLayout) findViewById(R.id.template_act_templatebglayout);
        // The layout's top height is 54 dp converted to pixels.
        mTemplateBgLayout.setTopHeight(DisplayUtil.dip2px(this, 54));
        mKeyUtil = new KeyWordUtil(mRootVg);
        // Showing the keyboard while the bars are up collapses them by simulating a tap on the
        // up/down button; hiding it undoes only that collapse.
        mKeyUtil.setListener(new KeyWordUtil.KeyWordListener() {
            @Override
            public void showKeyWork() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17088, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17088, new Class[0], Void.TYPE);
                    return;
                }
                if (currentState == stateUp) {
                    mTemplateBgLayout.setIsBottom(true);
                    mKeyCollapsed = true;
                    // performClick runs the up/down listener below, which switches currentState to
                    // stateDown and hides both bars.
                    upDownBtn.performClick();
                }
            }

            @Override
            public void hideKeyWork() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17089, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17089, new Class[0], Void.TYPE);
                    return;
                }
                // Bars come back only if the keyboard collapsed them and they are still down, so
                // bars the user collapsed by hand stay down.
                mTemplateBgLayout.setIsBottom(false);
                if (mKeyCollapsed && currentState == stateDown) {
                    upDownBtn.performClick();
                }
                mKeyCollapsed = false;
            }
        });
        mRecView = (RecyclerView) findViewById(R.id.template_rec_view);
        View backBtn = findViewById(R.id.template_back_btn);
        upDownBtn = (ImageButton) findViewById(R.id.up_down_btn);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17090, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17090, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                X5TemplateEditAct.this.finish();
            }
        });

        // Next asks the page to prepare the final image; a later /prepareSuccess from the page
        // starts the save.
        findViewById(R.id.template_next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17091, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17091, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // With a ratio of 0 nothing is sent, because the save height later divides by
                // mAspectRatio.
                if (mAspectRatio <= 0) {
                    LogUtil.e(TAG, "比例为 0");
                    return;
                }
                // The function name is inserted into a javascript: URL, which is why
                // processProtocol stores only names that pass isScriptName.
                mWebView.loadUrl("javascript:window." + jsMethodName + "()");
                showSthUtil.showLoadingDialog();
                // Bars and the up/down button are hidden while the image is drawn; the failure
                // path in saveFile brings them back.
                hideBtmBar();
                upDownBtn.setVisibility(View.GONE);

                StatisticsUtil.ALL.onEvent(R.string.um_client_ptmouldpage_continue_30);
            }
        });

        // Toggles between the two bar states; the 0 to 180 degree rotation flips the arrow to show
        // which way the next tap moves the bars.
        upDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17092, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17092, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Each branch sets the new state before animating, so the keyboard listener sees
                // the updated state if it fires again.
                if (currentState == stateUp) {
                    currentState = stateDown;
                    hideBtmBar();
                    ObjectAnimator.ofFloat(upDownBtn, "rotation", 0, 180).start();
                    hideTitleBar();
                } else if (currentState == stateDown) {
                    currentState = stateUp;
                    showBtmBar();
                    ObjectAnimator.ofFloat(upDownBtn, "rotation", 180, 0).start();
                    showTitleBar();
                }

            }
        });

        initWebViewHolderView();

        initWebView();

        initRecView();

        getTemplatesData();

        // title bar
        mTitleBar = findViewById(R.id.template_title_bar);

    }

    private void initWebViewHolderView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17057, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17057, new Class[0], Void.TYPE);
            return;
        }
        // The holder keeps the WebView at a fixed width-to-height ratio; ratioChanged replaces
        // this default once the page reports its own.
        mWebViewHolder = (AspectLockedFrameLayout) findViewById(R.id.web_view_aspect_holder);
        // 默认比例3:4
        mWebViewHolder.setAspectRatio(0.75);
    }

    /**
     * 左右切换时，改变WebView的左右Margin值
     *
     * @param margin dp
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private void setWebViewLRMargin(int margin) {
        if (PatchProxy.isSupport(new Object[]{margin}, this, changeQuickRedirect, false, 17058, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{margin}, this, changeQuickRedirect, false, 17058, new Class[]{int.class}, Void.TYPE);
            return;
        }
        ViewGroup.LayoutParams layoutParams = mWebViewHolder.getLayoutParams();
        // Zero means full width; otherwise the width is the screen width minus the margin on both
        // sides, e.g. if 20 dp converts to 60 px on a 1080 px screen, the holder becomes 1080 -
        // 120 = 960 px wide.
        if (margin == 0) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, margin) * 2;
        }
        mWebViewHolder.setLayoutParams(layoutParams);
    }

    /**
     * Shows the up/down button only when the list covers part of the WebView, that is, when
     * collapsing the bars would reveal more of the preview.
     */
    private void checkShowUpDownBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17059, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17059, new Class[0], Void.TYPE);
            return;
        }
        // The 400 ms delay lets a new aspect ratio lay out before screen positions are measured.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17093, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17093, new Class[0], Void.TYPE);
                    return;
                }
                // 获取 web view 左上角的坐标y，与高度,相加得底部y，与 rec view 左上角坐标相对，如果大于，即显示向下的按钮
                int[] webLocation = new int[2];
                mWebView.getLocationOnScreen(webLocation);
                int belowY = webLocation[1] + mWebView.getHeight();
                int[] recLocation = new int[2];
                mRecView.getLocationOnScreen(recLocation);
                // For example, a WebView whose top is at 200 px with height 1440 ends at 1640; a
                // list starting at 1500 makes reachBelow true and shows the button.
                boolean reachBelow = belowY > recLocation[1];
                if (reachBelow) {
                    upDownBtn.setVisibility(View.VISIBLE);
                } else {
                    upDownBtn.setVisibility(View.GONE);
                }
            }
        }, 400);
    }

    /**
     * 获取拼图模板列表
     */
    private void getTemplatesData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17060, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17060, new Class[0], Void.TYPE);
            return;
        }
        // The photo count goes with the request; on failure the error dialog's retry repeats this
        // request, and its cancel closes the screen.
        showSthUtil.showLoadingDialog();
        HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "/client/puzzle/list");
        launcher.putParam("photo_count", "" + imgList.size());
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 17094, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 17094, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // Responses that are not a TemplateBean, or that lack succ or data, leave the list
                // unchanged.
                if (response instanceof TemplateBean) {
                    TemplateBean bean = (TemplateBean) response;
                    if (bean.succ && bean.data != null) {
                        // The list is rebuilt on each success, so a retried request does not add
                        // duplicate entries; index 0 is always the none marker here.
                        mData.clear();
                        mData.add(none);
                        mData.addAll(bean.data.options);
                        // With at least one template, the first one loads straight away with 20 dp
                        // margins. mTargetIndex becomes 1 here, but mSelectedIndex changes only when
                        // that page reaches 100 %.
                        if (mData.size() >= 2) {
                            String url = ((TemplateBean.DataBean.OptionsBean) mData.get(1)).editor_url;
                            loadWebViewData(url);
                            setWebViewLRMargin(20);
                            mTargetIndex = 1;
                        }
                        mAdapter.notifyDataSetChanged();
                        // The default editor URL backs the none entry and the retry path when the
                        // target index is 0.
                        defaultUrl = bean.data.defaultX.editor_url;
                    }
                }
            }

            @Override
            public void doFailure(int statusCode, String error) {
                if (PatchProxy.isSupport(new Object[]{statusCode, error}, this, changeQuickRedirect, false, 17095, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{statusCode, error}, this, changeQuickRedirect, false, 17095, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }
                showSthUtil.hideLoadingDialog();
                showErrorDialog(false, true);
            }
        });
        launcher.excute(TemplateBean.class);
    }

    /**
     * Creates the WebView in code inside the aspect holder, turns on JavaScript plus DOM and
     * database storage, registers the client bridge and installs clients that release mLatch when
     * a page finishes and report main-frame load errors.
     */
    private void initWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17061, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17061, new Class[0], Void.TYPE);
            return;
        }
        mWebView = new WebView(this);
        mWebViewHolder.addView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // 使用 localStorage 则必须打开
        mWebView.getSettings().setDomStorageEnabled(true);

        // 开启 database storage API 功能
        mWebView.getSettings().setDatabaseEnabled(true);
        // Below KitKat the database path is set to a databases folder under the app's files
        // directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            String dir = this.getFilesDir() + "/databases/";
            mWebView.getSettings().setDatabasePath(dir);
        }

        // Exposes JsOperation to the page as window.client, so the page calls
        // client.getprotocol(url) to reach processProtocol.
        mWebView.addJavascriptInterface(new JsOperation(this), "client");
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 17096, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 17096, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
                    return;
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 17097, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 17097, new Class[]{WebView.class, String.class}, Void.TYPE);
                    return;
                }
                // Counts down only while the latch is still closed, so repeated finish callbacks
                // for the same load have no further effect.
                if (mLatch.getCount() == 1) {
                    mLatch.countDown();
                }
                super.onPageFinished(webView, url);
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 17098, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 17098, new Class[]{WebView.class, String.class}, Void.TYPE);
                    return;
                }
                super.onLoadResource(webView, url);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                if (PatchProxy.isSupport(new Object[]{webView, webResourceRequest, webResourceError}, this, changeQuickRedirect, false, 17099, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, webResourceRequest, webResourceError}, this, changeQuickRedirect, false, 17099, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE);
                    return;
                }
                // Only a failure of the page itself opens the dialog, not a failed image or script
                // inside it; back true and renewUrl false make cancel keep the screen and retry
                // reload the current target.
                if (webResourceRequest.isForMainFrame()) {
                    showErrorDialog(true, false);
                }
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                if (PatchProxy.isSupport(new Object[]{webView, webResourceRequest, webResourceResponse}, this, changeQuickRedirect, false, 17100, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, webResourceRequest, webResourceResponse}, this, changeQuickRedirect, false, 17100, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE);
                    return;
                }
                // The same main-frame filter applies to HTTP error statuses.
                if (webResourceRequest.isForMainFrame()) {
                    showErrorDialog(true, false);
                }
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                if (PatchProxy.isSupport(new Object[]{webView, url, new Byte(isReload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17101, new Class[]{WebView.class, String.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, url, new Byte(isReload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17101, new Class[]{WebView.class, String.class, boolean.class}, Void.TYPE);
                    return;
                }
                super.doUpdateVisitedHistory(webView, url, isReload);
            }

            @Override
            public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
                if (PatchProxy.isSupport(new Object[]{webView, dontResend, resend}, this, changeQuickRedirect, false, 17102, new Class[]{WebView.class, Message.class, Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, dontResend, resend}, this, changeQuickRedirect, false, 17102, new Class[]{WebView.class, Message.class, Message.class}, Void.TYPE);
                    return;
                }
                super.onFormResubmission(webView, dontResend, resend);
            }

            @Override
            public void onScaleChanged(WebView webView, float oldScale, float newScale) {
                if (PatchProxy.isSupport(new Object[]{webView, oldScale, newScale}, this, changeQuickRedirect, false, 17103, new Class[]{WebView.class, float.class, float.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, oldScale, newScale}, this, changeQuickRedirect, false, 17103, new Class[]{WebView.class, float.class, float.class}, Void.TYPE);
                    return;
                }
                super.onScaleChanged(webView, oldScale, newScale);
            }

            @Override
            public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
                if (PatchProxy.isSupport(new Object[]{webView, realm, account, args}, this, changeQuickRedirect, false, 17104, new Class[]{WebView.class, String.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{webView, realm, account, args}, this, changeQuickRedirect, false, 17104, new Class[]{WebView.class, String.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                super.onReceivedLoginRequest(webView, realm, account, args);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 17105, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 17105, new Class[]{WebView.class, String.class}, Boolean.TYPE);
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (PatchProxy.isSupport(new Object[]{view, newProgress}, this, changeQuickRedirect, false, 17106, new Class[]{WebView.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, newProgress}, this, changeQuickRedirect, false, 17106, new Class[]{WebView.class, int.class}, Void.TYPE);
                    return;
                }
                // At 100 % the timeout is cancelled and the target becomes the selected item; the
                // adapter refresh rebinds on the next layout pass, which sees the new
                // mSelectedIndex.
                if (newProgress == 100) {
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mAdapter.notifyDataSetChanged();
                    mSelectedIndex = mTargetIndex;
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (PatchProxy.isSupport(new Object[]{consoleMessage}, this, changeQuickRedirect, false, 17107, new Class[]{ConsoleMessage.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{consoleMessage}, this, changeQuickRedirect, false, 17107, new Class[]{ConsoleMessage.class}, Boolean.TYPE);
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });
    }

    /**
     * Starts one editor page load: it restarts the 10 second timeout, has HtmlCore produce the URL
     * and loads it, and if image data already exists, queues LoadDataTask behind a fresh latch so
     * the data is sent again once the new page finishes. On the first load postData is still
     * empty, so Base64Task delivers the data itself.
     */
    private void loadWebViewData(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 17062, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 17062, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // Cancelling the previous timer stops an earlier load's timeout from firing during this
        // one.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // The TimerTask runs on the timer's own thread, so the timeout posts to the main handler
        // before it touches the dialog or the WebView.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17078, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17078, new Class[0], Void.TYPE);
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17079, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17079, new Class[0], Void.TYPE);
                            return;
                        }
                        // Reached after 10 s without 100 % progress: it shows the retry dialog,
                        // stops the load and drops the timer.
                        showErrorDialog(true, false);
                        mWebView.stopLoading();
                        mTimer = null;
                    }
                });
            }
        }, 10000);

        new HtmlCore(this, url, new HtmlCore.OnUrlGeneratedListener() {
            @Override
            public void onGenerated(boolean cache, String url) {
                if (PatchProxy.isSupport(new Object[]{new Byte(cache ? (byte) 1 : (byte) 0), url}, this, changeQuickRedirect, false, 17080, new Class[]{boolean.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(cache ? (byte) 1 : (byte) 0), url}, this, changeQuickRedirect, false, 17080, new Class[]{boolean.class, String.class}, Void.TYPE);
                    return;
                }
                // Loads the URL that HtmlCore generated; the cache flag is not used here.
                mWebView.loadUrl(url);
                if (!TextUtils.isEmpty(postData)) {
                    // Releases a task still waiting on the old latch, so the single thread is free.
                    mLatch.countDown();
                    mLatch = new CountDownLatch(1);
                    mThreadService.submit(LoadDataTask);
                }
            }
        }).generateUrl();
    }

    /**
     * Draws the WebView's current content into a width-by-height bitmap on the calling thread,
     * then encodes and writes it on a new thread.
     */
    private void savePicture(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, false, 17063, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, false, 17063, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }

        Date date = new Date();
        // The name is IN__template followed by fourteen digits for month, day, year, hour, minute
        // and second; it is also kept in mFileName.
        final String tempFileName = mFileName = "IN__template" + new SimpleDateFormat("MMddyyyyHHmmss").format(date);

        // RGB_565 takes 2 bytes per pixel and has no alpha, e.g. 1080 x 1440 needs 1080 * 1440 * 2
        // = 3,110,400 bytes.
        final Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(picture);
        // Drawing happens here, while the view content is current; only compression and file
        // writing move to the new thread.
        mWebView.draw(canvas);

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17082, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17082, new Class[0], Void.TYPE);
                    return;
                }
                String path = InFolder.FOLDER_PHOTO_DOWNLOAD + "/" + tempFileName + ".png";
                saveFile(picture, path);
            }
        }).start();
    }

    /**
     * Writes the bitmap as PNG, for which the quality value 100 is ignored, then continues with
     * saveDone. Any exception is reported on the main thread, where the loading dialog is hidden,
     * the bars hidden by next come back and a toast is shown.
     */
    private void saveFile(Bitmap bitmap, String path) {
        if (PatchProxy.isSupport(new Object[]{bitmap, path}, this, changeQuickRedirect, false, 17064, new Class[]{Bitmap.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, path}, this, changeQuickRedirect, false, 17064, new Class[]{Bitmap.class, String.class}, Void.TYPE);
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            saveDone(path);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showSthUtil.hideLoadingDialog();
                    // The bottom bar returns only if the user had not collapsed the bars.
                    if (currentState == stateUp) {
                        showBtmBar();
                    }
                    checkShowUpDownBtn();
                    Toast.makeText(X5TemplateEditAct.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
        } finally {
            // The finally block closes the stream on success and on failure; fos is null only when
            // opening the file failed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Registers a saved PNG with the media store: it builds a row with title, name, timestamps and
     * a bucket taken from InFolder.FOLDER_IN, inserts it into external images and then requests a
     * media scan of the file. A null context or an empty dir or name returns without doing
     * anything.
     */
    private static void insertMediaDB(Context context, String dir, String name) {
        if (PatchProxy.isSupport(new Object[]{context, dir, name}, null, changeQuickRedirect, true, 17065, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, dir, name}, null, changeQuickRedirect, true, 17065, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        if (context == null || TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return;
        }
        String filePath = dir + "/" + name + ".png";
        long dateTaken = System.currentTimeMillis();
        // DATE_TAKEN is in milliseconds while DATE_ADDED and DATE_MODIFIED are in seconds, hence
        // the division by 1000.
        long dateSecond = dateTaken / 1000;

        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues(8);
        values.put(MediaStore.Images.ImageColumns.TITLE, name);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "IN");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateSecond);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateSecond);
        // The bucket id is the hash of the folder path string, and the bucket name is its
        // lowercased last path segment.
        String bucketId = String.valueOf(InFolder.FOLDER_IN.hashCode());
        String bucketName = new File(InFolder.FOLDER_IN).getName().toLowerCase();
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, bucketId);
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, bucketName);
        values.put(MediaStore.Images.ImageColumns.DATA, filePath);

        // A rejected insert is swallowed so the media scan below still runs.
        try {
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (IllegalArgumentException e) {

        }
        SystemDBUtil.insertMediaScan(context, filePath);
    }

    /**
     * Hides the loading dialog, hands the saved file to PublishHelper under the logged-in user's
     * id and token, launches the publish screen with source puzzle and the photo count, and closes
     * this screen.
     */
    private void saveDone(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 17066, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 17066, new Class[]{String.class}, Void.TYPE);
            return;
        }
        showSthUtil.hideLoadingDialog();
        List<String> paths = new ArrayList<>();
        paths.add(path);
        String uid = LoginPrefs.getInstance(this).getLoginData().id;
        String token = LoginPrefs.getInstance(this).getLoginData()._token;
        PublishHelper.getInstance().initPublishNotEdit(uid, token, paths);

        LauncherFacade.Video.LaunchParam launchParams=new LauncherFacade.Video.LaunchParam();
        launchParams.from="puzzle";
        launchParams.photoNum=imgList.size();
        LauncherFacade.Video.launchPublishActivityForResult(X5TemplateEditAct.this, launchParams, REQUEST_PUBLIHS);
        finish();
    }

    /**
     * Shows a single load-failure dialog, replacing any dialog already open, and does nothing once
     * mDestroyed is set. back true keeps the screen open on cancel; renewUrl true makes retry
     * fetch the template list again, while false makes retry reload the entry at mTargetIndex.
     */
    private void showErrorDialog(final boolean back, final boolean renewUrl) {
        if (PatchProxy.isSupport(new Object[]{new Byte(back ? (byte) 1 : (byte) 0), new Byte(renewUrl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17067, new Class[]{boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(back ? (byte) 1 : (byte) 0), new Byte(renewUrl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17067, new Class[]{boolean.class, boolean.class}, Void.TYPE);
            return;
        }

        if (mDestroyed) {
            return;
        }
        showSthUtil.hideLoadingDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("加载失败");
        builder.setMessage("请检查您的网路情况并重试");
        builder.setNegativeButton(
                "取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 17083, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 17083, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                            return;
                        }
                        dialog.dismiss();
                        // Cancel closes the screen only for template-list failures; page failures
                        // leave the user on the editor.
                        if (!back) {
                            X5TemplateEditAct.this.finish();
                        }
                    }
                });
        builder.setPositiveButton(
                "重试",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 17084, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 17084, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                            return;
                        }
                        dialog.dismiss();
                        if (renewUrl) {
                            getTemplatesData();
                        } else {
                            // Index 0 holds the none string and falls back to defaultUrl; template
                            // entries use their own editor URL.
                            String url = mData.get(mTargetIndex) instanceof TemplateBean.DataBean.OptionsBean ? ((TemplateBean.DataBean.OptionsBean) mData.get(mTargetIndex)).editor_url : defaultUrl;
                            showSthUtil.showLoadingDialog();
                            loadWebViewData(url);
                        }
                    }
                });

        // Dismissing the earlier dialog stops a timeout and an error callback from stacking two
        // dialogs.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = builder.create();
        mDialog.show();
    }

    private void hideBtmBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17068, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17068, new Class[0], Void.TYPE);
            return;
        }
        View v = findViewById(R.id.template_rec_holder);
        // Slides the list holder down by the list's own height, off the bottom edge; showBtmBar
        // animates it back to 0.
        ObjectAnimator.ofFloat(v, "translationY", mRecView.getHeight()).start();
    }

    private void showBtmBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17069, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17069, new Class[0], Void.TYPE);
            return;
        }
        View v = findViewById(R.id.template_rec_holder);
        ObjectAnimator.ofFloat(v, "translationY", 0).start();
    }

    private void showTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17070, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17070, new Class[0], Void.TYPE);
            return;
        }
        ObjectAnimator.ofFloat(mTitleBar, "translationY", 0).start();
    }

    private void hideTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17071, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17071, new Class[0], Void.TYPE);
            return;
        }
        // Moves the title bar up by its own height, e.g. a 150 px bar ends at -150, just above
        // where it was drawn.
        ObjectAnimator.ofFloat(mTitleBar, "translationY", -mTitleBar.getHeight()).start();
    }

    private void initRecView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17072, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17072, new Class[0], Void.TYPE);
            return;
        }
        // Horizontal list in normal order; the adapter reads mData directly, so getTemplatesData
        // refreshes it with notifyDataSetChanged.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecView.setLayoutManager(layoutManager);
        mAdapter = new TemplateAdapter();
        mRecView.setAdapter(mAdapter);
    }

    /**
     * Called from processProtocol for /rate. Ratios below 0.5625 (9:16) are raised to it, e.g. 0.5
     * becomes 0.5625, so the saved height is never more than width * 16 / 9.
     */
    public void ratioChanged(float r) {
        if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, 17073, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, 17073, new Class[]{float.class}, Void.TYPE);
            return;
        }
        if (r < 0.5625F) {
            r = 0.5625F;
        }
        mAspectRatio = r;
        // The holder update and the up/down button recheck run on the main handler, because this
        // call arrives from the page bridge.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17085, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17085, new Class[0], Void.TYPE);
                    return;
                }
                mWebViewHolder.setAspectRatio(mAspectRatio);
                checkShowUpDownBtn();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17074, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17074, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Cancels the load timer, stops page loading and shuts down the executor, interrupting its
        // waiting task. It also cancels Base64Task with interruption, drops every queued message
        // and callback, and destroys the WebView.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mWebView.stopLoading();
        if (!mThreadService.isShutdown()) {
            mThreadService.shutdownNow();
        }
        if (mBase64Task != null && !mBase64Task.isCancelled()) {
            mBase64Task.cancel(true);
        }
        mHandler.removeCallbacksAndMessages(null);
        mWebViewHolder.removeView(mWebView);
        mWebView.destroy();
    }

    /**
     * Splits a protocol URL into scheme, host, path and the callback and rate query parameters,
     * with null for any that are absent; e.g. a URL whose path is /rate and query is rate=0.75
     * gives path /rate and rate 0.75.
     */
    public ProtocolParam parseProtocolParam(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 17075, new Class[]{String.class}, ProtocolParam.class)) {
            return (ProtocolParam) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 17075, new Class[]{String.class}, ProtocolParam.class);
        }
        Uri uri = Uri.parse(url);
        ProtocolParam param = new ProtocolParam();
        param.scheme = uri.getScheme();
        param.host = uri.getHost();
        param.path = uri.getPath();
        param.callback = uri.getQueryParameter("callback");
        param.rate = uri.getQueryParameter("rate");
        return param;
    }

    /**
     * Dispatches on param.path only; any other path falls through with no effect.
     */
    public void processProtocol(ProtocolParam param, Activity activity) {
        if (PatchProxy.isSupport(new Object[]{param, activity}, this, changeQuickRedirect, false, 17076, new Class[]{ProtocolParam.class, Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{param, activity}, this, changeQuickRedirect, false, 17076, new Class[]{ProtocolParam.class, Activity.class}, Void.TYPE);
            return;
        }
        if (param == null) {
            return;
        }
        if ("/rate".equals(param.path)) {
            // The rate string is parsed as a float and passed to the given activity, which the
            // bridge supplies as this screen.
            float rate = Float.parseFloat(param.rate);
            X5TemplateEditAct x5 = (X5TemplateEditAct) activity;
            x5.ratioChanged(rate);
        } else if ("/nextCallback".equals(param.path)) {
            String callback = param.callback;
            // The callback is kept only when it is a dotted identifier chain, since the next
            // button places it directly into a javascript: URL.
            if (callback != null && isScriptName(callback)) {
                jsMethodName = callback;
            }
        } else if ("/alldownloaded".equals(param.path)) {
            // Posted to the main thread because bridge calls arrive on a background thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17086, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17086, new Class[0], Void.TYPE);
                        return;
                    }
                    showSthUtil.hideLoadingDialog();
                }
            });
        } else if ("/prepareSuccess".equals(param.path)) {
            // Waits 1.5 s before measuring and drawing the page.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17087, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17087, new Class[0], Void.TYPE);
                        return;
                    }
                    int width = mWebView.getWidth();
                    // Height follows the reported ratio, e.g. width 1080 with ratio 0.75 gives
                    // 1080 / 0.75 = 1440.
                    int height = (int) (width / mAspectRatio);
                    savePicture(width, height);
                }
            }, 1500);
        }
    }

    /**
     * Accepts a dot-separated chain of identifiers, each starting with a Java identifier start
     * character and continuing with identifier part characters.
     */
    private static boolean isScriptName(String name) {
        if (name.isEmpty()) {
            return false;
        }
        // Limit -1 keeps empty trailing parts, so a.b passes while a., .a, a..b, a(b) and the
        // empty string all fail.
        for (String part : name.split("\\.", -1)) {
            if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
                return false;
            }
            for (int i = 1; i < part.length(); i++) {
                if (!Character.isJavaIdentifierPart(part.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Holds what parseProtocolParam extracts; any field may be null.
     */
    private class ProtocolParam {
        public String scheme;
        public String host;
        public String path;
        public String callback;
        public String rate;
    }

    /**
     * Bridge object registered under the name client; it keeps the activity it was built with and
     * forwards each call to processProtocol.
     */
    private class JsOperation {
        Activity activity;

        public JsOperation(Activity activity) {
            this.activity = activity;
        }

        /**
         * Callable from page JavaScript; it parses the protocol string and runs the matching
         * action.
         */
        @JavascriptInterface
        public void getprotocol(String protocol) {
            if (PatchProxy.isSupport(new Object[]{protocol}, this, changeQuickRedirect, false, 17112, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{protocol}, this, changeQuickRedirect, false, 17112, new Class[]{String.class}, Void.TYPE);
                return;
            }
            ProtocolParam param = parseProtocolParam(protocol);
            processProtocol(param, activity);
        }
    }

    /**
     * Shows mData with two view types, 1 for the none marker and 2 for template options; binding
     * marks the item at mSelectedIndex, so the highlight follows finished loads rather than taps.
     */
    private class TemplateAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 17114, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
                return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 17114, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
            }
            RecyclerView.ViewHolder vh = null;
            View v = null;
            // Any other viewType leaves vh null; getItemViewType returns only 1 or 2.
            if (viewType == 1) {
                v = LayoutInflater.from(X5TemplateEditAct.this).inflate(R.layout.template_item_none_layout, parent, false);
                vh = new NoneVH(v);
            } else if (viewType == 2) {
                v = LayoutInflater.from(X5TemplateEditAct.this).inflate(R.layout.template_item_layout, parent, false);
                vh = new TemplateItemVH(v);
            }

            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 17115, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 17115, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
                return;
            }
            int type = getItemViewType(position);
            if (type == 2) {
                TemplateItemVH vh = (TemplateItemVH) holder;
                TemplateBean.DataBean.OptionsBean option = (TemplateBean.DataBean.OptionsBean) mData.get(position);
                // Thumbnails are center-cropped and cached on disk with Glide's ALL strategy.
                GlideApp.with(X5TemplateEditAct.this).load(
                        option.thumb_url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(vh.mIvCover);
                // Template items show the selection through the indicator's visibility, while the
                // none item uses its image view's selected state.
                if (mSelectedIndex == position) {
                    vh.indicator.setVisibility(View.VISIBLE);
                } else {
                    vh.indicator.setVisibility(View.INVISIBLE);
                }
            } else {
                NoneVH vh = (NoneVH) holder;
                if (mSelectedIndex == position) {
                    vh.imgView.setSelected(true);
                } else {
                    vh.imgView.setSelected(false);
                }
            }
        }


        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17116, new Class[0], Integer.TYPE)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17116, new Class[0], Integer.TYPE);
            }
            return mData.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 17117, new Class[]{int.class}, Integer.TYPE)) {
                return (int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 17117, new Class[]{int.class}, Integer.TYPE);
            }
            // Only the exact none string maps to type 1; every other element is treated as a
            // template option.
            if (mData.get(position) instanceof String) {
                if (((String) mData.get(position)).equals(none)) {
                    return 1;
                }
            }
            return 2;
        }
    }

    private class NoneVH extends RecyclerView.ViewHolder {
        public ImageView imgView;

        public NoneVH(View itemView) {
            super(itemView);
            imgView = (ImageView) itemView.findViewById(R.id.template_none_item_bg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17113, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17113, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Tapping the none entry loads the default editor at full width unless it is
                    // already selected; the click is counted for statistics either way.
                    if (mSelectedIndex != 0) {
                        showSthUtil.showLoadingDialog();
                        mTargetIndex = 0;
                        loadWebViewData(defaultUrl);
                        setWebViewLRMargin(0);
                    }

                    StatisticsUtil.ALL.onEvent(R.string.um_client_ptmouldpage_ptmouldclick_30);
                }
            });
        }
    }

    private class TemplateItemVH extends RecyclerView.ViewHolder {
        public ImageView mIvCover;
        public View indicator;

        public TemplateItemVH(View itemView) {
            super(itemView);
            mIvCover = (ImageView) itemView.findViewById(R.id.template_item_img_view);
            indicator = itemView.findViewById(R.id.template_item_indicator);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17118, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17118, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // NO_POSITION, returned when the holder has no current adapter position, is
                    // ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The check is against mSelectedIndex, not mTargetIndex, so tapping an item
                    // whose load is still pending starts that load again; selected items load with
                    // 20 dp side margins.
                    if (mSelectedIndex != position) {
                        String url = ((TemplateBean.DataBean.OptionsBean) mData.get(position)).editor_url;
                        showSthUtil.showLoadingDialog();
                        mTargetIndex = position;
                        loadWebViewData(url);
                        setWebViewLRMargin(20);
                    }

                    StatisticsUtil.ALL.onEvent(R.string.um_client_ptmouldpage_ptmouldclick_30);
                }
            });
        }
    }

    /**
     * Turns the photo paths into one JavaScript array literal of quoted JPEG data URLs off the
     * main thread and hands it to the page. It holds the activity weakly, so once the screen is
     * collected the task produces null and touches no views.
     */
    private static class Base64Task extends AsyncTask<List<String>, Void, String> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<X5TemplateEditAct> reference;

        public Base64Task(X5TemplateEditAct act) {
            reference = new WeakReference<>(act);
        }

        @Override
        public void onPreExecute() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17108, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17108, new Class[0], Void.TYPE);
                return;
            }
            X5TemplateEditAct act = reference.get();
            if (act != null) {
                act.showSthUtil.showLoadingDialog();
            }
        }

        @Override
        public final String doInBackground(List<String>... strings) {
            if (PatchProxy.isSupport(new Object[]{strings}, this, changeQuickRedirect, false, 17109, new Class[]{List[].class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{strings}, this, changeQuickRedirect, false, 17109, new Class[]{List[].class}, String.class);
            }
            // Only the first list passed to execute is used.
            return convertToBase64(strings[0]);
        }

        private String convertToBase64(List<String> list) {
            if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 17110, new Class[]{List.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 17110, new Class[]{List.class}, String.class);
            }
            X5TemplateEditAct act = reference.get();
            if (act != null) {
                List<String> newList = new ArrayList<>(list.size());
                // The decode bound shrinks as photos are added: 800 for one, 700 for two, 600 for
                // three or more; an empty list keeps 800 and yields [].
                int length = 800;
                int size = list.size();

                if (size == 1) {
                    length = 800;
                } else if (size == 2) {
                    length = 700;
                } else if (size >= 3) {
                    length = 600;
                }
                LocalImageLoader loader = new LocalImageLoader(act, length, length);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (String path : list) {
                    // With statusCode 2 the loader's bitmap is used; otherwise BitmapFactory
                    // decodes the file at full size, and paths that give no bitmap are left out of
                    // the result.
                    LocalImageLoader.BitmapInfo info = loader.decodeBitmap(Uri.parse("file://" + path));
                    Bitmap bitmap = null;
                    if (info.statusCode == 2) {
                        bitmap = info.bitmap;
                    } else {
                        bitmap = BitmapFactory.decodeFile(path);
                    }
                    if (bitmap != null) {
                        // One buffer is reused for every image; reset empties it before each
                        // compression.
                        out.reset();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        // Base64.DEFAULT inserts line breaks, so newlines and carriage returns are
                        // removed before the value is wrapped in single quotes as a JavaScript
                        // string literal.
                        String base64 = "'data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.DEFAULT).replace("\n", "").replace("\r", "") + "'";
                        newList.add(base64);
                        // Recycled right after encoding to free its pixels before the next decode.
                        bitmap.recycle();
                    }
                }
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // Blocks this background thread until the first page finishes, so the result
                    // is delivered after that load unless the wait is interrupted, as by
                    // cancel(true) in onDestroy.
                    act.mLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // E.g. two photos give
                // ['data:image/jpeg;base64,...','data:image/jpeg;base64,...'], which loadImageData
                // receives as an array argument.
                return "[" + TextUtils.join(",", newList) + "]";
            }
            return null;
        }

        @Override
        public void onPostExecute(String imageData) {
            if (PatchProxy.isSupport(new Object[]{imageData}, this, changeQuickRedirect, false, 17111, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{imageData}, this, changeQuickRedirect, false, 17111, new Class[]{String.class}, Void.TYPE);
                return;
            }
            X5TemplateEditAct act = reference.get();
            if (act != null) {
                // postData is stored even when empty so later loadWebViewData calls can send it
                // again; the direct injection here covers the first page, for which
                // loadWebViewData queued no data.
                act.postData = imageData;
                if (!TextUtils.isEmpty(imageData)) {
                    if (Build.VERSION.SDK_INT >= 19) {
                        act.mWebView.evaluateJavascript("window.loadImageData(" + imageData + ")", null);
                    }
                }
            }
        }

    }
}
