/*
 * Base activity that gives each screen shared behaviour: page tracing, a full-screen loading
 * overlay, status-bar padding, a story-upload progress bar, in-app notification banners and an
 * opening-screen ad on return from background. onCreate builds the loading views and status-bar
 * flags, and a one-shot pre-draw listener then pads the content view. onStart attaches the overlay
 * and progress bar, and onResume replays cached notifications and may show the ad. The static
 * mIsInBackground and mTimestamp link onTrimMemory, which records when the UI was hidden, to the
 * next onResume of any instance. Within this class, EventBus registration happens only in
 * showStoryProgress and is undone in onDestroy, so the subscriber methods receive events only
 * after that call.
 */
package com.bellaza.infashion.lib.base.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.common.base.activity.BaseFrameActivity;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.BeanNotifyMsg;
import com.bellaza.infashion.lib.bean.story.BeanStory;
import com.bellaza.infashion.lib.busevent.StoryDraftGiveUpEvent;
import com.bellaza.infashion.lib.busevent.story.StoryCompleteEvent;
import com.bellaza.infashion.lib.busevent.story.StoryProgressEvent;
import com.bellaza.infashion.lib.busevent.story.StoryStartEvent;
import com.bellaza.infashion.lib.dialog.StoryPublishWarningDialog;
import com.bellaza.infashion.lib.drawable.InCameraAnimatorDrawable;
import com.bellaza.infashion.lib.event.InternalNotifyEvent;
import com.bellaza.infashion.lib.function.AppRunStateTracer;
import com.bellaza.infashion.lib.function.GlobalToast;
import com.bellaza.infashion.lib.function.PageTraceBlackList;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.lib.function.StoryDraftList;
import com.bellaza.infashion.lib.function.StoryProgressList;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.story.StoryHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.PublishRetrieveUtil;
import com.bellaza.infashion.lib.util.ReflectUtil;
import com.bellaza.infashion.lib.widget.CustomLoadingView;
import com.bellaza.infashion.lib.widget.quickmsg.InternalNotifyView;
import com.bellaza.infashion.lib.widget.quickmsg.QuickMessage;
import com.bellaza.infashion.lib.widget.quickmsg.QuickMessageBlackList;
import com.bellaza.infashion.lib.widget.topprogress.StoryProgressView;
import com.bellaza.lib.comm.pushcore.PushServiceManager;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.event.SendMsgEvent;
import com.bellaza.lib.in.delegate.indialog.DialogManager;
import com.bellaza.lib.in.delegate.indialog.RefreshDialog;
import com.bellaza.lib.in.delegate.indialog.dialog.InAlertDialog;
import com.bellaza.lib.in.delegate.util.DisplayExceptionLogCollector;
import com.bellaza.lib.in.delegate.util.StatusBarUtil;
import com.bellaza.lib.in.widget.view.NetworkErrorView;
import com.bellaza.router.Router;
import com.bellaza.styledfont.ViewCreateHookContextWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends BaseFrameActivity {

    /**
     * Log tag used by the story-progress and top-activity log lines.
     */
    private final String TAG_3 = BaseActivity.class.getSimpleName();

    /**
     * Chooses between the CustomLoadingView overlay and the older plain View drawn by
     * InCameraAnimatorDrawable; onCreate, addLoadingPage, removeLoadingPage, showLoadingPage and
     * hideLoadingPage each branch on it.
     */
    private boolean useNewLoading = true;

    /**
     * Set true at the start of onFirstPreDraw and left true whenever one of its device branches
     * returns early, including the branches that apply no padding; reset to false only when no
     * branch matched.
     */
    public boolean applyStatusBar = false;

    /**
     * Banner view for internal notifications, created once and reused for every later message on
     * this activity.
     */
    private InternalNotifyView view;
    /**
     * Bound to the thread that constructs the activity, which is where the hide runnable for the
     * banner runs.
     */
    private final Handler mNotifyHandler = new Handler();
    /**
     * Kept so a newer banner can cancel the pending hide of the previous one before scheduling its
     * own.
     */
    private Runnable mHideNotifyRunnable;

    /**
     * Recomputed on every onResume: false first, then true only after the draft dialog has been
     * shown.
     */
    protected boolean mHasStoryDraft;
    private PublishRetrieveUtil mPublishRetrieveUtil;

    /**
     * Ad overlay built by reflection in onResume; onKeyDown removes it on back while it is still a
     * child of the decor view.
     */
    private View adView;
    private boolean mTargetHide;
    /**
     * Static, so it is shared by every BaseActivity instance: set by onTrimMemory when the UI is
     * hidden and cleared by the next onResume that sees it.
     */
    private static boolean mIsInBackground;
    /**
     * Threshold in seconds, read as text from the login initial data; "0" or an empty value
     * disables the ad.
     */
    private String mAdTimeShowTime;
    /**
     * System.nanoTime reading taken when the UI was hidden, or the application's screen-off
     * timestamp when the screen was locked; onResume subtracts it from the current nanoTime.
     */
    private static long mTimestamp;

    /**
     * Unchecked generic cast: a wrong target type only fails with ClassCastException where the
     * result is assigned.
     */
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Registers the page with the router, push service and page tracer. It then prepares the
     * loading views and status-bar window flags, and hooks the first pre-draw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.inject(this);
        PushServiceManager.getInstance().onActivityStart(this);
        // Blacklisted class names are kept out of the page trace; onDestroy applies the same check
        // before removing, so add and remove stay paired.
        if (!PageTraceBlackList.isInBlackList(getClass().getName())) {
            PageTracer.instance().add(getClass().getName());
            PageTracer.instance().addRealPagePath(getClass().getName());
            PageTracer.instance().pushActivity(this);
        }

        // Only the views are built here; addLoadingPage in onStart attaches them.
        // enableLoadingPage must answer the same way in onCreate and onStart, because
        // addLoadingPage uses mLoadingView2 without a null check.
        if (enableLoadingPage()) {
            if (useNewLoading) {
                mLoadingView2 = new CustomLoadingView(this);
            } else {
                if (mLoadingView == null) {
                    mLoadingView = new View(this);
                }
                if (mLoadingDrawable == null) {
                    mLoadingDrawable = new InCameraAnimatorDrawable(this, mLoadingView);
                }
            }
        }

        // On the older device level checked by StatusBarUtil, the status bar is made translucent
        // early so onFirstPreDraw can later pad the content under it.
        if (fitSystemWindows() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (StatusBarUtil.isMIUILowLevel()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        // When the app-wide status-bar setting is on and the window is not full screen, the status
        // bar is made translucent unless the device check below excludes it.
        if (StatusBarUtil.applyStatusBar()) {
            if (!StatusBarUtil.isFullScreen(this)) {
                if (StatusBarUtil.isMeituDevice()) {//美图机型不加透明状态栏标记
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        }

        mDecorView = (ViewGroup) getWindow().getDecorView();
        // One-shot listener: it removes itself after the first call, so onFirstPreDraw runs once
        // and the status-bar padding is not added again on later frames. Returning false cancels
        // that first draw so the frame is drawn again with the new padding.
        mDecorView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                onFirstPreDraw();
                mDecorView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        // Created here because onResume uses it on every resume.
        mPublishRetrieveUtil = new PublishRetrieveUtil(this);
    }

    /**
     * Every view inflated through this activity's context goes through the
     * ViewCreateHookContextWrapper hook.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewCreateHookContextWrapper.wrap(newBase));
    }

    /**
     * Device branches are tried in order and the first match returns. Each padding branch adds the
     * status-bar height to the content view's existing top padding, for example 8 px plus a 24 px
     * status bar gives 32 px. A second call would add the height again, which the one-shot
     * listener in onCreate prevents.
     */
    public void onFirstPreDraw() {
        applyStatusBar = true;
        if (fitSystemWindows()) {
            // On the higher device level the window draws its own system-bar background with a
            // light status bar, and the content is pushed below it.
            if (StatusBarUtil.isMIUIHighLevel()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                //setPadding为statusbar
                int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
                View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
                rootView.setPadding(rootView.getPaddingLeft(), statusBarHeight + rootView.getPaddingTop(), rootView.getPaddingRight(), rootView.getPaddingBottom());
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && StatusBarUtil.isMIUILowLevel()) {
                //setPadding为statusbar
                int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
                View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
                rootView.setPadding(rootView.getPaddingLeft(), statusBarHeight + rootView.getPaddingTop(), rootView.getPaddingRight(), rootView.getPaddingBottom());
                StatusBarUtil.MIUISetStatusBarLightMode(getWindow(), true);
                return;
            }
            // This device level only switches the status bar to light mode through StatusBarUtil
            // and adds no padding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && StatusBarUtil.isMeizuLowLevel()) {
                StatusBarUtil.FlymeSetStatusBarLightMode(getWindow(), true);
                return;
            }

            if (StatusBarUtil.applyStatusBar() && StatusBarUtil.isMeituDevice() && !StatusBarUtil.isFullScreen(this)) {
            }
            // Generic case, which pads the content for the translucent status bar set in onCreate
            // under the same conditions.
            if (StatusBarUtil.applyStatusBar() && !StatusBarUtil.isFullScreen(this) && !StatusBarUtil.isMeituDevice()) {
                int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
                View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
                rootView.setPadding(rootView.getPaddingLeft(), statusBarHeight + rootView.getPaddingTop(), rootView.getPaddingRight(), rootView.getPaddingBottom());
                return;
            }
        } else {
            if (StatusBarUtil.isMIUIHighLevel()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && StatusBarUtil.isMIUILowLevel()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && StatusBarUtil.isMeizuLowLevel()) {
                return;
            }

            if (StatusBarUtil.applyStatusBar() && StatusBarUtil.isMeituDevice() && !StatusBarUtil.isFullScreen(this)) {
            }
            if (StatusBarUtil.applyStatusBar() && !StatusBarUtil.isFullScreen(this) && !StatusBarUtil.isMeituDevice()) {
                return;
            }
        }
        // Reached only when none of the device branches returned.
        applyStatusBar = false;
    }

    /**
     * true activity ui会偏移状态栏高度去适配设备差异
     * false 不适配，一般要求实现沉浸式activity使用false
     */
    public boolean fitSystemWindows() {
        // Default for subclasses: return false for immersive pages whose content should extend
        // under the status bar.
        return true;
    }

    public boolean compatSoftKeyBoard() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called on every start; addLoadingPage checks for a parent before adding, so restarting
        // does not add a second overlay.
        addLoadingPage();
        // Only whitelisted pages show the upload bar, and only when StoryHelper reports stories
        // for 2004. The bar is then filled straight away from the stored per-story progress.
        if (StoryProgressList.isInWhiteList(getClass().getName())) {
            List<Long> inuseStoryList = StoryHelper.getInstance().getSpecifiedStories(2004);
            if (inuseStoryList != null && inuseStoryList.size() > 0) {
                Log.e("onStart", "size: " + inuseStoryList.size());
                showStoryProgress();
                syncCurStoryProgress();
            } else {
                Log.e("onStart", "size: " + "000");
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The simple name saved here is read back as the previous page by the next activity's
        // onResume.
        AppRunStateTracer.getInstance().onPause(getClass().getName());
        StatisticsUtil.Umeng.onPageEnd(this.getClass().getSimpleName());
        StatisticsUtil.Umeng.onPause(this);
        BaseApplication.getInstance().lastActivitySimpleName = getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume skips the real-path record because onCreate has already added it. For
        // example, create and resume records once, and each resume after returning from another
        // page records again.
        if (isAddPathByCreate) {
            if (!PageTraceBlackList.isInBlackList(getClass().getName())) {
                PageTracer.instance().addRealPagePath(getClass().getName());
            }
        } else {
            isAddPathByCreate = true;
        }
        AppRunStateTracer.getInstance().onResume(getClass().getName());
        StatisticsUtil.Umeng.onPageStart(this.getClass().getSimpleName());
        StatisticsUtil.Umeng.onResume(this);

        final String lastActivityName = BaseApplication.getInstance().lastActivitySimpleName;
        // Hands the previous page's simple name, this page's simple name and the key
        // "PHOTO_PUBLISH" to the publish-retrieve helper.
        mPublishRetrieveUtil.fuck(lastActivityName, this.getClass().getSimpleName(), "PHOTO_PUBLISH");

        mHasStoryDraft = false;

        // The draft dialog is shown on every resume of a whitelisted page while StoryHelper still
        // reports a draft, so it can reappear until the draft is opened or given up.
        if (StoryDraftList.isInWhiteList(getClass().getName()) && StoryHelper.getInstance().hasDraft()) {
            goToStoryDraft();
            mHasStoryDraft = true;
        }
        if (mIsInBackground) {
            sendMessage(false);
        }

        // Replays a notification cached while this page could not show it. The shared slot is
        // cleared first so the message is shown once.
        if (!QuickMessageBlackList.contains(getClass().getName())) {
            if (BigObject.notifyMsg != null) {
                final BeanNotifyMsg msg = BigObject.notifyMsg;
                BigObject.notifyMsg = null;
                long cacheTime = 0;
                try {
                    // cache_time is compared with System.currentTimeMillis below. A missing or
                    // unparsable value stays 0, which means no expiry.
                    cacheTime = Long.parseLong(msg.cache_time);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int delay = 0;
                try {
                    // delay_time is in seconds, for example "3" gives a 3000 ms delay; an
                    // unparsable value gives 0 and the banner is posted at once.
                    delay = Integer.parseInt(msg.delay_time);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                long nowTime = System.currentTimeMillis();
                // Expired messages are dropped: a cacheTime earlier than now fails this test and
                // nothing is shown.
                if (cacheTime == 0 || cacheTime > nowTime) {
                    Handler hanlder = new Handler();
                    hanlder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addNotifyMsg(msg);
                        }
                    }, delay * 1000);
                }
            }
        }

        // The ad check runs on return from background or after the screen was locked. For a locked
        // screen the application's screen-off timestamp replaces mTimestamp and is then reset, so
        // it is used once.
        if (mIsInBackground || BaseApplication.getInstance().isScreenLocked()) {
            mIsInBackground = false;
            long nowTime = System.nanoTime();
            mAdTimeShowTime = LoginPrefs.getInstance(this).getInitialData().switch_show_openingscreen;
            if (BaseApplication.getInstance().isScreenLocked()) {
                mTimestamp = BaseApplication.getInstance().getScreenOffTimestamp();
                BaseApplication.getInstance().setScreenOffTimestamp();
            }
            // Elapsed nanoseconds are divided by 1e9 and compared in seconds. For example, hidden
            // for 120 s with a threshold of "60" shows the ad; it is never shown while the camera
            // recording page is in the page trace.
            if (!TextUtils.isEmpty(mAdTimeShowTime)) {
                if ((!"0".equals(mAdTimeShowTime)) && !PageTracer.instance().isExistPage("com.bellaza.rec.camera.RecordCameraActivity") && ((nowTime - mTimestamp) / 1000000000f >= Float.parseFloat(mAdTimeShowTime))) {
                    try {
                        // The ad view is built by reflection from its class name with the first
                        // public constructor. Its isReShowAd flag is set true, this activity is
                        // put into its mActivity field, and its setActivity method is called. Any
                        // failure, such as a missing class or a renamed member, is caught and
                        // printed, and no ad is added.
                        Class clazzCoummerical = ReflectUtil.getClassForName("com.bellaza.infashion.login.widget.CommercialView");
                        Constructor ctor = clazzCoummerical.getConstructors()[0];
                        adView = (View) ctor.newInstance(this);
                        Field field = clazzCoummerical.getDeclaredField("isReShowAd");
                        Field activityField = clazzCoummerical.getDeclaredField("mActivity");
                        Method method = clazzCoummerical.getDeclaredMethod("setActivity", Activity.class);
                        method.setAccessible(true);
                        field.setAccessible(true);
                        field.set(adView, true);
                        activityField.setAccessible(true);
                        activityField.set(adView, this);
                        method.invoke(adView, this);
                        // The ad is added to this activity's decor view, filling the screen, with
                        // bottom gravity.
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
                        layoutParams.gravity = Gravity.BOTTOM;
                        mDecorView.addView(adView, layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Positive routes to the story detail page with KEY_TYPE 0. Negative clears StoryHelper's
     * stored draft and posts StoryDraftGiveUpEvent so other listeners can react.
     */
    public void goToStoryDraft() {
        DialogManager.createInAlertDialog(this).setContent(this.getString(R.string.business_dialog_story_draft))
                .setPositive(this.getString(R.string.business_dialog_story_draft_positive), new InAlertDialog.OnActionClickListener() {
                    @Override
                    public void onActionClicked(View view) {
                        //草稿跳转
                        Router.buildParams().withInt("KEY_TYPE", 0).toActivity(BaseActivity.this, "diary/storydetail");
                    }
                })
                .setNegative(this.getString(R.string.business_dialog_story_draft_negative), new InAlertDialog.OnActionClickListener() {
                    @Override
                    public void onActionClicked(View view) {
                        //放弃草稿
                        StoryHelper.getInstance().resetSharePreference();
                        EventBus.getDefault().post(new StoryDraftGiveUpEvent());
                    }
                }).build().show();
    }

    public void showQuickMessage() {
    }

    public void hideQuickMessage() {
    }


    /**
     * Registers with EventBus so the story and notification subscribers below start receiving
     * events, and creates the bar lazily. The add is posted to the decor view's queue, and the
     * parent is checked again inside the runnable so two calls before it runs still add the bar
     * once. The bar is as tall as the status bar, and errors while adding are swallowed.
     */
    public void showStoryProgress() {
        if (StoryProgressList.isInWhiteList(getClass().getName())) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            if (mVStoryProgress == null) {
                this.mVStoryProgress = new StoryProgressView(BaseActivity.this);
            }
            if (mVStoryProgress.getParent() == null) {
                dumpDecorView();
                final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mVStoryProgress.getParent() == null) {
                                int statusBarHeight = DisplayUtil.getStatusBarHeight(BaseActivity.this);
                                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                                decorView.addView(mVStoryProgress, layoutParams);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }
    }

    /**
     * Only detaches the bar; the EventBus registration stays until onDestroy, so later start
     * events can show it again.
     */
    public void hideStoryProgress() {
        if (StoryProgressList.isInWhiteList(getClass().getName())) {
            dumpDecorView();
            if (mVStoryProgress != null && mVStoryProgress.getParent() != null) {
                ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                decorView.removeView(mVStoryProgress);
            }
        }
    }

    private void dumpDecorView() {
    }

    /**
     * Averages the per-story percentages: total is count times 100, and progress is sum divided by
     * total, times 100. For example, stories at 50 and 100 give 150 out of 200, which is 75; two
     * stories at 100 and 0 with a third at 100 give 66.67, shown as 66 after the int cast.
     */
    private void syncCurStoryProgress() {
        if (mVStoryProgress == null) {
            LogUtil.e(TAG_3, "progress view is null !!");
            return;
        }

        List<Long> inuseStoryList = StoryHelper.getInstance().getSpecifiedStories(2004);
        if (inuseStoryList == null || inuseStoryList.size() == 0) {
            return;
        }

        float total = inuseStoryList.size() * 100;
        float currentTotal = 0f;

        LogUtil.d(TAG_3, "caculate total percent");
        for (Long id : inuseStoryList) {
            float percent = StoryHelper.getInstance().getStoryProgress(id);
            LogUtil.d(TAG_3, "id: " + id + "  percent: " + percent);
            currentTotal += percent;
        }

        float progress = (currentTotal / total) * 100;
        LogUtil.d(TAG_3, "progress: " + progress);
        mVStoryProgress.setProgress((int) progress);
    }

    /**
     * A new upload start re-shows the bar, which may have been hidden after an earlier completion.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryStartEvent event) {
        LogUtil.d(TAG_3, "StoryStartEvent: " + event.id);
        if (StoryProgressList.isInWhiteList(getClass().getName())) {
            showStoryProgress();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryProgressEvent event) {
        LogUtil.d(TAG_3, "StoryProgressEvent: " + event.id);
        if (StoryProgressList.isInWhiteList(getClass().getName())) {
            syncCurStoryProgress();
        }
    }

    /**
     * A completed story missing from StoryHelper's map gives an error toast and hides the bar.
     * Otherwise the bar is hidden once no stories remain for 2004. Status 2001 leads to the
     * success notice, and 2002 or 2003 to the failure toast, which shows "null" when the story has
     * no cover.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryCompleteEvent event) {
        LogUtil.d(TAG_3, "StoryCompleteEvent: " + event.id);
        if (StoryProgressList.isInWhiteList(getClass().getName())) {
            final Map<Long, BeanStory> map = StoryHelper.getInstance().getStories();
            BeanStory bean = null;
            if (map != null && map.get(event.id) != null) {
                bean = map.get(event.id);
            }
            if (bean == null) {
                GlobalToast.toast("故事集发布异常", Toast.LENGTH_LONG);
                hideStoryProgress();
                return;
            }

            List<Long> inuseStoryList = StoryHelper.getInstance().getSpecifiedStories(2004);
            if (inuseStoryList == null || inuseStoryList.size() == 0) {
                hideStoryProgress();
            }

            if (event.statusCode == 2001) {
                startStoryPublishNotice(bean);
            } else if (event.statusCode == 2002 || event.statusCode == 2003) {
                //toast 故事集发布失败，已存到本地,下一次打开主页时会自动上传
                GlobalToast.toast("故事集 " + (bean.cover != null ? bean.cover.name : null) + " 发布失败，已保存至本地，下一次打开主页时会自动上传", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Every registered whitelisted activity receives the completion, so only the top one
     * navigates. A first publish opens the success page with the story, while a re-edit shows a
     * toast plus a warning dialog when the story has invalid nodes; other activities only toast.
     */
    private void startStoryPublishNotice(BeanStory story) {
        String name = null;
        if (story.cover != null) {
            name = story.cover.name;
        }

        if (isTopActivity()) {
            if (!story.isReEdit) {
                Router.buildParams().withSerializable("story", story).toActivity(this, "diary/storypublishsuccess");
            } else {
                GlobalToast.toast("故事集 " + name + " 发布成功", Toast.LENGTH_LONG);
                if (story.hasInvalidNode) {
                    final StoryPublishWarningDialog dialog = new StoryPublishWarningDialog(this);
                    dialog.setOkClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        } else {
            //toast 故事集发布成功
            GlobalToast.toast("故事集 " + name + " 发布成功", Toast.LENGTH_LONG);
        }
    }

    /**
     * Identity comparison with the application's tracked top activity; returns false when none is
     * tracked.
     */
    public boolean isTopActivity() {
        boolean ret = false;
        Activity activity = BaseApplication.getInstance().getTopActivity();
        if (activity != null) {
            LogUtil.d(TAG_3, "toppest activity: " + activity.getClass().getName());
            ret = this == activity;
        }
        return ret;
    }

    /**
     * delay_time is in seconds with a minimum of 1, and an unparsable value also gives 1. For
     * example, "0" becomes 1 and the message is handled after 1000 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final InternalNotifyEvent event) {
        if (event != null && event.msg != null) {
            int delay = 1;
            try {
                delay = Integer.parseInt(event.msg.delay_time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (delay < 1) {
                delay = 1;
            }

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleInternalNotify(event);
                }
            }, delay * 1000);
        }
    }

    /**
     * Runs after the delay, so the top-activity check reflects the page in front at that moment.
     * It stops when the initial data has hasChannel set, and otherwise reports arrival with the
     * message payload.
     */
    private void handleInternalNotify(InternalNotifyEvent event) {
        if (event == null || !isTopActivity()) {
            return;
        }

        if (event.msg == null) return;

        if (LoginPrefs.getInstance(this).getInitialData().hasChannel) {
            return;
        }

        HttpLauncher launcher0 = new HttpLauncher(BaseActivity.this, 0, "http://stats.example", "/onepiece/arrive_feedback_data.html");
        launcher0.putParam("p", event.msg.payload);
        launcher0.excute();

        //QuickMessage黑名单里的页面只缓存Notify消息
        if (QuickMessageBlackList.contains(getClass().getName())) {
            if (!TextUtils.isEmpty(event.msg.cache_time)) {
                BigObject.notifyMsg = event.msg;
            }
            return;
        }

        if (mIsInBackground) {
            if (!TextUtils.isEmpty(event.msg.cache_time)) {
                BigObject.notifyMsg = event.msg;
            }
            return;
        }

        // Showing directly here discards any older cached message.
        BigObject.notifyMsg = null;
        addNotifyMsg(event.msg);
    }


    /**
     * Reports the display with the payload and sends the third-party monitoring URLs before the
     * banner appears. The reused view is reset to 70 dp above the top, attached to the decor view
     * if needed, and slid down over 200 ms to 20 px below the status bar.
     */
    private void addNotifyMsg(BeanNotifyMsg msg) {
        if (msg == null) {
            return;
        }

        HttpLauncher launcher0 = new HttpLauncher(BaseActivity.this, 0, "http://stats.example", "/onepiece/arrive_feedback.html");
        launcher0.putParam("p", msg.payload);
        launcher0.excute();

        StatisticsUtil.sendThirdPartyMonitoring(BaseActivity.this, msg.inshowurl, msg.tpshowurl);

        if (view == null) {
            view = new InternalNotifyView(BaseActivity.this);
        }

        view.setNotifyMsg(msg);
        view.setTranslationY(-DisplayUtil.dip2px(BaseActivity.this, 70.0F));

        if (view.getParent() == null || view.getParent() != getWindow().getDecorView()) {
            ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
            rootView.addView(view);
        }

        ObjectAnimator animUp = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), DisplayUtil.getStatusBarHeight(BaseActivity.this) + 20);
        animUp.setInterpolator(new DecelerateInterpolator());
        animUp.setDuration(200).start();
        // show_time is in seconds and falls back to 3 when missing or unparsable.
        int show_time = 3;
        try {
            show_time = Integer.parseInt(msg.show_time);
        } catch (Exception e) {

        }

        // Cancelling the previous hide means a new message restarts the countdown instead of being
        // hidden early by the old timer.
        mNotifyHandler.removeCallbacks(mHideNotifyRunnable);
        mHideNotifyRunnable = new Runnable() {
            @Override
            public void run() {
                // Slides the banner up by its own height over 300 ms and detaches it when the
                // animation ends; the next message re-attaches it.
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), -view.getHeight());
                anim2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ((ViewGroup) getWindow().getDecorView()).removeView(view);
                    }
                });
                anim2.setDuration(300).start();
            }
        };
        mNotifyHandler.postDelayed(mHideNotifyRunnable, show_time * 1000);
    }


    /**
     * Undoes onCreate and showStoryProgress: it unregisters from EventBus, removes the loading
     * overlay, drops the page-trace entry and activity, and sends the queued statistics batch.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        removeLoadingPage();
        if (!PageTraceBlackList.isInBlackList(getClass().getName())) {
            PageTracer.instance().remove(getClass().getName());
        }
        PageTracer.instance().popActivity(this);
        StatisticsUtil.sendBatch(this);
    }

    /**
     * Delegates to the application; any exception is printed and the toast is skipped.
     */
    public void toastShort(String msg) {
        try {
            BaseApplication.getInstance().toastShort(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toastLong(String msg) {
        try {
            BaseApplication.getInstance().toastLong(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * mLoadingView2 is created once in onCreate and kept. mLoadingView and mLoadingDrawable are
     * cleared by removeLoadingPage and rebuilt by addLoadingPage.
     */
    private CustomLoadingView mLoadingView2;
    private View mLoadingView;
    private InCameraAnimatorDrawable mLoadingDrawable;

    private boolean isAddPathByCreate = false;

    /**
     * The overlay fills the decor view and its touch listener consumes every touch, so content
     * underneath receives none while the overlay is attached. In the older mode the view and
     * drawable are rebuilt when removeLoadingPage has cleared them, and the drawable is only
     * started by showLoadingPage.
     */
    private void addLoadingPage() {
        if (enableLoadingPage()) {
            if (useNewLoading) {
                if (mLoadingView2.getParent() == null) {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
                    rootView.addView(mLoadingView2, params);
                    mLoadingView2.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                }
            } else {
                if (mLoadingView == null) {
                    mLoadingView = new View(this);
                }
                if (mLoadingDrawable == null) {
                    mLoadingDrawable = new InCameraAnimatorDrawable(this, mLoadingView);
                }
                if (mLoadingView.getParent() == null) {
                    mLoadingView.setBackgroundDrawable(mLoadingDrawable);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
                    rootView.addView(mLoadingView, params);
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                }
            }
        }
    }

    /**
     * ViewGroup.removeView does nothing for a view that is not a child, so calling this without a
     * prior add is harmless.
     */
    private void removeLoadingPage() {
        if (enableLoadingPage()) {
            if (useNewLoading) {
                ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
                rootView.removeView(mLoadingView2);
            } else {
                ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
                rootView.removeView(mLoadingView);
                mLoadingView = null;
                mLoadingDrawable = null;
            }
        }
    }

    private RefreshDialog mRefreshDialog;

    /**
     * Created lazily and then reused for the activity's lifetime.
     */
    public RefreshDialog getRefreshDialog() {
        if (mRefreshDialog == null) {
            mRefreshDialog = new RefreshDialog(this);
        }
        return mRefreshDialog;
    }

    /**
     * 是否自动执行全局Loading页面的添加
     * 如果你需要自行添加,则返回false
     */
    public boolean enableLoadingPage() {
        return true;
    }


    /**
     * In the older mode the view is made visible before its drawable animation starts; nothing
     * happens if the views were never built.
     */
    public void showLoadingPage() {
        if (enableLoadingPage()) {
            if (useNewLoading && mLoadingView2 != null) {
                mLoadingView2.showLoadingPage();
            } else {
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    if (mLoadingDrawable != null) {
                        mLoadingDrawable.start();
                    }
                }
            }
        }
    }

    /**
     * In the older mode, hiding applies only to an attached, visible view; the drawable's finish
     * is given a runnable that sets the view to GONE.
     */
    public void hideLoadingPage() {
        if (enableLoadingPage()) {
            if (useNewLoading && mLoadingView2 != null) {
                mLoadingView2.loadFinish();
            } else {
                if (mLoadingView != null && mLoadingView.getParent() != null && mLoadingView.getVisibility() == View.VISIBLE) {
                    if (mLoadingDrawable != null) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                mLoadingView.setVisibility(View.GONE);
                            }
                        };
                        mLoadingDrawable.finish(runnable);
                    }
                }
            }
        }
    }

    /**
     * Set in onCreate and used by the pre-draw hook, the ad overlay and onKeyDown.
     */
    private ViewGroup mDecorView;
    private StoryProgressView mVStoryProgress;
    private QuickMessage mCacheMsg;
    private NetworkErrorView mNetworkErrorView;

    /**
     * The error view is created and added on the first call only, so the listener passed then is
     * kept. Later calls just make the view visible again and ignore their listener.
     */
    public void showNetworkErrorView(View.OnClickListener listener) {
        if (mNetworkErrorView == null) {
            mNetworkErrorView = new NetworkErrorView(this);
            mNetworkErrorView.setOnRefreshLitener(listener);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
            ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
            rootView.addView(mNetworkErrorView, params);
        } else {
            mNetworkErrorView.setVisibility(View.VISIBLE);
        }
    }

    public void hideNetworkErrorView() {
        if (mNetworkErrorView != null) {
            mNetworkErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A hidden UI counts as the app going to background. The flag guard runs this once until the
     * next onResume clears it, recording the nanoTime start used for the ad threshold.
     */
    @Override
    public void onTrimMemory(int level) {
        // 界面不可见即视为进入后台
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && !mIsInBackground) {
            Log.e("onTrimMemory", "BELLAZA_app_hide");
            mIsInBackground = true;
            sendMessage(true);
            mTimestamp = System.nanoTime();
            StatisticsUtil.sendBatch(this);
        }
    }

    /**
     * fastjson serialises the public field, producing a payload such as {"background":true}, which
     * is posted as a "status" SendMsgEvent with the "exmsg" tag.
     */
    private void sendMessage(boolean isBackground) {
        BackgroundMessage msg = new BackgroundMessage();
        msg.background = isBackground;
        String msgStr = JSON.toJSONString(msg);
        EventBus.getDefault().post(new SendMsgEvent("status", msgStr, "exmsg"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // indexOfChild returns -1 once the ad has been removed, so back is consumed only while the
        // ad is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK && adView != null && mDecorView.indexOfChild(adView) != -1) {
            mDecorView.removeView(adView);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch event is handed to the display-exception collector before normal dispatch.
        DisplayExceptionLogCollector.getInstance(this).handleEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * JSON body for the foreground and background status message built in sendMessage.
     */
    public static class BackgroundMessage {
        public boolean background;
    }
}
