/*
 * Hosts the app's main screen: a five-slot bottom tab bar in a FragmentTabHost with a separate
 * camera button, plus a sliding notice bar, new-photo avatars and an activity icon layered over
 * the tabs. onCreate fixes the discover fragment class, registers with both EventBus libraries,
 * reads any jump protocol from the intent, builds the tabs and picks the start tab, then resumes
 * unfinished uploads and starts global polling and the push listener. Handlers on both buses
 * update tab badges and the notice bar, forward picker results and react to server-forced dialogs
 * and logouts. mCurTabIndex is shared by page tracing, badge logic and the notice bar, and
 * BigObject.sBeanSets holds pending publish sets that upload events mark. onDestroy undoes the
 * listeners and registrations in reverse, and Back needs two presses within two seconds to leave.
 */
package com.bellaza.infashion;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.infashion.common.PublishConstants;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.diary.DiaryConstants;
import com.bellaza.infashion.lib.busevent.ShakeEvent;
import com.bellaza.infashion.friend.fragment.FriendFriendFragment;
import com.bellaza.infashion.friend.util.FriendConstants;
import com.bellaza.infashion.lib.api.BellazaAPI;
import com.bellaza.infashion.lib.api.BellazaEventAPI;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.base.fragment.BackEventHandledFragment;
import com.bellaza.infashion.lib.base.inf.IBackHandledCallback;
import com.bellaza.infashion.lib.bean.BeanNewAttention;
import com.bellaza.infashion.lib.bean.login.BeanAppGuide;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.busevent.BeKickedOutByServerEvent;
import com.bellaza.infashion.lib.busevent.ForceUpdateByServerEvent;
import com.bellaza.infashion.lib.busevent.SpecialResponseDialogEvent;
import com.bellaza.infashion.lib.busevent.PostPhotoInfoEvent;
import com.bellaza.infashion.lib.busevent.ProgressUpdateEvent;
import com.bellaza.infashion.lib.busevent.RefreshActivityWidgetEvent;
import com.bellaza.infashion.lib.busevent.StoryDraftGiveUpEvent;
import com.bellaza.infashion.lib.busevent.diary.SwitchTabEvent;
import com.bellaza.infashion.lib.busevent.main.DismissCameraMaskGuideEvent;
import com.bellaza.infashion.lib.busevent.main.FriendDynamicMessageUpdateEvent;
import com.bellaza.infashion.lib.busevent.main.GlobalCountUpdateEvent;
import com.bellaza.infashion.lib.busevent.main.MainExitEvent;
import com.bellaza.infashion.lib.busevent.main.MainTabChangedEvent;
import com.bellaza.infashion.lib.busevent.main.MainTabDoubleClickedEvent;
import com.bellaza.infashion.lib.busevent.main.ShowRefreshDynamicMessageResultEvent;
import com.bellaza.infashion.lib.busevent.square.ChangeTagBgByBitmapEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.constant.QAConstants;
import com.bellaza.infashion.lib.event.DiaryCoverCropEvent;
import com.bellaza.infashion.lib.event.DiaryCoverGalleryEvent;
import com.bellaza.infashion.lib.event.DiaryCoverLibrayEvent;
import com.bellaza.lib.in.delegate.event.LockStatusEvent;
import com.bellaza.im.event.UpdateIMMsgEvent;
import com.bellaza.infashion.lib.function.GlobalFunction;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.GlobalFriendPrefs;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanSet;
import com.bellaza.infashion.lib.publish.dao.Publish;
import com.bellaza.infashion.lib.publish.story.StoryHelper;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.template.dialog.PopupDialogHelper;
import com.bellaza.infashion.lib.upload.UploadController;
import com.bellaza.infashion.lib.upload.UploadHelper;
import com.bellaza.infashion.lib.variant.Variants;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ExceptionUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.GuideUtil;
import com.bellaza.infashion.lib.utils.InIMUtil;
import com.bellaza.infashion.lib.utils.LocationUtil;
import com.bellaza.infashion.lib.utils.UserUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.InCameraButtonLayout;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.login.Global;
import com.bellaza.infashion.main.EmptyFragment;
import com.bellaza.infashion.main.component.ForceUpdate;
import com.bellaza.infashion.main.component.SpecialDialog;
import com.bellaza.infashion.main.global.GlobalHelper;
import com.bellaza.infashion.main.global.GlobalMessageListener;
import com.bellaza.infashion.main.newphotoanim.NewPhotoAnimView;
import com.bellaza.infashion.main.prefs.PrefsUtil;
import com.bellaza.infashion.module.brand.BrandConstants;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.custom.constants.CPasterConstants;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.module.tag.constans.TagConstants;
import com.bellaza.infashion.publish.component.arttext.Constant;
import com.bellaza.infashion.story.StoryConstants;
import com.bellaza.infashion.usercenter.util.LoginOutUtil;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.infashion.usercenter.util.chat.HXChatManager;
import com.bellaza.router.RouterPath;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 主Activity
 */
@RouterPath(path = "main/homepage")
public class InActivity extends BaseActivity implements TabHost.OnTabChangeListener, IBackHandledCallback {

    private static final String TAG = "InActivity";

    /**
     * 用于解决双击的情况
     */
    // True if user has pressed Back once. Controled by a timer
    private boolean mPressedOnce = false;

    // True if user has time out displaying Toast "Press Back to Quit"
    private boolean mOverTime = false;

    /**
     * Floating activity icon. refreshActivityWidget shows it only when the guide data carries both
     * a picture and a URL, the user has skipped and has not yet clicked through; it is hidden
     * while the center tab is selected.
     */
    private CommonAsyncImageView mIvActivityWidget;

    /**
     * Created on the thread that builds the activity, so its runnables run on the main thread; it
     * carries the delayed tab switches, the protocol jump and the Back timeout.
     */
    private Handler mH = new Handler();
    /**
     * Posted 2000 ms after the first Back press; when it runs the window is over and both flags
     * are reset, so the next Back starts the sequence again with a new toast instead of leaving.
     */
    private Runnable mQuitRunnable = new Runnable() {
        @Override
        public void run() {
            mOverTime = true;
            mPressedOnce = false;
        }
    };

    /**
     * Set up in init; onStart, onPostResume and onNewIntent read it without a null check, so init
     * must have run first.
     */
    private FragmentTabHost mTabHost;
    private TabWidget mTabWidget;

    private View mVTabContainer;
    private GlobalHelper mGlobalHelper;
    private GlobalMessageListener mGlobalMessageListener;
    private View mVDynamicMessage;
    private TextView mTvDynamicMessageContent;
    private View mVDynamicMessageRefresh;
    private ImageView mVCustomPasterBubble;
    private NewPhotoAnimView mNewPhotoAnimView;

    private InCameraButtonLayout mIvCamera;

    /**
     * Jump protocol taken from the intent extra "jump_protocal_string"; onResume opens it 200 ms
     * later and then sets it to null so it fires once.
     */
    private String mJumpProtocalString;
    /**
     * Throttle windows for showDynamicMessage: SIX_SECOND is 6000 ms and FIVE_MINS is 300000 ms.
     */
    private static final long ONE_SECOND = 1000;
    private static final long SIX_SECOND = ONE_SECOND * 6;
    private static final long FIVE_MINS = ONE_SECOND * 60 * 5;
    /**
     * Any message hides the notice bar and clears its showing flag; the sleeper threads in the two
     * notice methods send message 0 after 3 or 2 seconds, and it is also handed to
     * GlobalFunction.getpaster, so a message sent there hides the bar too.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            hideWithAnimation();
            mIsDynamicMessageShowing = false;
        }
    };

    /**
     * Motion时需要
     */
    private AccelerateDecelerateInterpolator mInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * Latest avatar lists from the gray-release count events: type 0 fills the feed data and type
     * 2 the interest data; updateGrayMsg merges them for the new-photo view.
     */
    public BeanNewAttention.BeanNewAttentionData mDataNewFeed;
    public BeanNewAttention.BeanNewAttentionData mDataNewInterest;

    /**
     * Throttle state for showDynamicMessage: time of the last counted event and how many were
     * counted in the current burst; both start at zero.
     */
    private long mLastTime;
    /**
     * Last counts seen for feed (type 0) and interest (type 2); an event carrying the same count
     * as stored is ignored.
     */
    private int mCurNewFriendFeed;
    private int mCurNewFriendInterest;
    /**
     * Counts notices within a burst; above 2 the five-minute block applies.
     */
    private int mMessageCount;

    private boolean mIsUseTopImageBg = true;
    /**
     * Index of the selected tab as seen by page tracing, badge and notice logic; -1 until
     * setDefaultTabIndex first runs in init.
     */
    private int mCurTabIndex = -1;
    /**
     * Fragment that asked to see Back first, set through setSelectedFragment.
     */
    private BackEventHandledFragment mBackEventHandledFragment;
    /**
     * True while the notice bar is up; showDynamicMessage opens no second bar while it is set, and
     * the hide paths clear it.
     */
    private boolean mIsDynamicMessageShowing;
    /**
     * Makes the kicked-out handler act once per activity instance, however many such events
     * arrive.
     */
    private boolean mIsLoginOtherPlace = false;

    /**
     * TAB_IMAGE_IDS, TAB_LAYOUT_IDS, TAB_TITLES and TAB_FRAGMENTS are parallel arrays indexed by
     * tab position; init loops over TAB_IMAGE_IDS.length, so the others must hold at least as many
     * entries. Position 2 is the camera slot.
     */
    private final int[] TAB_IMAGE_IDS = {
            R.drawable.tab_account,
            R.drawable.tab_plaza,
            R.drawable.tab_camera,
            R.drawable.tab_notification,
            R.drawable.tab_home
    };
    private final int[] TAB_LAYOUT_IDS = {
            R.layout.item_main_tab,
            R.layout.item_main_tab,
            R.layout.item_main_tab,
            R.layout.item_main_tab,
            R.layout.item_main_tab
    };
    /**
     * The titles are also the tab spec tags: onTabChanged receives them as its string,
     * getTabIndexByTabName maps them back, and "发现" is compared directly for the discover tip.
     */
    private final String[] TAB_TITLES = {
            "关注",
            "发现",
            "拍照",
            "in记",
            "中心"
    };

    /**
     * The reference is final but the array is not; onCreate overwrites the discover entry by
     * gender before init adds the tabs, which is the only point where the change takes effect.
     * Position 2 uses EmptyFragment for the camera slot.
     */
    private final Class<?>[] TAB_FRAGMENTS = {
            InConfig.InFragment.FRIEND.getFragmentClass(),
            InConfig.InFragment.DISCOVER.getFragmentClass(),
            EmptyFragment.class,
            InConfig.InFragment.DIARY.getFragmentClass(),
            InConfig.InFragment.USER.getFragmentClass()
    };
    /**
     * There is no constant for position 2, so the camera slot falls through the switches in
     * statDefaultTabIndex and getFragmentNameByTabIndex.
     */
    private static final int INDEX_FRIEND = 0;
    private static final int INDEX_SQUARE = 1;

    private static final int INDEX_DIARY = 3;
    private static final int INDEX_CENTER = 4;
    /**
     * Set by initGlobalMsg from the initial data's wire flag: wire true turns polling off, and
     * then mGlobalHelper stays null.
     */
    private boolean mIsLoopEnabled = true;
    /**
     * initGlobalMsg sets it to true, and it gates both the push listener setup there and its
     * removal in onDestroy.
     */
    private boolean mIsBellazaApi = true;
    /**
     * A pending tab switch that onResume applies once; only indices 0 to 3 are taken, and anything
     * else just clears the request.
     */
    private boolean mNeedChangeTab = false;
    private int mNeedTabIndex = -1;
    /**
     * Request code onActivityResult matches to mark the custom paster guide as seen.
     */
    private static final int REQUEST_CODE_CUSTOM_PASTER_EXAMPLE = 101;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the discover class must be chosen before init adds the tabs, and
        // init must run before initModule because refreshActivityWidget uses the icon view init
        // finds.
        super.onCreate(savedInstanceState);
        // Lets the upload controller loop; onBackPressed clears it when the user leaves via the
        // double Back.
        UploadController.shouldLoop = true;

        // Male users get a separate discover fragment in the discover slot; the page trace still
        // names the default discover class.
        if(GenderUtil.isMale(this)){
            TAB_FRAGMENTS[INDEX_SQUARE] = InConfig.InFragment.DISCOVER_FOR_MAN.getFragmentClass();
        }else {
            TAB_FRAGMENTS[INDEX_SQUARE] = InConfig.InFragment.DISCOVER.getFragmentClass();
        }
        setContentView(R.layout.layout_activity_main);
        // Handlers without annotations follow this bus's onEventMainThread naming; the @Subscribe
        // handlers receive events from the second bus registered below, and onDestroy unregisters
        // both.
        EventBus.getDefault().register(this);
        // HttpLauncher posts the global response codes on the other bus
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Reads the jump protocol before the tabs are built; onResume is what opens it.
        parseProtocalIntent();
        init();
        initModule();
        //全局消息监听
        initGlobalMsg();
        //检测桥+自身检验开关
        InIMUtil.getBridgeSwitch(this);

        // Binds the camera button listeners and its paster state; it runs after init, so the tab
        // bar already exists.
        initCameraPaster();

        //打开应用
        StatisticsUtil.Umeng.onEvent(R.string.um_start_in_new);
        // Sends the app-start event to the analytics service and to the app's own statistics post
        // with the same resource id.
        StatisticsUtil.post(this,R.string.um_start_in_new);

        // Starts a location request at launch.
        LocationUtil.requestLocation();
    }

    private void initGlobalMsg() {
        // The wire flag picks the source of global counts: wire on means the push channel only,
        // wire off also means polling through GlobalHelper.
        boolean wire = LoginPrefs.getInstance(this).getInitialData().wire;
        if (wire) {
            mIsLoopEnabled = false;
        } else {
            mIsLoopEnabled = true;
        }
        if (mIsLoopEnabled) {
            mGlobalHelper = new GlobalHelper(getApplicationContext());
        }
        mIsBellazaApi = true;
        if (mIsBellazaApi) {
            // One listener handles both push messages and push commands; onDestroy removes it for
            // the same two event types before stopping the channel.
            mGlobalMessageListener = new GlobalMessageListener(this);
            String uid = LoginPrefs.getInstance(this).getLoginData().id;
            String auth = LoginPrefs.getInstance(this).getLoginData()._auth;
            BellazaAPI.instance().event().addEventListener(BellazaEventAPI.EV_PUSH_MESSAGE, mGlobalMessageListener);
            BellazaAPI.instance().event().addEventListener(BellazaEventAPI.EV_PUSH_COMMAND, mGlobalMessageListener);
            // Logs only whether the auth value is empty, never the value itself.
            Log.e(TAG, "auth: " + (TextUtils.isEmpty(auth) ? "empty" : "***"));
            String versionName = getVersionName();
            // Starts the push channel with the user id, auth, message host, ports 80 and 443, the
            // app version name and the wire path.
            BellazaAPI.instance().event().start(uid, auth, Constants.Link.HOST_MC, "80", "443", versionName, "/client/mc/wire");
        }
    }

    private String getVersionName(){
        // Returns the installed package's version name, or "" if the package lookup throws.
        String versionName = "";

        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(),0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return  versionName;
    }

    /**
     * 上报bi统计
     * @param resId
     */
    private void statistics(int resId) {
        // Sends the event to the analytics service and posts it to the statistics endpoint with
        // the user id and the current time in milliseconds as a string.
        String uid = UserUtil.getId();
        StatisticsUtil.Umeng.onEvent(resId);
        ContentValues cv = new ContentValues();
        cv.put("user_id", uid);
        cv.put("created_at", "" + System.currentTimeMillis());
        StatisticsUtil.post(this, resId, cv);
    }

    /**
     * 底部每次创建要初始化Paster
     *
     */
    private void initCameraPaster() {
        // The camera layout takes two click listeners: the first starts a shot and the second
        // opens the custom paster page; both clear the saved paster id first so no earlier paster
        // choice carries over.
        mIvCamera = (InCameraButtonLayout) this.findViewById(R.id.iv_camera);
        mIvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtil.Umeng.onEvent(InActivity.this, R.string.um_paizhao_fromtab20);
                statistics(R.string.um_paizhao20);
                GlobalFriendPrefs.getInstance(InActivity.this).savePasterId(null);
                // Type 3 sends the tap to the custom paster page from the stored href instead of
                // the camera, marks the paster tip as used so its animation stops, and resets the
                // button type to 0.
                if (mIvCamera.getType() == 3) {
                    // 点击底部拍照,跳自定义
                    //点击跳转之后也不再显示动画
                    LoginPrefs.getInstance(InActivity.this).getAppGuideData().pasterTipEnable = true;
                    LoginPrefs.getInstance(InActivity.this).saveGuideDataToSp();
                    mIvCamera.setType(0);
                    String herf = GlobalFriendPrefs.getInstance(InActivity.this).getPasterHref();
                    H5AnalyzeUtils.gotoPage(InActivity.this, herf, null);
                } else {
                    // Any other type records the tip as not used, resets a non-zero type and opens
                    // the camera activity.
                    LoginPrefs.getInstance(InActivity.this).getAppGuideData().pasterTipEnable = false;
                    LoginPrefs.getInstance(InActivity.this).saveGuideDataToSp();
                    if (mIvCamera.getType() != 0) {
                        mIvCamera.setType(0);
                    }
                    Intent intent = new Intent(InActivity.this, InConfig.InActivity.CAMERA.getActivityClass());
                    InLauncher.startActivity(InActivity.this, intent);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reset and page jump as the type 3 branch, but with its own analytics event
                // and without touching the guide flag.
                mIvCamera.setType(0);
                GlobalFriendPrefs.getInstance(InActivity.this).savePasterId(null);
                StatisticsUtil.Umeng.onEvent(InActivity.this, R.string.um_paizhao_pasterguide_click20);
                String herf = GlobalFriendPrefs.getInstance(InActivity.this).getPasterHref();
                H5AnalyzeUtils.gotoPage(InActivity.this, herf, null);
            }
        });

        // Loads the current paster state into the button; mHandler goes along, so a message sent
        // through it also hides the notice bar.
        GlobalFunction.getpaster(this, mIvCamera, mHandler);

        execute_test();


    }

    private void execute_test(){
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes parseProtocalIntent and later getIntent calls read the new intent, not
        // the one that started the activity.
        setIntent(intent);
        parseProtocalIntent();
        if (mTabHost != null) {
            final int selectedTab = mTabHost.getCurrentTab();
            if (intent != null) {
                // main_tab_selected defaults to the current tab and sub_tab_selected to -1,
                // meaning no sub-tab; both are read now and applied 100 ms later on the main
                // thread.
                final int sel = intent.getIntExtra("main_tab_selected", selectedTab);
                final int sub = intent.getIntExtra("sub_tab_selected", -1);
                mH.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // setCurrentTab fires onTabChanged only when the tab really changes, while
                        // setDefaultTabIndex then records the index, adds the page trace and
                        // schedules the tab statistic in either case.
                        mTabHost.setCurrentTab(sel);
                        setDefaultTabIndex(sel);
                        if (sub != -1) {
                            // the discover page picks its sub-tab from this event, once the tab's
                            // fragment is added
                            getSupportFragmentManager().executePendingTransactions();
                            // Posted on the second bus, so only subscribers registered there see
                            // the sub-tab choice.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new SwitchTabEvent(sub));
                        }
                    }
                }, 100L);
            }
        }
    }

    private void parseProtocalIntent() {
        // Reads the jump extra and then blanks it in the intent, so a later read of the same
        // intent yields "" and onResume skips it.
        Intent intent = getIntent();
        if (intent != null) {
            mJumpProtocalString = intent.getStringExtra("jump_protocal_string");
            intent.putExtra("jump_protocal_string", "");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The quick message is hidden on the center tab and shown on every other tab, matching
        // what onTabChanged does on a switch.
        int curIndex = mTabHost.getCurrentTab();
        if (curIndex == INDEX_CENTER) {
            hideQuickMessage();
        } else {
            showQuickMessage();
        }
        // Position 1 is the discover tab; its page statistic is sent each time the screen starts
        // while it is selected.
        if (curIndex == 1) {
            StatisticsUtil.Umeng.onEvent(this, R.string.um__tag_gc20);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (mTabHost.getCurrentTab() == INDEX_FRIEND) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling restarts on every resume when it is enabled; mGlobalHelper is null when the wire
        // flag turned polling off.
        if (mIsLoopEnabled && mGlobalHelper != null) {
            mGlobalHelper.start();
        }
        if (mNeedChangeTab) {
            // Accepts indices 0 to 3 only, so a pending switch to the center tab (4) is dropped;
            // both fields are cleared inside the posted runnable so the switch happens once.
            if (mNeedTabIndex >= 0 && mNeedTabIndex < 4) {
                mH.post(new Runnable() {
                    @Override
                    public void run() {
                        mTabHost.setCurrentTab(mNeedTabIndex);
                        setDefaultTabIndex(mNeedTabIndex);
                        mNeedChangeTab = false;
                        mNeedTabIndex = -1;
                    }
                });
            } else {
                mNeedChangeTab = false;
                mNeedTabIndex = -1;
            }
        }
        // The jump waits 200 ms after resume; an empty or null string is skipped, and clearing it
        // keeps later resumes from repeating it.
        mH.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mJumpProtocalString)) {
                    H5AnalyzeUtils.gotoPage(InActivity.this, mJumpProtocalString,"");
                    mJumpProtocalString = null;
                }
            }
        }, 200L);

        // The popup check is skipped when a story draft is flagged; the story draft give-up
        // handler runs it instead.
        if (!mHasStoryDraft) {
            checkPopupDialog();
        }
    }

    /**
     * 检查是否有弹出框
     */
    private void checkPopupDialog() {
        // The helper is created only when isPopupDialogCanShow allows it and then asked for its
        // popup window.
        if (isPopupDialogCanShow()) {
            PopupDialogHelper dialogHelper = new PopupDialogHelper(this);
            dialogHelper.getPopupWindow();
        }
    }

    /**
     * 是否可以弹出：新用户不弹出
     */
    private boolean isPopupDialogCanShow() {
        // The result depends only on GuideUtil's brand-new test: every user it does not mark as
        // brand new may see the popup.
        boolean isFirst = LoginPrefs.getInstance(this).getAppGuideData().firstShowMainNavCustomPasterGuide;//是否首次弹出
        int nowOpenTimes = LoginPrefs.getInstance(this).getSettingData().appOpenTimes;//当前打开app的次数
        int firstOpenTimes = LoginPrefs.getInstance(this).getAppGuideData().currentOpenTimesForCustomPasterShowed;//首次弹出指引时的打开次数
        boolean isBrandNew = GuideUtil.isBrandNewUser(this);
        return !isBrandNew;
    }

    @Override
    public void onDestroy() {
        // Runs before super so the trace entry for the tab last recorded is removed; for -1 or the
        // camera slot the name passed is null.
        PageTracer.instance().remove(getFragmentNameByTabIndex(mCurTabIndex));
        super.onDestroy();
        if (mIsBellazaApi) {
            // The push listener is removed for both event types it was added for in initGlobalMsg,
            // and then the push channel is stopped.
            BellazaAPI.instance().event().removeEventListener(BellazaEventAPI.EV_PUSH_MESSAGE, mGlobalMessageListener);
            BellazaAPI.instance().event().removeEventListener(BellazaEventAPI.EV_PUSH_COMMAND, mGlobalMessageListener);
            BellazaAPI.instance().event().stop();
        }

        if (mIsLoopEnabled && mGlobalHelper != null) {
            mGlobalHelper.stop();
        }
        // Drops the static paster mall fragment reference so it does not outlive this activity.
        BigObject.sPasterMallFragment = null;
        // Both buses are unregistered, mirroring the two registrations in onCreate.
        EventBus.getDefault().unregister(this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    private void init() {
        mVDynamicMessage = this.findViewById(R.id.ll_dynamic_message_view);
        mTvDynamicMessageContent = (TextView) this.findViewById(R.id.tv_dynamic_message_content);
        mVDynamicMessageRefresh = this.findViewById(R.id.iv_dynamic_message_refresh_icon);
        mVCustomPasterBubble = (ImageView) this.findViewById(R.id.custom_paster_tips_on_center);
        mVTabContainer = this.findViewById(R.id.fl_tab);
        mTabWidget = (TabWidget) this.findViewById(android.R.id.tabs);
        mTabHost = (FragmentTabHost) this.findViewById(android.R.id.tabhost);
        mIvActivityWidget = (CommonAsyncImageView) this.findViewById(R.id.activity_widget);
        // setup must run before addTab so the host knows its fragment manager and content
        // container.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // Builds one tab per entry: a custom indicator view, the title as tag, and the fragment
        // class from TAB_FRAGMENTS.
        for (int i = 0; i < TAB_IMAGE_IDS.length; ++i) {
            View indicator = getIndicatorView(i, TAB_LAYOUT_IDS[i]);
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(TAB_TITLES[i]).setIndicator(indicator);
            mTabHost.addTab(tabSpec, TAB_FRAGMENTS[i], null);
        }

        int tabIndex;
        // Male users start on discover; all other branches below end on the diary tab, and only
        // the login count and one statistic differ between them.
        if (GenderUtil.isMale(this)) {
            tabIndex = INDEX_SQUARE;
        } else {
            Intent intent = getIntent();
            boolean isFirstUser = LoginPrefs.getInstance(
                    getApplicationContext()).getLoginData().is_first;
            // A first-login user sets the login count to 1; otherwise the main_tab_from extra,
            // defaulting to 1, decides whether the count becomes 1 with a test event (first login)
            // or 2, and only when it is 0.
            if (isFirstUser && PrefsUtil.isFirstLogin(this)) {
                // 第一次登录
                PrefsUtil.setLoginCount(this, 1);
                tabIndex = INDEX_DIARY;
            } else {
                if (intent != null) {
                    int fromIndex = intent.getIntExtra("main_tab_from", INDEX_SQUARE);
                    if (fromIndex == 0) {
                        if (PrefsUtil.isFirstLogin(this)) {
                            StatisticsUtil.post(this, R.string.in_android_test_inmain_20150819);
                            PrefsUtil.setLoginCount(this, 1);
                            tabIndex = INDEX_DIARY;
                        } else {
                            PrefsUtil.setLoginCount(this, 2);
                            tabIndex = INDEX_DIARY;
                        }
                    } else {
                        tabIndex = INDEX_DIARY;
                    }
                } else {
                    tabIndex = INDEX_DIARY;
                }
            }
        }
        int initTab = -1;
        try {
            // The server's index_position overrides the choice: values 0 to 3 are accepted, with 2
            // mapped to the diary (3) and 3 to the center (4). For example, "3" becomes tab 4,
            // while a non-numeric value throws, is swallowed and leaves the gender-based choice.
            if (!TextUtils.isEmpty(LoginPrefs.getInstance(getApplicationContext()).getInitialData().index_position)) {
                initTab = Integer.parseInt(LoginPrefs.getInstance(getApplicationContext()).getInitialData().index_position);
            }
        } catch (Exception e) {
        }
        if (initTab != -1 && initTab >= 0 && initTab <= 3) {
            if (initTab == 2) {
                initTab = INDEX_DIARY;// in记
            } else if (initTab == 3) {
                initTab = INDEX_CENTER;// 个人中心
            }
            tabIndex = initTab;
        }
        // Recorded before setCurrentTab and before the tab listener is set, so the start tab does
        // not go through onTabChanged; page tracing and statistics come from setDefaultTabIndex
        // instead.
        setDefaultTabIndex(tabIndex);
        mTabHost.setCurrentTab(tabIndex);
        PrefsUtil.setLastTabIndex(this, tabIndex);
        mTabHost.setOnTabChangedListener(this);
        // For non-male users who have not opened discover, shows a 14 dp "new" tip on the discover
        // tab; onTabChanged hides it on the first visit. setDefaultTabIndex has just set this flag
        // if the start tab is discover.
        boolean hasClickedFind = new SpStore(this, "first_click_find").getBoolean("first_click_find", false);
        if (!GenderUtil.isMale(this) && !hasClickedFind) {
            View mainFindIcon = mTabWidget.getChildTabViewAt(1);
            View tip = mainFindIcon.findViewById(R.id.main_tab_tip);
            ViewGroup.LayoutParams params = tip.getLayoutParams();
            params.width = DisplayUtil.dip2px(this, 14f);
            params.height = DisplayUtil.dip2px(this, 14f);
            tip.setLayoutParams(params);
            tip.setVisibility(View.VISIBLE);
            tip.setBackgroundResource(R.drawable.main_find_tag_icon_new);
        }

        if(GenderUtil.isMale(getApplicationContext())){
            mVCustomPasterBubble.setImageResource(R.drawable.main_custom_paster_tips_on_center_man);
        }

        // Clears the main-nav custom paster guide flag each time init runs, so
        // refreshCustomBubble, called later from initModule, sees it as false.
        LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().firstShowMainNavCustomPasterGuide = false;
        LoginPrefs.getInstance(getApplicationContext()).saveGuideDataToSp();

        mNewPhotoAnimView = (NewPhotoAnimView) this.findViewById(R.id.friend_new_photo);
    }

    private void hideCustomPasterBubble() {
        // Only a visible bubble is hidden; hiding it also stores that the center bubble was seen.
        if (mVCustomPasterBubble.getVisibility() == View.VISIBLE) {
            LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().firstShowCustomPasterBubbleOnCenter = false;
            LoginPrefs.getInstance(getApplicationContext()).saveGuideDataToSp();
            mVCustomPasterBubble.setVisibility(View.GONE);
        }
    }

    private void initModule() {
        // The IM setup runs only when initial data exists; any exception is printed and the rest
        // of the method still runs.
        try {
            if (LoginPrefs.getInstance(this).getInitialData() != null) {
                UCInit.getInstance().init(getApplicationContext());
                UCInit.getInstance().startIMService();
                UCInit.getInstance().initHuanXinPassWord(LoginPrefs.getInstance(this).getInitialData());
                UCInit.getInstance().initHXListener(getApplicationContext());
                HXChatManager.setServiceUser(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BeanLoginData loginData = LoginPrefs.getInstance(getApplicationContext()).getLoginData();
        String id = loginData.id;
        String token = loginData._token;

        // Uploads resume only for a logged-in user with both id and token; each step has its own
        // try so a failure in one is logged with its label and the others still run.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {
            try {
                uploadPublish(id, token);
            } catch (Exception e) {
                String msg = ExceptionUtil.getErrorString(new Throwable(e));
                LogRecorder.instance().recordWidthTime("uploadPublish\n" + msg);
            }
            try {
                uploadRest(id, token);
            } catch (Exception e) {
                String msg = ExceptionUtil.getErrorString(new Throwable(e));
                LogRecorder.instance().recordWidthTime("uploadRest\n" + msg);
            }
            try {
                StoryHelper.getInstance().launchAll();
            } catch (Exception e) {
                String msg = ExceptionUtil.getErrorString(new Throwable(e));
                LogRecorder.instance().recordWidthTime("uploadStory\n" + msg);
            }
            //处理对提示贴纸的显示以及显示逻辑

            refreshCustomBubble();

            //处理活动图标的显示
            refreshActivityWidget();
        }
    }

    /**
     * 统计自定义贴纸泡泡引导的出现
     */
    private void refreshCustomBubble() {
        // Sends the tip-appeared statistic only for a user who is not new, whose center bubble
        // flag is still set and whose nav guide flag is false.
        boolean isBrandNewUser = LoginPrefs.getInstance(getApplicationContext()).getLoginData().is_first;//新用户
        int nowOpenTimes = LoginPrefs.getInstance(getApplicationContext()).getSettingData().appOpenTimes;//当前打开app的次数
        boolean isFirstShowedTips = LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().firstShowCustomPasterBubbleOnCenter;//是否首次显示自定义拍照泡泡
        boolean isFirstShowedGuide = LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().firstShowMainNavCustomPasterGuide;//是否首次显示自定义提示
        if (!isBrandNewUser && isFirstShowedTips && !isFirstShowedGuide) {
            // 统计引导tips出现
            StatisticsUtil.Umeng.onEvent(R.string.um_diypaster_guide_appear20);
        }
    }


    /**
     * 刷新活动图标显示
     */
    private void refreshActivityWidget() {
        BeanAppGuide.ActivityWidget widget = LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().widget;
        boolean isFlowClick = LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().isFlowClick;
        boolean isSkipClick = LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().isSkipClick;
        // The icon shows only after a skip and before any click-through, and only when the widget
        // has both a picture and a URL; in every other case it is hidden.
        if (isSkipClick && !isFlowClick && widget != null && !TextUtils.isEmpty(widget.widgetPic) && !TextUtils.isEmpty(widget.widgetUrl)) {
            mIvActivityWidget.setVisibility(View.VISIBLE);
            ImageLoaderHelper.loadImage(mIvActivityWidget, widget.widgetPic);
            mIvActivityWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click hides the icon, opens the widget URL and stores isFlowClick, so
                    // refreshActivityWidget keeps it hidden from then on.
                    StatisticsUtil.Umeng.onEvent(R.string.um_faxian_gift_giftclick20);
                    mIvActivityWidget.setVisibility(View.GONE);
                    H5AnalyzeUtils.gotoPage(InActivity.this, widget.widgetUrl, "");
                    LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().isFlowClick = true;
                    LoginPrefs.getInstance(getApplicationContext()).saveGuideDataToSp();
                }
            });
        } else {
            mIvActivityWidget.setVisibility(View.GONE);
        }
    }

    /**
     * 未完成的TrunkPublish
     */
    private void uploadPublish(String id, String token) {
        // Rebuilds BigObject.sBeanSets from the unfinished publish records, reusing the list when
        // it exists; if the helper returns null the old sets stay as they were.
        List<Publish> publishes = PublishHelper.getInstance().getUnFinishedPublishIds(id, token);

        if (publishes != null) {
            int modelCount = publishes.size();
            if (BigObject.sBeanSets == null) {
                BigObject.sBeanSets = new ArrayList<>();
            } else {
                BigObject.sBeanSets.clear();
            }
            List<BeanPublishPhoto> allList = new ArrayList<>();

            // One set per publish goes into sBeanSets, and all their photos go into one flat list;
            // two publishes with 3 and 2 photos give 2 sets and 5 photos.
            for (int i = 0; i < modelCount; i++) {
                Publish publish = publishes.get(i);
                BeanSet beanSet = PublishHelper.getInstance().getNeedPublishPhotoSet(publish);
                BigObject.sBeanSets.add(beanSet);

                for (BeanPublishPhoto beanPublishPhoto : beanSet.mBeanPublishPhotos) {
                    allList.add(beanPublishPhoto);
                }
            }

            int modelSize = allList.size();

            for (int i = 0; i < modelSize; i++) {
                // Photos still at status 0 are moved to 2002 before launch; other statuses are
                // left as they are.
                if (allList.get(i).mPathPublish.status == 0) {
                    allList.get(i).mPathPublish.status = 2002;
                }
            }

            // The flag passed here is true, while uploadRest passes false.
            BaseApplication.getInstance().launch(allList, true);
            PublishHelper.getInstance().checkNine();
        }

    }

    /**
     * 未完成的Task
     */
    private void uploadRest(String id, String token) {
        // The remaining tasks resume only when the current network type is reported as the string
        // "WIFI".
        boolean isWifi = "WIFI".equals(HttpUtils.getCurrentNetType(getApplicationContext()));//是否wifi联网

        if (isWifi) {
            List<Publish> publishes = PublishHelper.getInstance().getUnFinishedRestIds(id, token);

            if (publishes != null) {
                List<BeanPublishPhoto> allList = new ArrayList<>();
                int modelCount = publishes.size();

                // Unlike uploadPublish, these sets are not stored in BigObject.sBeanSets, so
                // progress events never mark them.
                for (int i = 0; i < modelCount; i++) {
                    Publish publish = publishes.get(i);
                    BeanSet beanSet = PublishHelper.getInstance().getNeedPublishRest(publish);
                    for (BeanPublishPhoto beanPublishPhoto : beanSet.mBeanPublishPhotos) {
                        allList.add(beanPublishPhoto);
                    }
                }

                int modelSize = allList.size();

                for (int i = 0; i < modelSize; i++) {
                    // Photos without a path publish record are skipped; those still at status 0
                    // are moved to 2002.
                    if (allList.get(i).mPathPublish != null) {
                        if (allList.get(i).mPathPublish.status == 0) {
                            allList.get(i).mPathPublish.status = 2002;
                        }
                    }
                }

                BaseApplication.getInstance().launch(allList, false);
            }
        }
    }

    /**
     * 监听上传进度数据,处理进度,数据存入状态,在发布宫格中读取
     *
     * @param event
     */
    public void onEventMainThread(ProgressUpdateEvent event) {
        // Only failures are handled: every stored set whose publish idNine matches the event is
        // marked failed, and the publish grid reads that flag later.
        if (event.isFailed) {
            if (BigObject.sBeanSets != null) {
                int modelCount = BigObject.sBeanSets.size();

                for (int i = 0; i < modelCount; i++) {

                    BeanSet beanSet = BigObject.sBeanSets.get(i);

                    if (beanSet.mBeanPublish != null && beanSet.mBeanPublish.idNine == event.idNine) {
                        beanSet.isUploadFailed = true;
                    }
                }
            }
        }
    }

    public void onEventMainThread(PostPhotoInfoEvent event) {
        if (BigObject.sBeanSets != null) {
            int modelCount = BigObject.sBeanSets.size();

            for (int i = 0; i < modelCount; i++) {
                BeanSet beanSet = BigObject.sBeanSets.get(i);

                // Every matching set is marked uploaded on success or failed otherwise; sets
                // without a publish bean are skipped.
                if (beanSet.mBeanPublish != null && beanSet.mBeanPublish.idNine == event.idNine) {
                    if (event.success) {
                        beanSet.isAlreadyUpload = true;
                    } else {
                        beanSet.isUploadFailed = true;
                    }
                }
            }
        }
    }

    private View getIndicatorView(int index, int layoutResId) {
        // Inflated without a parent, and the icon's bounds are set to its minimum size because
        // setCompoundDrawables needs bounds, unlike the intrinsic-bounds variant.
        View view = getLayoutInflater().inflate(layoutResId, null);
        TextView tv = (TextView) view.findViewById(R.id.main_tab_title);
        Drawable drawable = getResources().getDrawable(TAB_IMAGE_IDS[index]);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
        tv.setText(TAB_TITLES[index]);

		// Only the friend tab gets the double-click detector: a single tap selects it, and a
		// double tap also posts MainTabDoubleClickedEvent(0) on the first bus.
		if (index == 0) {
            view.setOnTouchListener(new DoubleClickDetector(view, new DoubleClickDetector.OnCustomClickListener() {
				@Override
				public void onSingleClick() {
                    try {
					mTabHost.setCurrentTab(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
				}

				@Override
				public void onDoubleClick() {
                    try {
					mTabHost.setCurrentTab(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
					EventBus.getDefault().post(new MainTabDoubleClickedEvent(0));
				}
			}));
		}
        return view;
    }

    public void onEventMainThread(ChangeTagBgByBitmapEvent event) {
    }

    // TabHost
    @Override
    public void onTabChanged(String s) {
        // s is the tab tag, which is its title. Each branch sends a gender-specific tab statistic;
        // leaving a visible new-photo view on the friend tab stops it and posts
        // FriendDynamicMessageUpdateEvent(-2).
        if (mTabHost != null) {
            int curIndex = mTabHost.getCurrentTab();
            if (curIndex == INDEX_FRIEND) {
                if(GenderUtil.isMale(this)){
                    StatisticsUtil.Umeng.onEvent(R.string.um_friend_click_man);
                }else{
                    StatisticsUtil.Umeng.onEvent(R.string.um_friend_click_woman);
                }

                if (mNewPhotoAnimView.getVisibility() == View.VISIBLE) {
                    mNewPhotoAnimView.stopAnimation();
                    mNewPhotoAnimView.setVisibility(View.GONE);
                    EventBus.getDefault().post(new FriendDynamicMessageUpdateEvent(-2));
                    StatisticsUtil.Umeng.onEvent(R.string.um_tab_watch_bubble_click20);
                }

            } else if(curIndex == INDEX_SQUARE) {

                if(GenderUtil.isMale(this)){
                    StatisticsUtil.Umeng.onEvent(R.string.um_table_Square_man);
                }else{
                    StatisticsUtil.Umeng.onEvent(R.string.um_table_Square_woman);
                }
                StatisticsUtil.Umeng.onEvent(R.string.um_table_Square);
                ContentValues cv = new ContentValues();
                cv.put("user_id", "" + LoginPrefs.getInstance(this).getLoginData().id);
                // created_at is put as a long here, while statistics() stores it as a string.
                cv.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(this, R.string.um_faxian_all20, cv);
            } else if (curIndex == INDEX_DIARY) {

                if(GenderUtil.isMale(this)){
                    StatisticsUtil.Umeng.onEvent(R.string.um_table_inDiary_man);

                }else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_table_inDiary_woman);
                }
                StatisticsUtil.Umeng.onEvent(R.string.um_table_indiary_click20);
            } else if (curIndex == INDEX_CENTER){
                if(GenderUtil.isMale(this)){
                    StatisticsUtil.Umeng.onEvent(R.string.um_table_center_man);
                }else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_table_center_woman);
                }
                StatisticsUtil.Umeng.onEvent(R.string.um_table_center);
            }
            // Saves the tab, toggles the quick message (hidden only on the center tab) and tells
            // listeners on the first bus which tab is now shown.
            PrefsUtil.setLastTabIndex(this, curIndex);

            if (curIndex == INDEX_CENTER) {
                hideQuickMessage();
            } else {
                showQuickMessage();
            }

            EventBus.getDefault().post(new MainTabChangedEvent(curIndex));

            // Entering the friend tab posts FriendDynamicMessageUpdateEvent(-1) and hides its
            // badge when that badge is a TextView.
            if (curIndex == INDEX_FRIEND) {
                // 通知tag为关注
                EventBus.getDefault().post(new FriendDynamicMessageUpdateEvent(-1));

                View friendTabView = mTabWidget.getChildTabViewAt(0);
                if (friendTabView instanceof ViewGroup) {
                    View tagView = friendTabView.findViewById(R.id.main_tab_tip);
                    if (tagView instanceof TextView) {
                        tagView.setVisibility(View.GONE);
                    }
                }
            }
            // 自定义贴纸
            if (curIndex == INDEX_CENTER) {
                mIvActivityWidget.setVisibility(View.GONE);

                if (mVCustomPasterBubble.getVisibility() == View.VISIBLE) {
                    // 引导tips消失统计
                    StatisticsUtil.Umeng.onEvent(R.string.um_diypaster_guide_gotocenter20);
                }
                hideCustomPasterBubble();
            } else {
                refreshActivityWidget();
            }
        }
        boolean hasClickedFind = new SpStore(this, "first_click_find").getBoolean("first_click_find", false);
        // The first visit to discover by a non-male user stores the flag and hides the tip that
        // init showed.
        if (!GenderUtil.isMale(this) && "发现".equals(s) && !hasClickedFind) {
            new SpStore(this, "first_click_find").putBoolean("first_click_find", true);
            View tagView = mTabWidget.getChildTabViewAt(1).findViewById(R.id.main_tab_tip);
            tagView.setVisibility(View.GONE);
        }
        //PageAnalizier 打点
        int newTabIndex = getTabIndexByTabName(s);
        PageTracer.instance().replace(getFragmentNameByTabIndex(mCurTabIndex), getFragmentNameByTabIndex(newTabIndex));
        mCurTabIndex = newTabIndex;
    }

    /**
     * 设置初始tab，记录到pageTracer中，用于打点技术时，不漏掉
     *
     * @param tabIndex
     */
    private void setDefaultTabIndex(int tabIndex) {
        // Sets mCurTabIndex and adds a trace entry directly, without the replace that onTabChanged
        // does.
        mCurTabIndex = tabIndex;
        PageTracer.instance().add(getFragmentNameByTabIndex(tabIndex));
        statDefaultTabIndex(tabIndex);
    }

    /**
     * 延时500ms统计
     *
     * @param tabIndex
     */
    private void statDefaultTabIndex(final int tabIndex) {
        // Picks the statistic for the tab and sends it after 500 ms on a new main-thread handler;
        // the camera slot or an unknown index leaves it at 0 and nothing is sent.
        int tempResId = 0;
        int newTabResId = 0;
        switch (tabIndex) {
            case INDEX_FRIEND:
                tempResId = R.string.um_table_follow;
                break;
            case INDEX_SQUARE:
                tempResId = R.string.um_table_Square;
                // 保存一些已进入发现页的状态
                new SpStore(this, "first_click_find").putBoolean("first_click_find", true);
                break;
            case INDEX_DIARY:
                tempResId = R.string.um_table_inDiary;
                break;
            case INDEX_CENTER:
                tempResId = R.string.um_table_center;
                break;
        }
        final int tabResId = tempResId;
        if (tabResId != 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    StatisticsUtil.Umeng.onEvent(InActivity.this, tabResId);
                }
            }, 500L);
        }
        // newTabResId starts at 0 and no branch changes it, so this second post is skipped.
        final int newId = newTabResId;
        if (newId != 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    StatisticsUtil.Umeng.onEvent(InActivity.this, newId);
                }
            }, 500L);
        }
    }

    /**
     * 通过tabName获取当前所在的tab页
     *
     * @param tabName
     * @return
     */
    private int getTabIndexByTabName(String tabName) {
        // Returns 0 for any tag not matched, including the camera title "拍照".
        int index = 0;
        if ("关注".equals(tabName)) {
            index = 0;
        } else if ("发现".equals(tabName)) {
            index = 1;
        } else if ("in记".equals(tabName)) {
            index = 3;
        } else if ("中心".equals(tabName)){
            index =4;
        }
        return index;
    }

    private String getFragmentNameByTabIndex(int tabIndex) {
        // Returns null for the camera slot and for -1; the discover slot always gives the default
        // DISCOVER class name, even when the male variant was installed.
        String fragmentName = null;
        switch (tabIndex) {
            case INDEX_FRIEND:
                fragmentName = InConfig.InFragment.FRIEND.getFragmentClassName();
                break;
            case INDEX_SQUARE:
                fragmentName = InConfig.InFragment.DISCOVER.getFragmentClassName();
                break;
            case INDEX_DIARY:
                fragmentName = InConfig.InFragment.DIARY.getFragmentClassName();
                break;
            case INDEX_CENTER:
                fragmentName = InConfig.InFragment.USER.getFragmentClassName();
                break;
        }
        return fragmentName;
    }

    public void onEventMainThread(SwitchTabEvent event) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the paster example clears the guide flag, stores the app-open count at
        // that moment and re-runs the bubble statistic check.
        if (requestCode == REQUEST_CODE_CUSTOM_PASTER_EXAMPLE) {
            Log.d(TAG, "REQUEST_CODE_CUSTOM_PASTER_EXAMPLE");
            LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().firstShowMainNavCustomPasterGuide = false;
            LoginPrefs.getInstance(getApplicationContext()).saveGuideDataToSp();

            int nowOpenTimes = LoginPrefs.getInstance(getApplicationContext()).getSettingData().appOpenTimes;//当前打开app的次数
            LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().currentOpenTimesForCustomPasterShowed = nowOpenTimes;
            LoginPrefs.getInstance(getApplicationContext()).saveGuideDataToSp();

            refreshCustomBubble();
        } else if (requestCode == 1011 || requestCode == 1021){
            // Both request codes 1011 and 1021 take the first path from the "extra_photos" list,
            // and only when the result code is 1011.
            if(resultCode == 1011){
                if (data != null && data.getExtras() != null) {
                    List<String> pathList = (List<String>) data.getExtras().getSerializable("extra_photos");
                    if (pathList != null && pathList.size() > 0) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new DiaryCoverGalleryEvent(pathList.get(0)));
                    }
                }
            }
        } else if (requestCode == 100){
            // A good crop result with a URI posts the crop event, a missing URI shows an error
            // toast, and any other result code posts a crop event with a null URI and true.
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new DiaryCoverCropEvent(data.getData(),false));
                } else {
                    Toast.makeText(this, getString(R.string.diary_toast_error_crop), Toast.LENGTH_SHORT).show();
                }
            }else {
                org.greenrobot.eventbus.EventBus.getDefault().post(new DiaryCoverCropEvent(null,true));
            }

        } else if(requestCode == 10000){
            // The library cover URL from "diary_cover" is posted on the first bus, while the other
            // cover events go on the second.
            if(resultCode == 10000){

                Bundle mBundle = data.getExtras();
                if(mBundle!=null){
                    String coverUrl = mBundle.getString("diary_cover");
                    if(!TextUtils.isEmpty(coverUrl)){
                        EventBus.getDefault().post(new DiaryCoverLibrayEvent(coverUrl));
                    }
                }
            }
        } else if (requestCode == 1024) {
            // Lock results are passed on with the request code, result code and data as they came.
            org.greenrobot.eventbus.EventBus.getDefault().post(new LockStatusEvent(requestCode, resultCode, data));
        }
    }

    private void goToMyCard() {
        // Opens the user's diary card, marked as coming from a shake.
        Intent intent = new Intent();
        intent.setClass(this, InConfig.InActivity.DIARY_MY_CARD.getActivityClass());
        intent.putExtra("from", "from_shake");
        InLauncher.startActivity(this, intent);
    }

    public void onEventMainThread(UpdateIMMsgEvent event) {
        if (event != null) {
            // An empty unread string changes nothing; a non-numeric one resets the chat message
            // count to 0.
            if (!TextUtils.isEmpty(event.unread)) {
                try {
                    int integer = Integer.valueOf(event.unread);
                    UCInit.getInstance().getMessageCenter().setInChatMsgCount(integer);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    UCInit.getInstance().getMessageCenter().setInChatMsgCount(0);
                }
            }
        }
    }

    public void onEventMainThread(QAConstants event) {
        // A QA settings event makes each listed module re-read its links and constants, and then
        // the upload helper updates its own.
        UserCenterConstants.Link.update();
        FriendConstants.Link.update();
        StoryConstants.Link.update();
        Global.update();
        CPasterConstants.update();
        DiaryConstants.Link.update();
        Constant.Link.update();
        PublishConstants.update();
        SquareConstants.update();
        BrandConstants.update();
        TagConstants.update();
        PasterConstants.update();
        UploadHelper.getInstance().update();
    }

    public void onEventMainThread(GlobalCountUpdateEvent event) {
        // The friend_beta flag in the initial data picks the avatar display path or the older
        // badge and notice path.
        boolean isGray = LoginPrefs.getInstance(this).getInitialData().friend_beta;
        if (isGray) {
            updateGrayMsg(event);
        } else {
            updateOldMsg(event);
        }
    }

    /**
     * 更新灰度的消息提示
     *
     * @param event
     */
    private void updateGrayMsg(GlobalCountUpdateEvent event) {
        // Does nothing while the friend tab is selected, since that tab shows the feed itself;
        // only types 0 (feed) and 2 (interest) are used.
        if (mTabWidget == null || mCurTabIndex == 0) {
            return;
        }

        int tabIndex = -1;
        if (event.type == 0 || event.type == 2) {
            tabIndex = INDEX_FRIEND;
        }

        if (tabIndex == -1) {
            return;
        }

        // A repeated count for the same type is dropped, which also keeps the old avatar data;
        // once both stored counts are zero nothing is shown.
        if (event.type == 0 && mCurNewFriendFeed == event.count) {
            return;
        }

        if (event.type == 2 && mCurNewFriendInterest == event.count) {
            return;
        }

        if (event.type == 0) {
            mCurNewFriendFeed = event.count;
            mDataNewFeed = event.friend;
        }

        if (event.type == 2) {
            mCurNewFriendInterest = event.count;
            mDataNewInterest = event.interest;
        }

        if (mCurNewFriendFeed == 0 && mCurNewFriendInterest == 0) {
            return;
        }

        // Avatars are gathered from feed users first, then interest users, and capped at three.
        // For example, feed count 4 with 2 users and interest count 1 with 2 users collect 4
        // avatars, show the first 3 and a total of 5.
        int allCount = mCurNewFriendFeed + mCurNewFriendInterest;

        List<NewPhotoAnimView.Data> dataList = new ArrayList<>();
        if (mDataNewFeed != null && mDataNewFeed.users != null) {
            for (final BeanNewAttention.BeanUserData info : mDataNewFeed.users) { // 构建 Data
                NewPhotoAnimView.Data data = new NewPhotoAnimView.Data();
                data.url = info.avatar;
                dataList.add(data);
            }
        }
        if (mDataNewInterest != null && mDataNewInterest.users != null) {
            for (final BeanNewAttention.BeanUserData info : mDataNewInterest.users) { // 构建 Data
                NewPhotoAnimView.Data data = new NewPhotoAnimView.Data();
                data.url = info.avatar;
                dataList.add(data);
            }
        }

        List<NewPhotoAnimView.Data> realDataList = new ArrayList<>();
        for (NewPhotoAnimView.Data data : dataList) {
            realDataList.add(data);
            if (realDataList.size() == 3) {
                break;
            }
        }

        if (realDataList.size() > 0) {
            mNewPhotoAnimView.setVisibility(View.VISIBLE);
            mNewPhotoAnimView.reset(realDataList, allCount);
            StatisticsUtil.Umeng.onEvent(R.string.um_tab_watch_bubble20);
        }
    }

    /**
     * 更新non灰度的原有消息提示
     *
     * @param event
     */
    private void updateOldMsg(GlobalCountUpdateEvent event) {
        if (event == null || mTabWidget == null) {
            return;
        }

        // Types 0 and 2 point at the friend tab, type 1 at the center tab (4); any other type is
        // ignored.
        int tabIndex = -1;
        if (event.type == 0 || event.type == 2) { // 关注
            tabIndex = INDEX_FRIEND;
        } else if (event.type == 1) { // 个人中心
            tabIndex = 4;
        }

        if (tabIndex == -1) {
            return;
        }

        // 在关注页 && 非个人中心动态消息提示
        if (tabIndex != 4 && mCurTabIndex == 0) {
            showDynamicMessage(event);
        } else {
            if (event.type != 2) {
                View friendTabView = mTabWidget.getChildTabViewAt(tabIndex);
                if (friendTabView instanceof ViewGroup) {
                    View tagView = friendTabView.findViewById(R.id.main_tab_tip);
                    if (tagView instanceof TextView) {
                        tagView.setVisibility(event.count > 0 ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    }

    // SensorService posts its shakes on the other bus
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(ShakeEvent event) {
        // Without GPS the user is only asked by toast to enable it; the card opens in both cases.
        if (!event.isOpenGPS) {
            Toast.makeText(this, "请开启系统的GPS，定位会更精确哦", Toast.LENGTH_LONG).show();
        }
        goToMyCard();
    }

    public void onEventMainThread(RefreshActivityWidgetEvent event) {
        // Skipped on the center tab, where onTabChanged keeps the icon hidden.
        if (mCurTabIndex != INDEX_CENTER) {
            refreshActivityWidget();
        }
    }

    public void onEventMainThread(DismissCameraMaskGuideEvent event) {

        // 功能引导初次出现统计
        StatisticsUtil.Umeng.onEvent(R.string.um_diypaster_guide_appear20);
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(ForceUpdateByServerEvent event) {
        // ForceUpdate's static flag keeps a second force-update dialog from opening while one is
        // in progress.
        if (!ForceUpdate.isProcessing) {
            new ForceUpdate().showDialog(this, event.updateInfo);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(SpecialResponseDialogEvent event) {
        // SpecialDialog's static flag allows only one such dialog at a time.
        if (!SpecialDialog.isShowing) {
            new SpecialDialog().showDialog(this, event.specialDialog);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(BeKickedOutByServerEvent event) {
        // The server api string from the event, or "" if the event is null, is appended to the
        // toast and the log before logging out with mode 2.
        if (!mIsLoginOtherPlace) {
            mIsLoginOtherPlace = true;
            String api = "";
            if (event != null) {
                api = event.api;
            }
            toastLong("服务器提示：您的账号已在其他地方登陆哦 " + api);
            LogRecorder.instance().recordWidthTime("服务器提示：您的账号已在其他地方登陆哦," + api);
            LoginOutUtil.out(this, "", 2);
        }
    }

    // LoginOutUtil posts it on logout, before it opens the login screen
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(MainExitEvent event) {
        // Finishes this screen when logout is under way.
        finish();
    }

    /**
     * 图片草稿存在放弃后
     */
    public void onEventMainThread(StoryDraftGiveUpEvent giveUpEvent) {
        // Giving up a story draft runs the popup check that onResume skipped while a draft was
        // flagged.
        checkPopupDialog();//放弃则检查弹窗
    }

    @Override
    public void setSelectedFragment(BackEventHandledFragment selectedFragment) {
        // The fragment passed here gets Back first in onBackPressed; null means none.
        this.mBackEventHandledFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // Back goes first to the registered fragment, then pops the fragment back stack, and only
        // with an empty stack runs the two-press exit.
        if (mBackEventHandledFragment == null || !mBackEventHandledFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                // The first press shows the quit tip and arms the 2000 ms timer; a second press
                // before it fires leaves and stops the upload loop, and after it fires the next
                // press counts as a first press again.
                if (!mPressedOnce) {
                    toastShort(getResources().getString(R.string.main_quit_tip));
                    mPressedOnce = true;
                    mOverTime = false;
                    mH.removeCallbacks(mQuitRunnable, null);
                    mH.postDelayed(mQuitRunnable, 2000L);
                    return;
                } else if (!mOverTime) {
                    mH.removeCallbacks(mQuitRunnable, null);
                    mPressedOnce = false;
                    mOverTime = false;
                    super.onBackPressed();
                    UploadController.shouldLoop = false;
                    return;
                } else {
                    mH.removeCallbacks(mQuitRunnable, null);
                    mPressedOnce = false;
                    mOverTime = false;
                }
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * 显示灰度的动态消息
     *
     * @param event
     */
    private void showDynamicMessage(GlobalCountUpdateEvent event) {
        // The bar opens only on the friend tab, when that fragment is not refreshing, when no bar
        // is showing, when the event type matches the fragment's current type, and when the count
        // is nonzero. The throttle below runs before mIsDynamicMessageShowing is set.
        if (event != null && !Variants.Friend.mIsRefreshing && mCurTabIndex == 0 && !mIsDynamicMessageShowing
                && event.type == Variants.Friend.currentType && event.count != 0) {
            // Throttle, with mLastTime and mMessageCount starting at 0: the first event is shown
            // with count 1; a second within 6 s is shown with count 2; a third within 6 s only
            // sets count 3; after that, events within 5 minutes of that time are dropped, and the
            // first later one is shown with count back at 1. Any gap of 6 s or more also resets
            // the count to 1.
            int count = event.count;

            long curTime = System.currentTimeMillis();

            if (mMessageCount > 2) {
                if (curTime - mLastTime < FIVE_MINS) {
                    return;
                }
                mLastTime = curTime;
                mMessageCount = 1;
            } else {
                if (curTime - mLastTime < SIX_SECOND) {
                    if (mMessageCount == 2) {
                        mLastTime = curTime;
                        mMessageCount += 1;
                        return;
                    } else if (mMessageCount < 2) {
                        mLastTime = curTime;
                        mMessageCount += 1;
                    }
                } else {
                    mLastTime = curTime;
                    mMessageCount = 1;
                }
            }
            // The template is chosen by type and filled with the count; any other type gives an
            // empty template, and the result is rendered as HTML.
            mIsDynamicMessageShowing = true;
            String content = "";
            if (event.type == 0) {
                content = getString(R.string.main_dynamic_message_before_refreshing_hint_1);
            } else if (2 == event.type) {
                content = getString(R.string.main_dynamic_message_before_refreshing_hint_2);
            }
            content = String.format(content, count);

            mTvDynamicMessageContent.setText(Html.fromHtml(content));
            mVDynamicMessageRefresh.setVisibility(View.VISIBLE);

            // 展示
            showWithAnimation();

            // 点击刷新
            mVDynamicMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new FriendDynamicMessageUpdateEvent(event.type));
                    hideWithAnimation();
                    mIsDynamicMessageShowing = false;
                }
            });

            // 3秒后隐藏
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(0);
                }
            }).start();
        }
    }

    /**
     * 显示刷新结果
     *
     * @param event
     */
    public void onEventMainThread(ShowRefreshDynamicMessageResultEvent event) {
        // A null event is ignored; the type and count are passed on to show the refresh result.
        if (event != null) {
            showRefreshDynamicMessageResult(event.type, event.count);
        }
    }

    /**
     * 显示灰度刷新动态提示
     *
     * @param type
     * @param count
     */
    private void showRefreshDynamicMessageResult(int type, int count) {

        // Unlike the pre-refresh notice, this one ignores the current tab and the showing flag; it
        // is skipped only when the count is 0 or the bar view is missing.
        if (mVDynamicMessage != null && count != 0) {
            mIsDynamicMessageShowing = true;
            String content = "";
            if (type == 0) {
                content = getString(R.string.main_dynamic_message_after_refreshing_hint_1);
            } else if (2 == type) {
                content = getString(R.string.main_dynamic_message_after_refreshing_hint_2);
            }
            content = String.format(content, count);

            mTvDynamicMessageContent.setText(Html.fromHtml(content));
            // 展示
            showWithAnimation();

            // The result form has no refresh icon and no click action, and it hides itself after 2
            // s through the same handler.
            mVDynamicMessageRefresh.setVisibility(View.GONE);
            mVDynamicMessage.setOnClickListener(null);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(0);
                }
            }).start();
        }
    }

    /**
     * 展示view时候的动作
     */
    private void showWithAnimation() {
        // The view is made visible before it slides to translationY 0 over 300 ms, so the slide is
        // seen; this listener does nothing.
        mVDynamicMessage.setVisibility(View.VISIBLE);
        ViewPropertyAnimator.animate(mVDynamicMessage)
                .setInterpolator(mInterpolator)
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .translationY(0).start();
    }

    /**
     * gone view的动作
     */
    private void hideWithAnimation() {
        // Slides the bar up by the dynamic message height over 300 ms, and only sets it GONE when
        // the animation ends.
        ViewPropertyAnimator.animate(mVDynamicMessage)
                .setInterpolator(mInterpolator)
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mVDynamicMessage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .translationY(-(int) getResources().getDimension(R.dimen.dynamic_message_height)).start();
    }
}
