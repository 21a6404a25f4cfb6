/*
 * Plays one live or replay stream for a viewer and runs the chat, zan, heat, ban, share and
 * red-packet features around it. onCreate wires the views, then enterLive requests the room; its
 * answer goes to bindLiveInfo, which chooses live or replay mode, configures the player, builds
 * the interaction frame and starts the uiHandler loops for auto zan and heartbeat. IM batches
 * arrive through EventBus in onEvent(DispatchLiveMsgEvent), which updates counts, zan, heat, bans
 * and chat, and posts view work to uiHandler. A vertical pull steps through liveList by calling
 * quitLive, resetForSwitchLive and then enterLive again, so all state tied to one room (counters,
 * handler messages, added views) is cleared before the next bind. The top-score drawer, the finish
 * page and the red-packet poll share the same fields.
 */
package com.bellaza.livecam.activities;

import com.bellaza.router.RouterPath;
import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.api.BellazaAPI;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg;
import com.bellaza.infashion.lib.busevent.live.DispatchLiveMsgEvent;
import com.bellaza.infashion.lib.busevent.live.ShareResult;
import com.bellaza.infashion.lib.component.NetworkObserver;
import com.bellaza.infashion.lib.component.NetworkStatusHelper;
import com.bellaza.infashion.lib.constant.Const;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.pay.AliPayEvent;
import com.bellaza.infashion.lib.pay.wepay.WXPayEvent;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.infashion.lib.widget.FlexibleToast;
import com.bellaza.infashion.lib.widget.NotOverlayToast;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.delegate.event.SendMsgEvent;
import com.bellaza.lib.in.delegate.util.AudioHelper;
import com.bellaza.livecam.bean.BeanAudienceLive;
import com.bellaza.livecam.bean.BeanBaseQueryOnlineUserData;
import com.bellaza.livecam.bean.BeanConsumerAvatar;
import com.bellaza.livecam.bean.BeanLiveList;
import com.bellaza.livecam.bean.BeanLiveZanList;
import com.bellaza.livecam.bean.BeanSendStatus;
import com.bellaza.livecam.bean.BreakingNewsRunnable;
import com.bellaza.livecam.bean.HeartBeatInfo;
import com.bellaza.livecam.container.LiveAudienceAvatarContainer;
import com.bellaza.livecam.container.LiveChatInputContainer;
import com.bellaza.livecam.dialog.BannedDialog;
import com.bellaza.livecam.dialog.NetworkWarnDialog;
import com.bellaza.livecam.dialog.RewardUserDialog;
import com.bellaza.livecam.dialog.SendRedPacketDialog;
import com.bellaza.livecam.event.AudienceFollowAnchorEvent;
import com.bellaza.livecam.event.LiveAudienceFrameHideEvent;
import com.bellaza.livecam.listener.OnZanDisplayListenerImpl;
import com.bellaza.livecam.utils.ImHttpUtil;
import com.bellaza.livecam.utils.InLiveMsgCenter;
import com.bellaza.livecam.utils.LiveCamActivityLauncher;
import com.bellaza.livecam.utils.LiveShare;
import com.bellaza.livecam.utils.MergeMessage;
import com.bellaza.livecam.views.BezierView;
import com.bellaza.livecam.views.ConsumerAvatarInfoView;
import com.bellaza.livecam.views.FullScreenRepeatLayout;
import com.bellaza.livecam.views.KeybordLayout;
import com.bellaza.livecam.views.LiveContinueZanView;
import com.bellaza.livecam.views.LiveInteractFrameView;
import com.bellaza.livecam.views.LiveZanListFragment;
import com.bellaza.livecam.views.MediaController;
import com.bellaza.livecam.views.ReplayInteractFrameView;
import com.bellaza.livecam.views.SlidingLayout;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 观众端观看直播窗口
 */
@RouterPath(path = "livecam/inlive")
public class AudienceWatchLiveAct extends BaseActivity implements SlidingLayout.DrawerDragCallBack {
    /**
     * The three values bannedType can hold. bindLiveInfo compares the room's disable_comment with
     * the first two to mark a ban popup as due, and later forbid_type messages set all three.
     */
    public static final String BANNED_ALL_LIVE = "all_live";
    public static final String BANNED_CURRENT_LIVE = "curr_live";
    public static final String BANNED_RELEASE = "release_banned";
    /**
     * Period of the uiHandler what==1 loop in milliseconds: one automatic zan and one group zan
     * every 30 seconds while the page is in live mode.
     */
    protected static final long DURATION_AUTO_ZAN = 30000;
    /**
     * Values of mPlayType. bindLiveInfo sets PAGE_TYPE_REPLAY when the room reports is_finished
     * and PAGE_TYPE_LIVE otherwise, and most handlers branch on this pair.
     */
    protected static final int PAGE_TYPE_LIVE = 0;
    protected static final int PAGE_TYPE_REPLAY = 1;
    /**
     * Set true by addManualZan when a long-press burst goes past the 66-hit combo limit.
     */
    public static boolean mIsStopLongClick;
    static final String tag = AudienceWatchLiveAct.class.getSimpleName();
    int pendingOrientation;
    TextView fakeInputView;
    boolean isFirstPlay = true;
    /**
     * Highest online and history viewer counts seen so far. updateMemberCount only ever raises
     * them, and resetForSwitchLive zeroes them for the next room.
     */
    int onlineCount;
    int historyCount;
    protected PLVideoTextureView mVideoView;
    protected ImageView mIvControlLiveFrame;
    protected ImageView mIvShare;
    protected ImageView mIvClose;
    protected ImageView mIvBuy;
    protected String mCurrentLiveId;
    protected String mAnchorUid;
    protected View mViewInteractFrame;
    protected LiveInteractFrameView mLiveInteractFrame;
    /**
     * Either PAGE_TYPE_LIVE or PAGE_TYPE_REPLAY, chosen in bindLiveInfo. It stays 0, which means
     * live, until the first bind.
     */
    protected int mPlayType;
    protected ReplayInteractFrameView mReplayInteractFrame;
    protected String mVideoPath = "";
    protected String mSubTitlePath = "";
    protected FrameLayout mBgLayout;
    protected String mGroupId;// IM群组ID
    /**
     * Set while the player reports buffering, from MEDIA_INFO_BUFFERING_START until BUFFERING_END.
     * isEntering covers the span from enterLive until the first frame or audio renders.
     */
    boolean isReloading = false;
    boolean isEntering = false;
    protected FullScreenRepeatLayout mRlTopFrame;
    private int mediaCodecMode = 0;
    private int connectTimeout = 60 * 1000;
    private int cacheBufferDuration = 1000;
    private int maxCacheBufferDuration = 4000;
    /**
     * Cleared in onStop and set again in onStart. While it is false, the what==1 loop skips the
     * local zan animation and its statistics, but it still reschedules itself and still sends the
     * group zan.
     */
    private boolean isAutoZanOpened = true;
    /**
     * Heartbeat switch and period, both from the online-user query. The what==2 loop runs only
     * while the switch is exactly "1". The period is the server's seconds times 1000, so "30"
     * gives 30000 ms.
     */
    String heartBeatEnabled = "";
    int heartBeatInterval = 60 * 1000;
    protected LinearLayout mLlFootFrame;
    private boolean drawerOpened = false;
    // 侧滑
    SlidingLayout slidingLayout;
    private final String topScorePath = "client/live/topscore";
    /**
     * Ban-popup state: -1 means none pending, 0 means a popup is due, 1 means the first popup has
     * been shown, and 2 means another request came while the state was 0 or 2.
     */
    private volatile int popupWindowState = -1;
    /**
     * Main-thread handler shared by two self-rescheduling loops (what 1 for auto zan, what 2 for
     * heartbeat) and by every posted UI runnable. removeCallbacksAndMessages(null) in
     * resetForSwitchLive and onDestroy stops all of them at once.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what==1 is the auto zan tick, started by bindLiveInfo for live rooms.
            if (msg.what == 1) {
                if (isAutoZanOpened) {
                    mLiveInteractFrame.addOneZan();
                    LogUtil.i(tag, "reportGroupZan isAutoZanOpened = " + isAutoZanOpened);
                    StatisticsUtil.Umeng.onEvent(AudienceWatchLiveAct.this, R.string.um_broadcast_robotzan);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("token", LoginPrefs.getInstance(AudienceWatchLiveAct.this).getLoginData()._token);
                    contentValues.put("liveid", mCurrentLiveId);
                    StatisticsUtil.post(AudienceWatchLiveAct.this, getString(R.string.um_broadcast_robotzan), contentValues);
                }
                // The next tick is queued before any further work, so the loop keeps running
                // whether or not the zan was shown. Only clearing the handler ends it.
                Message subMsg = Message.obtain();
                subMsg.what = 1;
                sendMessageDelayed(subMsg, DURATION_AUTO_ZAN);
                // The group zan is sent on every tick, even while isAutoZanOpened is false.
                // sendGroupZan returns early until mGroupId is known.
                sendGroupZan();
            } else if (msg.what == 2) {
                // what==2 is the heartbeat, first triggered from the online-user query in
                // bindLiveInfo. It reschedules itself only inside this branch, so once the switch
                // is anything but "1" the loop stops at the next tick.
                if (!TextUtils.isEmpty(heartBeatEnabled) && heartBeatEnabled.equals("1")) {
                    BellazaAPI.instance().event();
                    HeartBeatInfo beatInfo = new HeartBeatInfo();
                    beatInfo.uid = LoginPrefs.getInstance(AudienceWatchLiveAct.this).getLoginData().id;
                    beatInfo.group_id = mGroupId;
                    beatInfo.timestamp = String.valueOf(System.currentTimeMillis());
                    beatInfo.from_name = LoginPrefs.getInstance(AudienceWatchLiveAct.this).getLoginData().name;
                    beatInfo.from_pic_url = LoginPrefs.getInstance(AudienceWatchLiveAct.this).getLoginData().avatar;
                    String json = JSON.toJSONString(beatInfo);
                    // The beat is not sent from here. It is posted as a SendMsgEvent, which this
                    // activity's own onEvent(SendMsgEvent) passes to BellazaAPI's event sender.
                    EventBus.getDefault().post(new SendMsgEvent("inlive_heartbeat", json, "inlive"));
                    Message subMsg = Message.obtain();
                    subMsg.what = 2;
                    uiHandler.sendMessageDelayed(subMsg, heartBeatInterval);
                }
            }
        }
    };
    NotOverlayToast toast;
    SendRedPacketDialog redPacketDialog;
    /**
     * The current red-packet poll. retryHandler runs it, so it must be assigned before any message
     * reaches retryHandler; sendRedPacket does both in that order.
     */
    RedPacketCheckTask task;
    // 头像信息
    ConsumerAvatarInfoView avatarInfoView;
    String location, description, streamType;
    TextView attentionView;
    // 直播信息
    BeanAudienceLive liveBean;
    private BeanAudienceLive enterResponse;
    private boolean isLiveFinished;
    private ImageView entranceView;
    LinearLayout avatarContainerLayout;
    private LiveAudienceAvatarContainer avatarContainer;
    TextView hotNumView;
    View scrollGuideView;
    // 切换视图
    View switchBgView;
    // 打赏人
    private RewardUserDialog rewardDialog;
    ViewGroup liveContainer;
    private LinearLayout hotLayout;
    String welcomeText;
    BezierView hotFollowView;
    private AudioHelper audioHelper;
    MediaController replayController;
    LiveContinueZanView continueZanView;
    /**
     * Coalesces network callbacks. While a warning is queued, further updates are ignored, so a
     * burst of type-3 updates inside the 50 ms delay yields one dialog.
     */
    private boolean refreshPending;
    private NetworkObserver networkObserver = new NetworkObserver() {
        @Override
        public void update(int type) {
            if (type == 3) {
                scheduleNetworkWarn();
            }
        }
    };
    View loadingView;
    ViewFlipper loadingFlipper;
    TextView loadingText;
    View liveFinishView;
    ImageView anchorFinishBgView;
    private HeadView anchorAvatarView;
    private TextView anchorFinishNameView;
    private TextView exitView;
    /**
     * Last heat total accepted. A server hottemp is shown only when its zongHottemp exceeds this
     * value, and addManualZan sets it to the displayed number plus one.
     */
    int hotValue;
    List<BeanLiveList.LiveInfo> liveList;
    BeanLiveList.LiveInfo currentLive;
    /**
     * Position in the current manual zan combo, from 1 to 66. It returns to 1 when the combo
     * overflows, when the combo badge finishes flying, and on a live switch.
     */
    int manualZanCount = 1;
    boolean isGiftShowing = false;
    String tipText;
    /**
     * Index into liveList of the room on screen. ontouchEnter moves it with wrap-around.
     */
    int liveIndex;
    View newbAreaView;
    private TextView newbAreaMsgView;
    private boolean hasLoadedAvatars = false;
    /**
     * True only when the change request returned more than one live and the stream is not rotated.
     * Every place that re-enables vertical switching checks it first.
     */
    boolean canVerticalSwitch;
    private String fromSource;
    /**
     * Backs the top-score list in the drawer. The fragment's click position indexes this list
     * directly, so resetItems must receive this same list in this order.
     */
    private List<BeanLiveZanList.BeanLiveZanData.BeanLiveZanEntity> zanEntities = new ArrayList<BeanLiveZanList.BeanLiveZanData.BeanLiveZanEntity>();
    LiveZanListFragment zanListFragment;
    /**
     * Set by resetForSwitchLive and cleared by bindLiveInfo. While it is set, DispatchLiveMsgEvent
     * batches are dropped.
     */
    boolean isSwitchingLive = false;
    private List<BeanBaseLiveMsg.BeanDataLiveMsg> pendingMessages = new ArrayList<BeanBaseLiveMsg.BeanDataLiveMsg>();
    private String bannedType;
    /**
     * Mirrors onResume and onStop. onPrepared starts playback only when this is false, because
     * start-on-prepared is turned off in configPlayerOptions.
     */
    boolean paused;
    /**
     * Last total zan count (zongZanCount) from the message stream. Each new total above it
     * animates the difference.
     */
    int lastZanCount;
    int pendingCount;
    int pendingIndex;
    // 输入条
    LiveChatInputContainer chatInputContainer;
    /**
     * Any message runs the current task once. The task then reschedules itself on this same
     * handler with postDelayed, which checkRedPacket's removeCallbacks(task) can cancel.
     */
    Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            task.run();
        }
    };
    /**
     * Kept as a field so checkNewLiveTip can post this same instance. It hides the newb tip 3 s
     * after the tip appears.
     */
    Runnable hideNewbAreaRunnable = new Runnable() {
        @Override
        public void run() {
            setNewbAreaVisible(false);
        }
    };

    /**
     * Views and listeners are wired first. Then either a saved bean is bound at once, or the room
     * is entered and the live list fetched. EventBus, the network warning, the audio helper and
     * the toast follow and do not wait for either request.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Registered here and unregistered in onDestroy. Between the two, the observer may call
        // scheduleNetworkWarn at any time.
        NetworkStatusHelper.getInstance().register(networkObserver);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_audience_watch_live);
        this.mCurrentLiveId = getIntent().getStringExtra("live_id");
        fromSource = getIntent().getStringExtra("from");

        slidingLayout = (SlidingLayout) findViewById(R.id.fl_live_drawer);
        // The drawer's top-score fragment comes from the layout. When it is absent,
        // zanListFragment stays null and every use of it is guarded.
        Fragment zanFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_live_zan);
        if (zanFragment instanceof LiveZanListFragment) {
            zanListFragment = (LiveZanListFragment) zanFragment;
            zanListFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes zanEntities, which the adapter holds in the same order.
                    BeanLiveZanList.BeanLiveZanData.BeanLiveZanEntity entity = zanEntities.get(position);
                    LiveCamActivityLauncher.gotoUserDetail(AudienceWatchLiveAct.this, liveBean.data.user.id, entity.uid, mCurrentLiveId, false, "用户举报");
                }
            });
        }

        fakeInputView = (TextView) findViewById(R.id.live_fake_input);
        hotFollowView = (BezierView) findViewById(R.id.iv_follow_hot);

        loadingView = findViewById(R.id.live_loading_view);
        loadingFlipper = (ViewFlipper) loadingView.findViewById(R.id.loading_switch);
        liveContainer = (ViewGroup) findViewById(R.id.live_container);
        loadingText = (TextView) loadingView.findViewById(R.id.loading_text);
        loadingView.setVisibility(View.GONE);

        mVideoView = (PLVideoTextureView) findViewById(R.id.play_video_texture_view);
        mBgLayout = (FrameLayout) findViewById(R.id.waiting_bg);

        mVideoView.setDisplayAspectRatio(2);
        avatarInfoView = (ConsumerAvatarInfoView) findViewById(R.id.view_avatar_anchor);

        mIvShare = (ImageView) findViewById(R.id.iv_live_share);
        mIvClose = (ImageView) findViewById(R.id.iv_live_close);
        mIvBuy = (ImageView) findViewById(R.id.iv_live_buy);
        entranceView = (ImageView) findViewById(R.id.activity_entrance);
        mIvControlLiveFrame = (ImageView) findViewById(R.id.iv_control_live_frame);
        mLlFootFrame = (LinearLayout) findViewById(R.id.ll_root_frame);
        mRlTopFrame = (FullScreenRepeatLayout) findViewById(R.id.rl_root_frame);
        continueZanView = (LiveContinueZanView) findViewById(R.id.continueZan_view);
        findViewById(R.id.ll_avatar_top).setClickable(true);
        // 热度
        hotNumView = (TextView) findViewById(R.id.tv_live_hot_num);
        hotLayout = (LinearLayout) findViewById(R.id.layout_live_hot);
        hotLayout.setClickable(true);
        hotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingLayout.openDrawer();
            }
        });
        slidingLayout.setCallBack(this);
        mIvControlLiveFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object frameTag = v.getTag();
                // The tag holds 1 while the frame is open and 0 while it is closed; bindLiveInfo,
                // setLiveFrameShown and LiveAudienceFrameHideEvent set it. A tap shows the frame
                // only when the tag is 0, and a non-Integer tag hides it.
                setLiveFrameShown(frameTag instanceof Integer && (Integer) frameTag == 0);
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudienceWatchLiveAct.this.finish();
            }
        });
        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLive();
            }
        });
        mIvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(liveBean.data.shop_url);
            }
        });
        hotFollowView.setAnchorView(hotLayout);
        avatarInfoView.setFollowHot(new ConsumerAvatarInfoView.OnFollowHotShow() {
            @Override
            public void showHot() {
                // The icon starts at the follow button's left edge, a quarter of the view's height
                // below its top.
                hotFollowView.addBezierZan(avatarInfoView.getX() + avatarInfoView.getWidth() - avatarInfoView.getFollowBtnWidth(),
                        avatarInfoView.getY() + avatarInfoView.getHeight() / 4, R.drawable.icon_follow_hot, true);
            }
        });
        /**
         * Begin--上下滑切换直播
         */
        this.switchBgView = findViewById(R.id.switch_live_bg);
        // The sliding layout moves liveContainer during vertical pulls and uses switchBgView
        // behind it. The pull results arrive in slidingLayoutVerticalCallback.
        slidingLayout.setSwitchLiveBg(switchBgView, this.liveContainer);
        slidingLayout.setVerticalPullCallBack(slidingLayoutVerticalCallback);
        scrollGuideView = findViewById(R.id.ll_vertical_scroll_guide);
        scrollGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollGuideView.setVisibility(View.GONE);
                // Vertical switching stays disabled while the guide shows. Dismissing the guide
                // enables it when the room list allows switching.
                if (canVerticalSwitch) {
                    slidingLayout.setDisableVerticalSwitch(false);
                }
            }
        });
        newbAreaView = findViewById(R.id.ll_live_newb_area);
        newbAreaMsgView = (TextView) findViewById(R.id.tv_newb_area_msg);
        newbAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNewbAreaVisible(false);
            }
        });
        liveFinishView = findViewById(R.id.rl_anchor_live_finish);
        liveFinishView.setClickable(true);
        anchorFinishBgView = (ImageView) findViewById(R.id.iv_anchor_live_finish_bg);
        // 头像
        anchorAvatarView = (HeadView) findViewById(R.id.hv_anchor_avatar);
        anchorFinishNameView = (TextView) findViewById(R.id.tv_anchor_live_finish_name);
        attentionView = (TextView) findViewById(R.id.tv_live_finish_attention);
        exitView = (TextView) findViewById(R.id.tv_anchor_live_finish_exit);
        /**
         * End--上下滑切换直播
         */
        // 初始化视频监听器
        initVideoViewListener();
        // A landscape recreation that still has the bean written by onSaveInstanceState binds it
        // directly. It calls neither enterLive nor the change request, so liveList stays null and
        // vertical switching stays off.
        BeanAudienceLive savedBean;
        if (savedInstanceState != null
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && (savedBean = (BeanAudienceLive) savedInstanceState.getSerializable("save_bean")) != null) {
            bindLiveInfo(savedBean);
        } else {
            // 进入直播间
            enterLive();
            // client/live/change returns the list that vertical pulls move through. Its callback
            // is independent of enterLive's, so either may finish first.
            HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/live/change");
            httpLauncher.putParam("lid", mCurrentLiveId);
            if (!TextUtils.isEmpty(fromSource)) {
                httpLauncher.putParam("from", fromSource);
            }
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object object) {
                    // Results that arrive after the activity was destroyed are dropped.
                    if (mDestroyed) {
                        return;
                    }
                    BeanLiveList result = (BeanLiveList) object;
                    if (result != null && result.data != null) {
                        liveList = result.data.items;
                        tipText = result.data.new_tips;
                        if (liveList != null && !liveList.isEmpty()) {
                            // Finds the current live's position. If the live is not in the list,
                            // currentLive stays null and liveIndex keeps its value.
                            for (int i = 0; i < liveList.size(); i++) {
                                if (TextUtils.equals(liveList.get(i).live_id, mCurrentLiveId)) {
                                    currentLive = liveList.get(i);
                                    liveIndex = i;
                                    break;
                                }
                            }
                        }
                        // isRotate reads streamType, which bindLiveInfo sets. For a rotated
                        // stream, vertical switching is left off.
                        canVerticalSwitch = liveList != null && liveList.size() > 1 && !isRotate();
                        if (canVerticalSwitch) {
                            // For the first switchable room ever, the guide is shown and its flag
                            // saved as false, instead of switching being enabled. Tapping the
                            // guide then enables it.
                            if (LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().isLiveFirstVerticalScrollGuide) {
                                showVerticalScrollGuide();
                            } else {
                                slidingLayout.setDisableVerticalSwitch(false);
                            }
                        }
                    }
                }

                @Override
                public void doFailure(int errorCode, String errorMsg) {

                }
            });
            httpLauncher.excute(BeanLiveList.class);
        }
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Any network other than WIFI shows a warning at start. Choosing the dialog's over button
        // stops the stream and leaves the page.
        if (!"WIFI".equals(HttpUtils.getCurrentNetType(this))) {
            final NetworkWarnDialog dialog = new NetworkWarnDialog(this);
            dialog.show();
            dialog.setOverClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (mVideoView != null) {
                        mVideoView.stopPlayback();
                        AudienceWatchLiveAct.this.finish();
                    }
                }
            });
        }
        // audioHelper's onCreate here is paired with its onDestroy in this activity's onDestroy.
        audioHelper = AudioHelper.get(this);
        audioHelper.onCreate();
        audioHelper.resetVolume();
        toast = new NotOverlayToast(this);
    }

    @Override
    public boolean enableLoadingPage() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the player that onStop paused. The replay controller is shown again on return.
        mVideoView.start();
        paused = false;
        if (replayController != null) {
            replayController.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stopping pauses playback and local auto zan. quitLive is sent only when the activity is
     * finishing, so the viewer leaves the room on exit but not when the page is only sent to the
     * background.
     */
    @Override
    public void onStop() {
        super.onStop();
        mVideoView.pause();
        paused = true;
        isAutoZanOpened = false;
        LogUtil.e(tag, "info =  + onStop");
        if (isFinishing()) {
            quitLive();
        }
    }

    /**
     * Tells the server that the viewer left mCurrentLiveId, and ignores the result. ontouchEnter
     * calls this before moving mCurrentLiveId, so the old room's id is the one sent.
     */
    final void quitLive() {
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/live/quit");
        httpLauncher.putParam("lid", mCurrentLiveId);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {

            }
        });
        httpLauncher.excute(BaseBean.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        isAutoZanOpened = true;
        LogUtil.e(tag, "info =  + onStart");
    }

    /**
     * Releases everything tied to this page. Removing all uiHandler and retryHandler messages ends
     * the auto zan, heartbeat and red-packet loops, which otherwise keep reposting themselves.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkStatusHelper.getInstance().unregister(networkObserver);
        mVideoView.stopPlayback();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        uiHandler.removeCallbacksAndMessages(null);
        retryHandler.removeCallbacksAndMessages(null);
        if (mLiveInteractFrame != null) {
            mLiveInteractFrame.destroy();
        }
        if (mReplayInteractFrame != null) {
            mReplayInteractFrame.stop();
        }
        audioHelper.onDestroy();
    }

    /**
     * 切到移动网络时提示
     */
    private void scheduleNetworkWarn() {
        // Only the first call in a 50 ms window schedules the dialog. refreshPending is cleared
        // when the runnable runs, just before the dialog shows.
        if (!refreshPending) {
            refreshPending = true;
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshPending = false;
                    final NetworkWarnDialog dialog = new NetworkWarnDialog(AudienceWatchLiveAct.this);
                    dialog.show();
                    dialog.setOverClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (mVideoView != null) {
                                mVideoView.stopPlayback();
                                AudienceWatchLiveAct.this.finish();
                            }
                        }
                    });
                }
            }, 50);
        }
    }

    /**
     * 展示红包
     */
    private void showRedPacketDialog() {
        // The dialog is created once and reused. fetchBalance refreshes its balance on every call,
        // and the listener is set again each time.
        if (redPacketDialog == null) {
            redPacketDialog = new SendRedPacketDialog(this);
        }
        redPacketDialog.fetchBalance();
        redPacketDialog.show();
        redPacketDialog.setOnOptionClickListener(new SendRedPacketDialog.OnOptionClickListener() {
            @Override
            public void recharge(String value) {
            }

            @Override
            public void send(String valueIndex, String value) {
                sendRedPacket(valueIndex, value);
            }

            // Closing the recharge step reopens the red-packet dialog.
            @Override
            public void rechargeClose() {
                if (redPacketDialog != null) {
                    redPacketDialog.show();
                }
            }
        });
    }

    /**
     * Sends a red packet for this live. On success it starts the status poll through retryHandler,
     * closes the send dialog and shows a receipt. The receipt shows value divided by 100, so "500"
     * shows as 5.0.
     */
    private void sendRedPacket(String valueIndex, final String value) {
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/redpacket/send");
        httpLauncher.putParam("lid", mCurrentLiveId);
        httpLauncher.putParam("value_index", valueIndex);
        httpLauncher.putParam("value", value);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                BeanSendStatus result = (BeanSendStatus) object;
                if (result == null) {
                    return;
                }
                if (result.succ && result.data != null) {
                    // 轮询红包状态
                    task = new RedPacketCheckTask(result.data.trade_id,
                            result.data.times, result.data.interval);
                    // The empty message runs task.run once. That run sends the first check and
                    // queues the rest.
                    retryHandler.sendEmptyMessage(0);
                    redPacketDialog.dismiss();

                    SendRedPacketDialog dialog = new SendRedPacketDialog(AudienceWatchLiveAct.this);
                    dialog.showSendSuccessTipDialog(Float.parseFloat(value) / 100f,
                            result.data.trade_time, result.data.trade_no);
                } else {
                    // A refused request shows the server's msg and starts no poll.
                    toast.toastShow(result.msg, 0);
                }
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {
                showToastTips(errorMsg);
            }
        });
        httpLauncher.excute(BeanSendStatus.class);
    }

    /**
     * Writes the tip to the log under this class's tag. The player error handler and
     * sendRedPacket's failure path both go through here.
     */
    private static void showToastTips(String tips) {
        LogUtil.e(tag, "showToastTips =  " + tips);
    }

    /**
     * Sends one status check for tradeId. A successful answer removes the pending poll run, so no
     * further checks follow. A failed or unsuccessful answer leaves the poll running until its
     * retry limit.
     */
    private void checkRedPacket(String tradeId) {
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/redpacket/check");
        httpLauncher.putParam("trade_id", tradeId);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                BaseBean result = (BaseBean) object;
                if (result != null && result.succ) {
                    // 停止轮询
                    retryHandler.removeCallbacks(task);
                }
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {

            }
        });
        httpLauncher.excute(BaseBean.class);
    }

    /**
     * Shows or hides the newb tip. The text comes from tipText only when showing and only when
     * tipText is non-empty; otherwise the previous text stays.
     */
    private void setNewbAreaVisible(boolean show) {
        if (newbAreaView != null) {
            if (show) {
                if (newbAreaView.getVisibility() != View.VISIBLE) {
                    newbAreaView.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(tipText)) {
                    newbAreaMsgView.setText(tipText);
                }
            } else {
                if (newbAreaView.getVisibility() == View.VISIBLE) {
                    newbAreaView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows or hides the finish page. The arrow on it appears only when the page is shown and
     * vertical switching is allowed.
     */
    private void setFinishViewVisible(boolean show) {
        if (liveFinishView != null) {
            if (show) {
                if (liveFinishView.getVisibility() != View.VISIBLE) {
                    liveFinishView.setVisibility(View.VISIBLE);
                }
            } else {
                if (liveFinishView.getVisibility() == View.VISIBLE) {
                    liveFinishView.setVisibility(View.GONE);
                }
            }
            if (show && canVerticalSwitch) {
                show = true;
            } else {
                show = false;
            }
            View arrowView = findViewById(R.id.iv_live_finish_arrow);
            if (arrowView != null) {
                if (show) {
                    if (arrowView.getVisibility() != View.VISIBLE) {
                        arrowView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (arrowView.getVisibility() == View.VISIBLE) {
                        arrowView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 显示直播结束页
     */
    private void showLiveFinish(final BeanAudienceLive live) {
        // Fills the finish page from live.data.user. Without a user, only the page itself is
        // shown; no follow handler, cover, avatar, name or exit handler is set.
        setNewbAreaVisible(false);
        setFinishViewVisible(true);
        if (live.data.user != null) {
            attentionView.setSelected(live.data.user.is_watch);
            if (attentionView.isSelected()) {
                attentionView.setText(R.string.business_followed);
            } else {
                attentionView.setText(R.string.live_finish_attention);
            }
            // The button flips first, and followAnchor then sends the action for the new state.
            // followAnchor flips it back if the request is refused or fails.
            attentionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attentionView.setSelected(!attentionView.isSelected());
                    if (attentionView.isSelected()) {
                        attentionView.setText(R.string.business_followed);
                    } else {
                        attentionView.setText(R.string.live_finish_attention);
                    }
                    followAnchor(live.data.user.id);
                }
            });
            // The cover is loaded at 276 dp square, center-cropped, as the finish-page background.
            if (!TextUtils.isEmpty(live.data.cover_url)) {
                Glide.with(this).asBitmap().load(live.data.cover_url)
                        .placeholder(R.drawable.busniness_lib_photopicker_placeholder_photo)
                        .override(DisplayUtil.dip2px(this, 276), DisplayUtil.dip2px(this, 276))
                        .centerCrop()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap>
                                    transition) {
                                if (resource != null) {
                                    anchorFinishBgView.setImageBitmap(resource);
                                }
                            }
                        });
            }
            if (!TextUtils.isEmpty(live.data.user.avatar)) {
                anchorAvatarView.setHeadIcon(live.data.user.avatar);
                // Verified takes precedence over talent when both flags are set.
                if (live.data.user.in_verified) {
                    anchorAvatarView.setVipIcon(HeadView.TYPE.VERIFY);
                } else if (live.data.user.is_talent) {
                    anchorAvatarView.setVipIcon(HeadView.TYPE.TALENT);
                } else {
                    anchorAvatarView.setVipIcon(HeadView.TYPE.NONE);
                }
            }
            if (!TextUtils.isEmpty(live.data.user.name)) {
                // EditTextUtil.StringLimit limits the name to 14.
                anchorFinishNameView.setText(EditTextUtil.StringLimit(live.data.user.name, 14));
            }
            exitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 结束页关注/取消关注主播
     */
    private void followAnchor(String uid) {
        // The watch statistic is posted on every tap, for both follow and unfollow, before the
        // request goes out.
        reportWatchStat(mCurrentLiveId, LoginPrefs.getInstance(this).getLoginData()._token);
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/user/watch");
        // The selected state, already flipped by the click, decides the action: selected sends
        // "watch", otherwise "cancel".
        String action = attentionView.isSelected() ? "watch" : "cancel";
        httpLauncher.putParam("type", "interest");
        if (attentionView.isSelected()) {
            StatisticsUtil.Umeng.onEvent(R.string.um_broadcast_clickattention);
        }
        httpLauncher.putParam("uid", uid);
        httpLauncher.putParam("action", action);
        httpLauncher.putParam("from_page", "live");
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                BaseBean bean = (BaseBean) result;
                // Toasts and the flip back happen only while the finish page is still visible.
                // liveBean then takes the button's final state either way.
                if (liveFinishView.getVisibility() == View.VISIBLE) {
                    if (bean.succ) {
                        ToastUtil.showTextLong(AudienceWatchLiveAct.this, attentionView.isSelected() ? R.string.attention_success : R.string.attantioned);
                    } else {
                        // A refused request flips the button back.
                        attentionView.setSelected(!attentionView.isSelected());
                        attentionView.setText(attentionView.isSelected() ? R.string.business_followed : R.string.live_finish_attention);
                        ToastUtil.showTextLong(AudienceWatchLiveAct.this, !TextUtils.isEmpty(bean.msg) ? bean.msg : getString(R.string.attention_failure));
                    }
                }
                // The cached live bean takes the button's follow state.
                if (liveBean != null && liveBean.data != null && liveBean.data.user != null) {
                    liveBean.data.user.is_watch = attentionView.isSelected();
                }
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {
                // A network failure also flips the button back. liveBean is not updated in this
                // branch.
                if (liveFinishView.getVisibility() == View.VISIBLE) {
                    attentionView.setSelected(!attentionView.isSelected());
                    attentionView.setText(attentionView.isSelected() ? R.string.attantioned : R.string.live_finish_attention);
                    ToastUtil.showTextLong(AudienceWatchLiveAct.this, getString(R.string.http_net_falure) + errorCode);
                }
            }
        });
        httpLauncher.excute(BaseBean.class);
    }

    final void sendGroupZan() {
        // Nothing is sent before bindLiveInfo has set the IM group id. The call's result is
        // ignored.
        if (TextUtils.isEmpty(mGroupId)) {
            return;
        }
        ImHttpUtil.doGroupZanToAnchorLive(AudienceWatchLiveAct.this, new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
            }

            @Override
            public void doFailure(int errorCode, String errMsg) {
            }
        },
                mGroupId
        );
    }

    /**
     * 配置播放器
     *
     * @param isLiveStreaming 是否直播
     */
    private void configPlayerOptions(boolean isLiveStreaming) {
        // 默认参数
        AVOptions av = new AVOptions();

        // 解码方式
        av.setInteger("mediacodec", mediaCodecMode);
        // 连接超时时间
        av.setInteger("timeout", connectTimeout);

        // Live streams turn on live-streaming and delay-optimization. Replays set live-streaming
        // to 0 and leave delay-optimization unset. Buffering uses the 1000 ms and 4000 ms limits
        // from the fields.
        if (isLiveStreaming) {
            // 直播模式
            av.setInteger("live-streaming", 1);
            av.setInteger("delay-optimization", 1);
        } else {
            av.setInteger("live-streaming", 0);
        }
        // buffer缓冲区大小
        av.setInteger("cache-buffer-duration", cacheBufferDuration);
        av.setInteger("max-cache-buffer-duration", maxCacheBufferDuration);
        // 准备时不启动
        av.setInteger("start-on-prepared", 0);
        // 获取帧超时时间
        av.setInteger("get-av-frame-timeout", 60 * 1000);
        // 设置参数
        mVideoView.setAVOptions(av);
    }

    /**
     * 初始化视频监听器
     */
    private void initVideoViewListener() {
        // start-on-prepared is 0 in configPlayerOptions, so playback begins here, and only when
        // the page is not stopped. Otherwise onResume starts it.
        mVideoView.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer mp) {
                if (!paused) {
                    mVideoView.start();
                }
                // Replay danmaku start together with the video, from the mSubTitlePath that
                // bindLiveInfo set.
                if (mPlayType == PAGE_TYPE_REPLAY) {
                    mReplayInteractFrame.startReplayDanmaku(mSubTitlePath);
                }
            }
        });
        mVideoView.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer plMediaPlayer) {
                // A replay that ends stays ended. A live stream that completes goes to
                // resumePlayback, which either shows the finish page or reconnects after 3 s.
                if (mPlayType == PAGE_TYPE_REPLAY) {
                    return;
                }
                resumePlayback();
            }
        });
        mVideoView.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer mp, int errorCode) {
                // Each code only logs a tip through showToastTips; no retry is made here.
                switch (errorCode) {
                    case -875574520:
                        showToastTips("\u64ad\u653e\u8d44\u6e90\u4e0d\u5b58\u5728!");
                        break;
                    case -825242872:
                        showToastTips("\u672a\u6388\u6743\uff0c\u64ad\u653e\u4e00\u4e2a\u7981\u64ad\u7684\u6d41!");
                        break;
                    case -541478725:
                        showToastTips("\u7a7a\u7684\u64ad\u653e\u5217\u8868!");
                        break;
                    case -5:
                        showToastTips("\u7f51\u7edc\u5f02\u5e38!");
                        break;
                    case -2:
                        showToastTips("\u65e0\u6548\u7684 URL");
                        break;
                    case -111:
                        showToastTips("\u670d\u52a1\u5668\u62d2\u7edd\u8fde\u63a5!");
                        break;
                    case -110:
                        showToastTips("\u8fde\u63a5\u8d85\u65f6!");
                        break;
                    case -11:
                        showToastTips("\u4e0e\u670d\u52a1\u5668\u8fde\u63a5\u65ad\u5f00!");
                        break;
                    case -2002:
                        showToastTips("\u8bfb\u53d6\u6570\u636e\u8d85\u65f6!");
                        break;
                    case -2001:
                        showToastTips("\u64ad\u653e\u5668\u51c6\u5907\u8d85\u65f6!");
                        break;
                    default:
                        showToastTips("\u672a\u77e5\u9519\u8bef!");
                        break;
                }
                return false;
            }
        });
        mVideoView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
                switch (what) {
                    // The first rendered frame or audio ends the entering and first-play states
                    // and hides the loading view.
                    case PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    case PLMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                        isEntering = false;
                        isFirstPlay = false;
                        loadingFlipper.stopFlipping();
                        loadingView.setVisibility(View.GONE);
                        break;
                    // Buffering shows the loading animation without text, until BUFFERING_END
                    // hides it.
                    case PLMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        isReloading = true;
                        showLoading(null);
                        break;
                    case PLMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        isReloading = false;
                        loadingFlipper.stopFlipping();
                        loadingView.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        mVideoView.setOnVideoSizeChangedListener(new PLMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height) {
                // Zero-sized reports are skipped. The view is sized against a 1280x720 box. A
                // video wider than 16:9 keeps height 720, so 1920x800 (ratio 2.4) becomes
                // 1728x720. Any other video keeps width 1280, so 720x1280 (ratio 0.5625) becomes
                // 1280x2275.
                if (width * height != 0L) {
                    if ((double) 1280 / 720 < (double) width / height) {
                        int viewHeight = 720;
                        int viewWidth = Double.valueOf(viewHeight * ((double) width / height)).intValue();

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                        params.gravity = Gravity.CENTER;
                        mVideoView.setLayoutParams(params);
                    } else {
                        int viewWidth = 1280;
                        int viewHeight = Double.valueOf(viewWidth / ((double) width / height)).intValue();

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                        params.gravity = Gravity.CENTER;
                        mVideoView.setLayoutParams(params);
                    }
                }
            }
        });
    }

    /**
     * 直播结束则显示结束页，否则重新拉流
     */
    final void resumePlayback() {
        // Only live mode acts here; a replay reaches neither branch.
        if (PAGE_TYPE_LIVE == mPlayType) {
            // isLiveFinished comes from the last dispatched message batch. A finished live shows
            // its finish page from liveBean and stops the stream.
            if (isLiveFinished) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLiveFinish(liveBean);
                        // 停止播放
                        mVideoView.stopPlayback();
                    }
                });
            } else {
                // Otherwise the same path is reopened after 3 s, and the loading view stays until
                // rendering starts. The finish page is hidden in case it was showing.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVideoView.stopPlayback();
                        mVideoView.setVideoPath(mVideoPath);
                        mVideoView.start();
                        setFinishViewVisible(false);
                        showLoading(null);
                    }
                }, 3000);
            }
        }
    }

    /**
     * A null or empty text hides the text line, leaving only the flipping animation.
     */
    private void showLoading(String text) {
        loadingFlipper.startFlipping();
        if (!TextUtils.isEmpty(text)) {
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(text);
        } else {
            loadingText.setVisibility(View.GONE);
        }
        loadingText.setText(text);
        loadingFlipper.setBackgroundResource(R.drawable.live_loading_bg);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading view 200 ms later on uiHandler, so resetForSwitchLive clearing uiHandler
     * also cancels a pending hide.
     */
    private void postHideLoading() {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingFlipper.stopFlipping();
                loadingView.setVisibility(View.GONE);
            }
        }, 200);
    }

    /**
     * Requests the room for mCurrentLiveId with the loading view showing. A normal answer goes to
     * bindLiveInfo, code 20702 goes to the finish page, and a failure gives a centered toast.
     */
    final void enterLive() {
        isEntering = true;

        loadingFlipper.startFlipping();
        loadingView.setVisibility(View.VISIBLE);
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/live/enter");
        httpLauncher.putParam("lid", mCurrentLiveId);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object result) {
                if (mDestroyed) {
                    return;
                }
                // resetForSwitchLive disabled vertical switching. It is enabled again here, on
                // success or failure, unless switching is not allowed or the guide is still
                // showing.
                if (canVerticalSwitch && scrollGuideView.getVisibility() == View.GONE) {
                    slidingLayout.setDisableVerticalSwitch(false);
                }
                if (result != null) {
                    enterResponse = (BeanAudienceLive) result;
                    if (enterResponse.succ && enterResponse.data != null) {
                        // With code 20702, the room is bound only as far as the finish page and
                        // avatar. No player path, interaction frame or loops are set up.
                        if ("20702".equals(enterResponse.code)) {
                            // 直播已结束
                            liveBean = enterResponse;
                            showLiveFinish(enterResponse);
                            bindAnchorAvatar();
                        } else {
                            bindLiveInfo(enterResponse);
                        }
                    } else {
                        // An unsuccessful answer shows its msg in a toast, or the default text
                        // when msg is empty.
                        String msg = enterResponse.msg;
                        // 提示失败
                        if (TextUtils.isEmpty(msg)) {
                            msg = "获取失败";
                        }
                        FlexibleToast.Builder builder = new FlexibleToast.Builder(getApplicationContext())
                                .setFirstText(msg)
                                .setGravity(Gravity.CENTER);
                        BaseApplication.getInstance().toastShowByBuilder(builder);
                    }
                }
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {
                if (canVerticalSwitch && scrollGuideView.getVisibility() == View.GONE) {
                    slidingLayout.setDisableVerticalSwitch(false);
                }
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "获取失败";
                }
                // 提示失败
                FlexibleToast.Builder builder = new FlexibleToast.Builder(getApplicationContext())
                        .setFirstText(errorMsg)
                        .setGravity(Gravity.CENTER);
                BaseApplication.getInstance().toastShowByBuilder(builder);
            }
        });
        httpLauncher.excute(BeanAudienceLive.class);
    }

    /**
     * 绑定获取到的直播信息
     *
     * @param result 返回直播信息
     */
    private void bindLiveInfo(final BeanAudienceLive result) {
        // Sets up the page for one room. It is called once per enter, and after a recreation with
        // a saved bean. Each call adds views to mLlFootFrame, liveContainer and
        // avatarContainerLayout, which resetForSwitchLive removes before the next enter.
        isSwitchingLive = false;
        liveBean = result;
        // A room still broadcasting plays as live, with the buy button shown when it has a
        // shop_url. A finished room plays as replay without the button.
        if (!result.data.is_finished) {
            mPlayType = PAGE_TYPE_LIVE;

            // 购买按钮
            if (!TextUtils.isEmpty(liveBean.data.shop_url)) {
                mIvBuy.setVisibility(View.VISIBLE);
            } else {
                mIvBuy.setVisibility(View.GONE);
            }
        } else {
            mPlayType = PAGE_TYPE_REPLAY;
            mIvBuy.setVisibility(View.GONE);
        }
        // These fields feed later steps: mVideoPath for reconnects, mGroupId for group zan and
        // heartbeats, location and description for the drawer, and welcomeText for the first chat
        // line.
        mVideoPath = liveBean.data.live_url;
        mSubTitlePath = liveBean.data.subtitle_url;
        mGroupId = liveBean.data.im_number;
        location = liveBean.data.location;
        description = liveBean.data.desc;
        welcomeText = liveBean.data.welcome;
        bannedType = liveBean.data.disable_comment;
        streamType = result.data.stream_type;

        // A rotated stream forces landscape and disables vertical switching.
        if (isRotate()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            slidingLayout.setDisableVerticalSwitch(true);
        }
        // A room that already bans comments marks a popup as due; no dialog is shown here.
        if (TextUtils.equals(bannedType, BANNED_CURRENT_LIVE) || TextUtils.equals(bannedType, BANNED_ALL_LIVE)) {
            setNeedPopupWindow();
        } else {
            setNoPopupWindow();
        }
        if (liveBean.data.is_finished) {
            configPlayerOptions(false);
        } else {
            configPlayerOptions(true);
        }

        // Only the path is set here; onPrepared starts playback.
        mVideoView.setVideoPath(mVideoPath);
        avatarInfoView.setIsShowOnlineNum(liveBean.data.show_online_num);
        View scrollListView;
        // Replay gets its own frame with a media controller and hides the hot layout. The
        // controller is excluded from horizontal drawer scrolling.
        if (mPlayType == PAGE_TYPE_REPLAY) {
            findViewById(R.id.tv_live_audience_watch_replay).setVisibility(View.VISIBLE);
            mViewInteractFrame = View.inflate(AudienceWatchLiveAct.this, R.layout.layout_audience_watch_replay_interact_frame, null);
            mReplayInteractFrame = new ReplayInteractFrameView(this, mViewInteractFrame, mCurrentLiveId, liveBean.data.user.id);
            mIvControlLiveFrame.setVisibility(View.GONE);
            mIvShare.setVisibility(View.VISIBLE);
            // The share icon is raised 50 dp from the bottom and, in rotated rooms, set 14 dp from
            // the right.
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) mIvShare.getLayoutParams();
            layoutParams1.bottomMargin = DisplayUtil.dip2px(this, 50);
            if (isRotate()) {
                layoutParams1.rightMargin = DisplayUtil.dip2px(this, 14);
            }
            mIvShare.setLayoutParams(layoutParams1);
            replayController = (MediaController) mViewInteractFrame.findViewById(R.id.audience_watch_replay_mediacontroller);
            hotLayout.setVisibility(View.GONE);
            slidingLayout.addHorizontalScrollBlackList(replayController);
            scrollListView = mReplayInteractFrame.getChatListView();
        } else {
            findViewById(R.id.tv_live_audience_watch_replay).setVisibility(View.GONE);
            mViewInteractFrame = View.inflate(AudienceWatchLiveAct.this, R.layout.layout_audience_watch_live_interact_frame, null);
            mLiveInteractFrame = new LiveInteractFrameView(this, mViewInteractFrame, mCurrentLiveId,
                    mGroupId, liveBean.data.user.id);
            // When a shop button shows in portrait, the like view gets a 208 dp bottom margin.
            if (!TextUtils.isEmpty(liveBean.data.shop_url) && !isRotate()) {
                mLiveInteractFrame.setLikeViewBottomMargin(DisplayUtil.dip2px(getBaseContext(), 208));
            }
            mIvControlLiveFrame.setVisibility(View.VISIBLE);
            mIvShare.setVisibility(View.VISIBLE);
            // Tag 1 records the frame as open, matching the opened icon.
            mIvControlLiveFrame.setTag(1);
            mIvControlLiveFrame.setImageResource(R.drawable.icon_live_audience_watch_control_frame_opened);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The chat input is built in code, pinned to the bottom of liveContainer, and removed
            // again by resetForSwitchLive.
            chatInputContainer = new LiveChatInputContainer(AudienceWatchLiveAct.this);
            chatInputContainer.setChatGroupId(mGroupId);
            chatInputContainer.setLiveId(mCurrentLiveId);
            View inputView = chatInputContainer.getView();
            inputView.setLayoutParams(layoutParams);
            liveContainer.addView(inputView);
            chatInputContainer.setCommentHot(new LiveChatInputContainer.OnCommentHotShow() {
                @Override
                public void showHot(int totalWidth) {
                    // The hot icon flies 400 ms later from 10 dp left of the chat area's right
                    // edge, one input height above the input view.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mLiveInteractFrame != null) {
                                hotFollowView.addBezierZan(mLiveInteractFrame.getChatWidth() - DisplayUtil.dip2px(AudienceWatchLiveAct.this, 10),
                                        fakeInputView.getY() - fakeInputView.getHeight(), R.drawable.icon_comment_hot, false);
                            }
                        }
                    }, 400);
                }
            });
            chatInputContainer.addSendOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The container dispatches the viewer's own comment itself (sendText); here
                    // the input closes and the chat goes to its newest line.
                    chatInputContainer.hideView();
                    mLiveInteractFrame.stopViewMode();
                }
            });
            fakeInputView.setVisibility(View.VISIBLE);
            fakeInputView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatInputContainer != null) {
                        chatInputContainer.showView();
                    }
                }
            });
            // The real input and the fake input swap with the keyboard: when the keyboard shows,
            // the fake one hides, and when it hides, the fake one shows.
            KeybordLayout keybordLayout = (KeybordLayout) findViewById(R.id.live_scollview);
            keybordLayout.setInputView(this, inputView, new KeybordLayout.OnKeybordChangeListner() {
                @Override
                public void onKeybordShow() {
                    fakeInputView.setVisibility(View.GONE);
                }

                @Override
                public void onKeybordHide() {
                    fakeInputView.setVisibility(View.VISIBLE);
                }
            });
            ((KeybordLayout) findViewById(R.id.live_scollview)).setNotificationKeyBoardChange(slidingLayout);

            avatarContainerLayout = (LinearLayout) findViewById(R.id.ll_container_avatar);
            avatarContainer = new LiveAudienceAvatarContainer(AudienceWatchLiveAct.this, mCurrentLiveId);
            // Up to 20 viewer avatars are shown, and the avatar row is excluded from horizontal
            // drawer scrolling.
            avatarContainer.setVisibleCount(20);
            avatarContainerLayout.addView(avatarContainer.getView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            slidingLayout.addHorizontalScrollBlackList(avatarContainerLayout);
            scrollListView = mLiveInteractFrame.getChatListView();
            hotLayout.setVisibility(View.VISIBLE);
        }
        // The chat list of either frame goes on the vertical-scroll blacklist.
        if (scrollListView != null) {
            slidingLayout.addVertitalScrollBlackList(scrollListView);
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLlFootFrame.addView(mViewInteractFrame, layoutParams);
        // Replay hands seeking to the controller. Live starts with isLiveFinished false.
        if (mPlayType == PAGE_TYPE_REPLAY) {
            mVideoView.setMediaController(replayController);
        } else {
            isLiveFinished = false;
        }
        bindAnchorAvatar();
        // The entrance icon appears only in portrait, and only when the window has both a url and
        // an icon.
        if (!isRotate() && entranceView != null) {
            boolean isShopUrling = liveBean != null && liveBean.data != null
                    && liveBean.data.window != null && !TextUtils.isEmpty(liveBean.data.window.url)
                    && !TextUtils.isEmpty(liveBean.data.window.icon);
            if (!isShopUrling) {
                entranceView.setVisibility(View.GONE);
                entranceView.setOnClickListener(null);
            } else {
                entranceView.setVisibility(View.VISIBLE);
                // Width and height arrive as strings, are halved, then converted from dp: "120"
                // and "80" give 60 dp by 40 dp. Integer halving drops the remainder, so "121" also
                // gives 60.
                int width = 0, height = 0;
                try {
                    width = Integer.parseInt(liveBean.data.window.width);
                    height = Integer.parseInt(liveBean.data.window.height);
                    width = DisplayUtil.dip2px(this, width / 2);
                    height = DisplayUtil.dip2px(this, height / 2);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Glide.with(this).load(liveBean.data.window.icon).override(width, height).into(entranceView);
                entranceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWebPage(liveBean.data.window.url);
                    }
                });
            }
        }
        // The online-user query fills member counts, avatars, heat and the opening chat lines, and
        // starts the heartbeat. It runs for replays too.
        ImHttpUtil.gotoQueryOnlineUser(AudienceWatchLiveAct.this,
                new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                BeanBaseQueryOnlineUserData result = (BeanBaseQueryOnlineUserData) object;
                if (result != null && result.data != null) {
                    updateMemberCount(result.data.curr_user_num,
                            result.data.all_user_num);
                    // toAvatarMessages places the viewer first.
                    setLiveOnLineAvatarList(toAvatarMessages(result.data.user_list));
                    if (mPlayType == PAGE_TYPE_LIVE) {
                        showHotInfo(result.data.hottemp_num);
                        // The welcome (1106, when the live has one) and the viewer's own arrival
                        // (1003) open the chat.
                        List<BeanBaseLiveMsg.BeanDataLiveMsg> msgs = new ArrayList<BeanBaseLiveMsg.BeanDataLiveMsg>();
                        BeanBaseLiveMsg.BeanDataLiveMsg msg;
                        if (!TextUtils.isEmpty(welcomeText)) {
                            msg = new BeanBaseLiveMsg.BeanDataLiveMsg<>();
                            msg.from_name = LoginPrefs.getInstance(AudienceWatchLiveAct.this).getLoginData().name;
                            msg.text = welcomeText;
                            msg.type = "1106";
                            msgs.add(msg);
                        }
                        msg = new BeanBaseLiveMsg.BeanDataLiveMsg<>();
                        msg.from_name = LoginPrefs.getInstance(AudienceWatchLiveAct.this).getLoginData().name;
                        msg.type = "1003";
                        msgs.add(msg);
                        if (mLiveInteractFrame != null) {
                            mLiveInteractFrame.setLiveChatList(msgs);
                        }
                    } else if (!TextUtils.isEmpty(result.data.hottemp_num)) {
                        avatarInfoView.setHotCount(result.data.hottemp_num);
                    }
                    try {
                        // The interval arrives in seconds; a non-numeric one starts no heartbeat.
                        heartBeatInterval = Integer.valueOf(result.data.im_heartbeat_interval) * 1000;
                        heartBeatEnabled = result.data.im_heartbeat_switch;
                        // what==2 checks the switch. With "1", the first beat goes out now and
                        // then repeats every heartBeatInterval.
                        uiHandler.sendEmptyMessage(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void doFailure(int errorCode, String errMsg) {
                onQueryOnlineUserFailed();
            }
        },
        mGroupId, "20");
        // System notices are timed from the moment of binding. scheduleBreakingNews needs the live
        // frame, so replays get none.
        if (result.data.sys_notice != null && result.data.sys_notice.size() > 0) {
            scheduleBreakingNews(result.data.sys_notice);
        }

        // Live rooms get tap and hold zan on the top frame: a tap adds one, and a hold repeats
        // every 250 ms. Replay removes both handlers.
        if (mPlayType == PAGE_TYPE_LIVE) {

            mRlTopFrame.setDispalyListener(new OnZanDisplayListenerImpl(this));
            //实例锚点
            continueZanView.setAnchorView(hotNumView);
            continueZanView.setZanFlyFinish(new LiveContinueZanView.ZanFlyFinish() {
                @Override
                public void zanFlyEnd() {
                    // The combo restarts at 1 once the badge finishes.
                    manualZanCount = 1;
                    // The badge's flight stopped the hearts at the finger; they show again.
                    continueZanView.setIsStopClick(false);
                }
            });

            mRlTopFrame.setRepeatListener(new FullScreenRepeatLayout.RepeatListener() {
                @Override
                public void onRepeat(View view, long duration, int repeatCount) {
                    // Each repeat from a hold counts as a long-press zan, so passing the limit
                    // sets mIsStopLongClick.
                    addManualZan(true);
                }
            }, 250);
            mRlTopFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addManualZan(false);
                }
            });

        } else {
            // 回放
            mRlTopFrame.setDispalyListener(null);
            continueZanView.setZanFlyFinish(null);
            mRlTopFrame.setOnClickListener(null);
            mRlTopFrame.setRepeatListener(null, 250);
        }
        // Starts the auto zan loop at once; after that it ticks every DURATION_AUTO_ZAN.
        if (mPlayType == PAGE_TYPE_LIVE) {
            Message subMsg = Message.obtain();
            subMsg.what = 1;
            uiHandler.sendMessage(subMsg);
        }
    }

    /**
     * Each notice that has both time and value is posted to the chat list after time seconds, so
     * "5" shows it 5000 ms after binding. resetForSwitchLive clears uiHandler, so notices not yet
     * shown are dropped on a switch.
     */
    private void scheduleBreakingNews(List<BeanAudienceLive.LiveBean.BreakingNewsBean> list) {
        for (final BeanAudienceLive.LiveBean.BreakingNewsBean breakingNewsBean : list) {
            if (breakingNewsBean != null) {
                if (!TextUtils.isEmpty(breakingNewsBean.time) && !TextUtils.isEmpty(breakingNewsBean.value)) {
                    int millis = Integer.parseInt(breakingNewsBean.time) * 1000;
                    if (uiHandler != null) {
                        if (mLiveInteractFrame != null && mLiveInteractFrame.getChatListContainer() != null) {
                            uiHandler.postDelayed(new BreakingNewsRunnable(mLiveInteractFrame.getChatListContainer(), breakingNewsBean.value), millis);
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示主播头像信息
     */
    private void bindAnchorAvatar() {
        // Does nothing when the room has no user. Otherwise it records mAnchorUid, which follow
        // events are matched against.
        if (liveBean.data.user != null) {
            BeanConsumerAvatar beanConsumerAvatar = new BeanConsumerAvatar();
            if (liveBean.data.user != null) {
                mAnchorUid = liveBean.data.user.id;
            }
            beanConsumerAvatar.uid = liveBean.data.user.id;
            beanConsumerAvatar.avatar = liveBean.data.user.avatar;
            beanConsumerAvatar.name = liveBean.data.user.name;
            beanConsumerAvatar.hasFollow = liveBean.data.user.is_watch;

            avatarInfoView.setAvatarData(beanConsumerAvatar);
            avatarInfoView.setLiveId(mCurrentLiveId);
            avatarInfoView.setFollowType("interest");
            avatarInfoView.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(AudienceFollowAnchorEvent event) {
        if (event == null) {
            return;
        }
        // Only follow changes for this room's anchor update the avatar view and liveBean. A new
        // follow also posts the watch statistic.
        if (event.mUid.equals(mAnchorUid)) {
            avatarInfoView.updateFollowStatus(event.mIsNowFollowed);
            liveBean.data.user.is_watch = event.mIsNowFollowed;
            if (event.mIsNowFollowed) {
                reportWatchStat(mCurrentLiveId, LoginPrefs.getInstance(this).getLoginData()._token);
            }
        }
    }

    public void onEventMainThread(WXPayEvent event) {
        BaseResp resp = event.getBaseResp();
        int type = resp.getType();

        // Only a WX pay response with errCode 0 counts. It then reopens the red-packet dialog,
        // whose fetchBalance reloads the balance.
        if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case 0:
                    toast.toastShow("充值成功", 0);

                    showRedPacketDialog();
                    break;
                default:
                    break;
            }
        }
    }

    public void onEventMainThread(AliPayEvent event) {
        // No result is read from the event; each one shows the success toast and reopens the
        // red-packet dialog.
        toast.toastShow("充值成功", 0);

        showRedPacketDialog();
    }

    /**
     * 关注主播后，发送统计数据
     *
     * @param liveId
     * @param token
     */
    final void reportWatchStat(String liveId, String token) {
        // Posts the all-watch statistic for the given live and token.
        StatisticsUtil.Umeng.onEvent(R.string.um_live_all_watch);
        ContentValues values = new ContentValues();
        values.put("live_id", liveId);
        values.put("token", token);
        StatisticsUtil.post(this, getString(R.string.um_live_all_watch), values);
    }

    public void onEventMainThread(LiveAudienceFrameHideEvent event) {
        if (event == null) {
            return;
        }
        // The tag becomes 0, so the next tap on the control shows the frame again, and the control
        // is made visible. Replays have no such control.
        if (mPlayType != PAGE_TYPE_REPLAY) {
            mIvControlLiveFrame.setTag(0);
            mIvControlLiveFrame.setVisibility(View.VISIBLE);
        }
    }

    public void onEvent(ShareResult event) {
        // A share counts only when the response text contains the success phrase.
        if (event != null && !TextUtils.isEmpty(event.shareRespose) && event.shareRespose.contains("分享成功")) {
            LiveShare.liveShareSuccess(AudienceWatchLiveAct.this, Const.API.API_LIVE_SHARE, mCurrentLiveId);
        }
    }

    public void onEvent(SendMsgEvent event) {
        // Passes the SendMsgEvent's type, data and service to the event sender. The heartbeat loop
        // reaches the server through here.
        BellazaAPI.instance().event().sendMessage(event.beanSendMsg.type, event.beanSendMsg.data, event.beanSendMsg.service);
    }

    /**
     * Handles one batch of IM messages. EventBus calls onEvent on the posting thread, so view
     * updates are posted to uiHandler, while chat lists go straight to the interaction frame.
     */
    public void onEvent(DispatchLiveMsgEvent item) {
        if (item == null || isSwitchingLive) {
            return;
        }
        final InLiveMsgCenter.InLiveMsg inLiveMsg = InLiveMsgCenter.getMsgList(item.msgList, mGroupId);

        final String onlineUserCount = inLiveMsg.onlineUserCount;
        final String historyUserCount = inLiveMsg.historyUserCount;
        // Counts update only when both are non-empty.
        if (!TextUtils.isEmpty(onlineUserCount) && !TextUtils.isEmpty(historyUserCount)) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateMemberCount(onlineUserCount, historyUserCount);
                }
            });
        }

        if (!TextUtils.isEmpty(inLiveMsg.zanCount)) {
            LogUtil.i(tag, "DispatchLiveMsgEvent inLiveMsg.zanCount = " + inLiveMsg.zanCount);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayType == PAGE_TYPE_LIVE) {
                        if (mLiveInteractFrame != null && !TextUtils.isEmpty(inLiveMsg.zongZanCount)) {
                            // zongZanCount is a running total. With lastZanCount at 120, a total
                            // of 125 calls repeatZanAnimation(5) and stores 125. A lower or equal
                            // total does nothing.
                            int currentZanCount = Integer.valueOf(inLiveMsg.zongZanCount);
                            int dis = currentZanCount - lastZanCount;
                            if (dis > 0) {
                                int tmpZanCount = currentZanCount - lastZanCount;
                                if (mPlayType == PAGE_TYPE_LIVE && mLiveInteractFrame != null) {
                                    mLiveInteractFrame.repeatZanAnimation(tmpZanCount);
                                }
                                lastZanCount = currentZanCount;
                            }
                        }
                    } else {
                        // In replay mode the avatar view shows zanCount itself.
                        if (mReplayInteractFrame != null) {
                            avatarInfoView.setZanCount(inLiveMsg.zanCount);
                        }
                    }
                }
            });
        }

        if (mLiveInteractFrame != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Display modes 1 and 4 show hottemp, but only when zongHottemp is above
                    // hotValue. With hotValue at 300, a total of 320 shows hottemp and stores 320,
                    // while 280 is ignored.
                    if (!TextUtils.isEmpty(inLiveMsg.is_display_hottemp)) {
                        switch (Integer.valueOf(inLiveMsg.is_display_hottemp)) {
                            case 1:
                            case 4:
                                if (!TextUtils.isEmpty(inLiveMsg.hottemp)) {
                                    if (!TextUtils.isEmpty(inLiveMsg.zongHottemp)) {
                                        if (hotValue < Integer.parseInt(inLiveMsg.zongHottemp)) {
                                            hotValue = Integer.parseInt(inLiveMsg.zongHottemp);
                                            showHotInfo(inLiveMsg.hottemp);
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(inLiveMsg.forbid_type)) {
            final String forbid_type = inLiveMsg.forbid_type;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // forbid_type 1 bans this live and 2 bans all lives; each shows its dialog
                    // only when the popup state is 0 here. Types 3 and 4 both release the ban and
                    // reset the state to -1.
                    switch (Integer.parseInt(forbid_type)) {
                        //禁止评论
                        case 1:
                            bannedType = BANNED_CURRENT_LIVE;
                            setNeedPopupWindow();
                            // From state -1 this reaches 0, the dialog shows once, and the state
                            // moves to 1; repeats then stay at 1. If bindLiveInfo already moved
                            // the state to 0, this call moves it to 2 and no dialog shows.
                            if (getIsPopupWindow() == 0) {
                                setFirstPopupWindow();
                                BannedDialog dialog = new BannedDialog(AudienceWatchLiveAct.this, BannedDialog.TYPE.BANNED_BY_ANCHOR);
                                dialog.show();
                            }
                            break;
                        case 2:
                            bannedType = BANNED_ALL_LIVE;
                            setNeedPopupWindow();
                            if (getIsPopupWindow() == 0) {
                                setFirstPopupWindow();
                                BannedDialog dialog = new BannedDialog(AudienceWatchLiveAct.this, BannedDialog.TYPE.BANNED_BY_COPYREADER);
                                dialog.show();
                            }
                            break;
                        case 3:
                            bannedType = BANNED_RELEASE;
                            setNoPopupWindow();
                            break;
                        // 解禁
                        case 4:
                            bannedType = BANNED_RELEASE;
                            setNoPopupWindow();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // Only live mode builds the full chat: plain messages, arrivals, red packets, departures,
        // system notices and reward popups. Replay takes plain messages only.
        if (mPlayType == PAGE_TYPE_LIVE) {
            if (mLiveInteractFrame != null) {
                if (inLiveMsg.msgList != null && inLiveMsg.msgList.size() > 0) {
                    mLiveInteractFrame.setLiveChatList(inLiveMsg.msgList);
                }

                if (inLiveMsg.onlineAudienceList != null && inLiveMsg.onlineAudienceList.size() > 0) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setLiveOnLineAvatarList(inLiveMsg.onlineAudienceList);
                        }
                    });

                    // linkedList is passed to mergeComePeople. Whatever it holds afterwards goes
                    // to addSmallRiotMessage on the main thread.
                    final List<BeanBaseLiveMsg.BeanDataLiveMsg> linkedList = new ArrayList<BeanBaseLiveMsg.BeanDataLiveMsg>();
                    mLiveInteractFrame.setLiveChatList(
                            MergeMessage.mergeComePeople(inLiveMsg.onlineAudienceList, linkedList, false));
                    if (!linkedList.isEmpty()) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mLiveInteractFrame.addSmallRiotMessage(linkedList);
                            }
                        });
                    }
                }

                // Red packets go into the chat and also, on the main thread, to the frame's
                // red-packet display.
                if (inLiveMsg.redPackets != null && inLiveMsg.redPackets.size() > 0) {
                    mLiveInteractFrame.setLiveChatList(inLiveMsg.redPackets);

                    if (!inLiveMsg.redPackets.isEmpty()) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mLiveInteractFrame.addRedPackets(inLiveMsg.redPackets);
                            }
                        });
                    }
                }

                if (inLiveMsg.quitAudienceList != null && inLiveMsg.quitAudienceList.size() > 0) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            removeLiveOnLineAvatarList(inLiveMsg.quitAudienceList);
                        }
                    });
                }
                if (inLiveMsg.systemNotificationMsg != null && inLiveMsg.systemNotificationMsg.size() > 0) {
                    mLiveInteractFrame.setLiveChatList(inLiveMsg.systemNotificationMsg);
                }
                if (inLiveMsg.rewardUserInfo != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // One reward dialog is reused; an open one is closed before the new
                            // data is shown.
                            if (rewardDialog == null) {
                                rewardDialog = new RewardUserDialog(AudienceWatchLiveAct.this);
                            } else if (rewardDialog.isShowing()) {
                                rewardDialog.dismiss();
                            }
                            rewardDialog.initData(inLiveMsg.rewardUserInfo);
                            rewardDialog.show();
                        }
                    });
                }
            }
        } else if (mPlayType == PAGE_TYPE_REPLAY) {
            if (mReplayInteractFrame != null && inLiveMsg.msgList != null && inLiveMsg.msgList.size() > 0) {
                mReplayInteractFrame.setLiveChatList(inLiveMsg.msgList);
            }
        }
        // Every batch overwrites isLiveFinished. A batch that marks the end runs resumePlayback,
        // which shows the finish page in live mode.
        isLiveFinished = inLiveMsg.isLiveFinished;
        if (isLiveFinished) {
            resumePlayback();
        }
        boolean isLivePause = inLiveMsg.isLivePause;
        boolean isLiveResume = inLiveMsg.isLiveResume;
        // A pause shows the waiting text over the video. A resume reconnects only if the player is
        // not playing, and hides the loading view 200 ms later.
        if (isLivePause) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    showLoading("主播正在赶来的路上");
                }
            });
        }
        if (isLiveResume) {
            if (!mVideoView.isPlaying()) {
                resumePlayback();
            }
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    postHideLoading();
                }
            });
        }
    }

    /**
     * Counts only rise: online 50 followed by 40 keeps 50. Empty, non-numeric or negative strings
     * read as 0 through getIntFromString, so they never lower a count.
     */
    private void updateMemberCount(String onlineUserCount, String historyUserCount) {
        int online = getIntFromString(onlineUserCount);
        int history = getIntFromString(historyUserCount);
        if (online > onlineCount) {
            onlineCount = online;
        }
        if (history > historyCount) {
            historyCount = history;
        }
        String onlineText = String.valueOf(onlineCount);
        String historyText = String.valueOf(historyCount);
        if (avatarInfoView != null) {
            avatarInfoView.setMemberCount(onlineText, historyText);
        }
    }

    /**
     * 在线用户转换为头像消息，自己排在最前
     */
    private List<BeanBaseLiveMsg.BeanDataLiveMsg> toAvatarMessages(
            List<BeanBaseQueryOnlineUserData.BeanItemQueryOnlineUser> users) {
        List<BeanBaseLiveMsg.BeanDataLiveMsg> messages = new ArrayList<BeanBaseLiveMsg.BeanDataLiveMsg>();
        if (users != null && users.size() > 0) {
            for (BeanBaseQueryOnlineUserData.BeanItemQueryOnlineUser user : users) {
                BeanBaseLiveMsg.BeanDataLiveMsg msg = new BeanBaseLiveMsg.BeanDataLiveMsg<>();
                msg.from_pic_url = user.pic_url;
                msg.from_id = user.uid;
                // The viewer's own entry moves to the front, so A, me, B becomes me, A, B.
                if (msg.from_id.equals(LoginPrefs.getInstance(this).getLoginData().id)) {
                    messages.add(0, msg);
                    continue;
                }
                messages.add(msg);
            }
        }
        return messages;
    }

    private static void onQueryOnlineUserFailed() {
    }

    /**
     * 将自己发送的评论加入聊天列表
     */
    private void addSelfChatMessage(String text) {
        // Wraps the viewer's comment as one type 1204 message, with text and name in attr, and
        // runs it through onEvent(DispatchLiveMsgEvent), the same path server batches take. It
        // acts only while a live frame exists.
        if (mLiveInteractFrame != null) {
            List<BeanBaseLiveMsg.BeanDataLiveMsg> list = new ArrayList<BeanBaseLiveMsg.BeanDataLiveMsg>();
            BeanBaseLiveMsg.BeanDataLiveMsg msg = new BeanBaseLiveMsg.BeanDataLiveMsg<>();
            msg.attr = new HashMap<>();
            msg.attr.put("text", text);
            msg.attr.put("from_name", LoginPrefs.getInstance(this).getLoginData().name);
            msg.from_pic_url = LoginPrefs.getInstance(this).getLoginData().avatar;
            msg.from_id = LoginPrefs.getInstance(this).getLoginData().id;
            msg.type = "1204";
            list.add(msg);
            // While a switch is pending, onEvent drops this batch like any other.
            onEvent(new DispatchLiveMsgEvent(list));
        }
    }

    private void setLiveFrameShown(boolean show) {
        // Replays have no toggle. Showing slides the inputs in from the screen's right edge over
        // 300 ms. Hiding first hides the chat input container, then slides both inputs out to the
        // screen width.
        if (mPlayType != PAGE_TYPE_REPLAY) {
            if (show) {
                mIvControlLiveFrame.setTag(1);
                mIvControlLiveFrame.setImageResource(R.drawable.icon_live_audience_watch_control_frame_opened);
                mLiveInteractFrame.showLiveFrame();
                if (chatInputContainer != null) {
                    ObjectAnimator.ofFloat(chatInputContainer.getView(), "translationX",
                            new float[]{DisplayUtil.getScreenWidth(this), 0.0F}).setDuration(300L).start();
                    ObjectAnimator.ofFloat(fakeInputView, "translationX", new float[]{DisplayUtil.getScreenWidth(this), 0.0F})
                            .setDuration(300L).start();
                    chatInputContainer.getView().setTranslationX(0.0F);
                    fakeInputView.setTranslationX(0.0F);
                }
            } else {
                mIvControlLiveFrame.setTag(0);
                mIvControlLiveFrame.setImageResource(R.drawable.icon_live_audience_watch_control_frame_closed);
                mLiveInteractFrame.hideLiveFrame();
                if (chatInputContainer != null) {
                    chatInputContainer.hide();
                    ObjectAnimator.ofFloat(chatInputContainer.getView(), "translationX",
                            new float[]{DisplayUtil.getScreenWidth(this)}).setDuration(300L).start();
                    ObjectAnimator.ofFloat(fakeInputView, "translationX", new float[]{DisplayUtil.getScreenWidth(this)})
                            .setDuration(300L).start();
                }
            }
        }
    }

    /**
     * 手动点赞
     *
     * @param longClick 是否长按连击
     */
    private void addManualZan(boolean longClick) {
        if (mLiveInteractFrame != null) {
            // 单次连击上限
            if (manualZanCount <= 66) {
                // Each call up to the 66th continues the combo: a finished badge starts a new
                // animation, otherwise the running one is bumped. Each call also adds one zan,
                // raises the shown heat, posts statistics and sends a group zan.
                if (!continueZanView.isFinish()) {
                    continueZanView.showGiftOnceMore(manualZanCount);
                } else {
                    continueZanView.doGiftAnim(manualZanCount);
                }
                manualZanCount++;
                mLiveInteractFrame.addOneZan();
                String hotText = hotNumView.getText().toString();
                // Heat "99" becomes 100. An empty or non-digit text leaves hotValue and the view
                // unchanged.
                if (!TextUtils.isEmpty(hotText) && TextUtils.isDigitsOnly(hotText)) {
                    hotValue = Integer.valueOf(hotText) + 1;
                    showHotInfo(String.valueOf(hotValue));
                }
                StatisticsUtil.Umeng.onEvent(this, R.string.um_broadcast_rengongzan);
                ContentValues values = new ContentValues();
                values.put("token", LoginPrefs.getInstance(this).getLoginData()._token);
                values.put("liveid", mCurrentLiveId);
                StatisticsUtil.post(this, R.string.um_broadcast_rengongzan, values);
                sendGroupZan();
            } else {
                // The 67th call ends the combo: the count returns to 1, and further taps stop,
                // through the static flag for holds or setIsStopClick for taps, until zanFlyEnd
                // re-enables clicks.
                manualZanCount = 1;
                if (longClick) {
                    mIsStopLongClick = true;
                } else if (continueZanView != null) {
                    continueZanView.setIsStopClick(true);
                }
            }
        }
    }

    private void openWebPage(String url) {
        // Empty urls are ignored. Other urls open in the in-app browser without sharing, titled
        // "in直播".
        if (!TextUtils.isEmpty(url)) {
            LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(this,
                    H5IntentBuilder.create(this).setUrl(url).setShareEnabled(false).setTitle("in直播"));
        }
    }

    /**
     * 上下滑引导
     */
    private void showVerticalScrollGuide() {
        setNewbAreaVisible(false);
        // Shows the guide only when switching is allowed, and saves the seen flag at once, so
        // later rooms enable switching directly.
        boolean show = canVerticalSwitch;
        if (scrollGuideView != null) {
            if (show) {
                if (scrollGuideView.getVisibility() != View.VISIBLE) {
                    scrollGuideView.setVisibility(View.VISIBLE);
                }
                LoginPrefs.getInstance(getApplicationContext()).getAppGuideData().isLiveFirstVerticalScrollGuide = false;
                LoginPrefs.getInstance(getApplicationContext()).saveGuideDataToSp();
            } else if (scrollGuideView.getVisibility() == View.VISIBLE) {
                scrollGuideView.setVisibility(View.GONE);
            }
        }
    }

    private void shareLive() {
        ContentValues values = new ContentValues();
        values.put("live_id", mCurrentLiveId);
        values.put("user_id", LoginPrefs.getInstance(this).getLoginData().id);
        StatisticsUtil.post(this, getString(R.string.um_broadcast_clickshare), values);
        BeanAudienceLive.LiveBean.LiveShareBean share = liveBean.data.share;
        HashMap<Integer, Runnable> shareEvents = new HashMap<>();
        String[] titles = getResources().getStringArray(R.array.live_share_title_audience);
        String[] descs = getResources().getStringArray(R.array.live_share_desc_audience);
        // One random index picks both the title and the description, so the two arrays are read at
        // the same position. Both are formatted with the anchor's name.
        int index = new Random().nextInt(titles.length);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.mDownLoadUrl = share.url;
        shareInfo.mTitle = String.format(titles[index], liveBean.data.user.name);
        shareInfo.mContent = String.format(descs[index], liveBean.data.user.name);
        shareInfo.mImgUrl = liveBean.data.cover_url;
        shareInfo.mType = 9;
        // The same map goes to ShareToolManager.setShareEvent and then to the share dialog.
        new ShareToolManager(this, shareInfo).setShareEvent(shareEvents);
        ShowSthUtil.showShareNewDialog(this, shareEvents);
    }

    /**
     * 切换直播前重置页面
     */
    private void resetForSwitchLive() {
        // ontouchEnter has already moved mCurrentLiveId, so the slide statistic is logged under
        // the room being entered.
        StatisticsUtil.Umeng.onEvent(R.string.um_livetolive_slide);
        ContentValues values = new ContentValues();
        values.put("live_id", mCurrentLiveId);
        StatisticsUtil.post(this, R.string.um_livetolive_slide, values);
        // Set before anything else, so batches still in flight are dropped until bindLiveInfo
        // clears the flag.
        isSwitchingLive = true;
        mVideoView.stopPlayback();
        continueZanView.cancelAll();
        manualZanCount = 1;
        switchBgView.setVisibility(View.GONE);
        fakeInputView.setVisibility(View.GONE);
        newbAreaView.setVisibility(View.GONE);
        liveFinishView.setVisibility(View.GONE);
        scrollGuideView.setVisibility(View.GONE);
        avatarInfoView.resetData();
        liveContainer.setTranslationY(0.0F);
        slidingLayout.removeALlScrollBlackList();
        slidingLayout.setDisableVerticalSwitch(true);
        // Views that bindLiveInfo added (interaction frame, avatars, chat input) are removed, so
        // the next bind starts from empty containers.
        mLlFootFrame.removeAllViewsInLayout();
        if (avatarContainerLayout != null) {
            avatarContainerLayout.removeAllViewsInLayout();
        }
        // Clearing uiHandler stops the auto zan and heartbeat loops, pending hides and breaking
        // news. bindLiveInfo starts the loops again.
        uiHandler.removeCallbacksAndMessages(null);
        if (mReplayInteractFrame != null) {
            mReplayInteractFrame.stop();
        }
        if (chatInputContainer != null) {
            liveContainer.removeView(chatInputContainer.getView());
        }
        if (mLiveInteractFrame != null) {
            mLiveInteractFrame.destroy();
        }
        // mLiveInteractFrame is nulled, so the guards in message handling skip live-frame work
        // until the next bind. mReplayInteractFrame is stopped but kept.
        mLiveInteractFrame = null;
        lastZanCount = 0;
        onlineCount = 0;
        historyCount = 0;
        hotValue = 0;
        if (mRlTopFrame != null) {
            mRlTopFrame.setIsShow(true);
        }
        // enterLive answers asynchronously, and checkNewLiveTip runs right after this returns,
        // before the new room is bound.
        enterLive();
    }

    /**
     * 从非新人直播切到新人直播时提示
     */
    private void checkNewLiveTip() {
        // Shows the newb tip for 3 s when moving from a live not marked new to one whose is_new is
        // "true"; the tip is skipped at index 0. currentLive then follows liveIndex.
        if (liveList != null && liveList.size() > 1 && currentLive != null) {
            if (liveIndex > 0 && liveIndex < liveList.size() && "true".equals(liveList.get(liveIndex).is_new)
                    && !"true".equals(currentLive.is_new)) {
                setNewbAreaVisible(true);
                uiHandler.postDelayed(hideNewbAreaRunnable, 3000);
            }
            currentLive = liveList.get(liveIndex);
        }
    }

    public void setLiveOnLineAvatarList(List<BeanBaseLiveMsg.BeanDataLiveMsg> onlineAudienceList) {
        if (avatarContainer != null) {
            LogUtil.d(tag, "刷新人数： " + onlineAudienceList.size());
            avatarContainer.refreshData(onlineAudienceList);
        }
    }

    public void removeLiveOnLineAvatarList(List<BeanBaseLiveMsg.BeanDataLiveMsg> quitAudienceList) {
        if (avatarContainer != null) {
            LogUtil.d(tag, "退群的人数：" + quitAudienceList.size());
            avatarContainer.removeData(quitAudienceList);
        }
    }

    /**
     * Parses a count. Empty, non-numeric and negative values all give 0.
     */
    public static int getIntFromString(String str) {
        int result = 0;
        if (!TextUtils.isEmpty(str)) {
            try {
                result = Integer.valueOf(str);
                if (result < 0) {
                    result = 0;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String getIsBannedType() {
        return bannedType;
    }

    public int getIsPopupWindow() {
        return popupWindowState;
    }

    public void setNoPopupWindow() {
        popupWindowState = -1;
    }

    /**
     * -1 becomes 0 (a popup is due), 1 stays 1, and 0 or 2 become 2. Only a state of 0 makes the
     * ban handler show a dialog.
     */
    public void setNeedPopupWindow() {
        if (popupWindowState == 1) {
            popupWindowState = 1;
        } else if (popupWindowState == -1) {
            popupWindowState = 0;
        } else {
            popupWindowState = 2;
        }
    }

    public void setFirstPopupWindow() {
        popupWindowState = 1;
    }

    public void showHotInfo(String info) {
        if (!TextUtils.isEmpty(info) && hotNumView != null) {
            hotNumView.setText(info);
        }
    }

    public void hideHotInfo() {
        hotLayout.setVisibility(View.GONE);
    }

    public boolean isRotate() {
        // Stream type "1" is the rotated case, which forces landscape.
        if (!TextUtils.isEmpty(streamType) && "1".equals(streamType)) {
            return true;
        }
        return false;
    }

    /**
     * 返回键：侧滑打开时先关闭侧滑
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the first back key-up while the drawer is open closes the drawer and is consumed.
        // Anything else goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0
                && slidingLayout != null && slidingLayout.isDrawerOpened()) {
            slidingLayout.closeDrawer();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onDrawerOpened(View view) {
        // Opening the drawer blocks vertical switching, pauses the live frame and loads the
        // top-score list for this live.
        drawerOpened = true;
        slidingLayout.setDisableVerticalSwitch(true);
        if (mLiveInteractFrame != null) {
            mLiveInteractFrame.pause();
        }
        if (zanListFragment != null) {
            // The zan list goes on the vertical-scroll blacklist.
            slidingLayout.addVertitalScrollBlackList(zanListFragment.getZanList());
        }

        HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST,
                topScorePath);
        httpLauncher.putParam("lid", mCurrentLiveId);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                BeanLiveZanList result = (BeanLiveZanList) object;
                if (zanListFragment != null && !TextUtils.isEmpty(description)) {
                    zanListFragment.setTitle(description);
                }
                if (zanListFragment != null && !TextUtils.isEmpty(location)) {
                    zanListFragment.setLocation(location);
                }
                if (result != null && result.data != null) {
                    // The list is rebuilt from scratch on each open from the top items, plus the
                    // viewer's own entry when its rank is above 20.
                    zanEntities.clear();
                    if (result.data.items != null) {
                        zanEntities.addAll(result.data.items);
                    }
                    // The viewer's own entry is appended when it ranks outside the top 20.
                    if (result.data.my != null && result.data.my.rank != null && Integer.parseInt(result.data.my.rank) > 20) {
                        zanEntities.add(result.data.my);
                    }
                    if (zanListFragment != null) {
                        zanListFragment.resetItems(zanEntities);
                    }
                }
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {

            }
        });
        httpLauncher.excute(BeanLiveZanList.class);
    }

    @Override
    public void onDrawerClosed(View view) {
        // Closing restores vertical switching if it is allowed and resumes the live frame.
        drawerOpened = false;
        if (canVerticalSwitch) {
            slidingLayout.setDisableVerticalSwitch(false);
        }
        if (mLiveInteractFrame != null) {
            mLiveInteractFrame.resume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the bound bean so a landscape recreation can bind it without entering again. It is
        // null until the first enter returns.
        outState.putSerializable("save_bean", liveBean);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    SlidingLayout.VerticalPullCallBack slidingLayoutVerticalCallback = new SlidingLayout.VerticalPullCallBack() {

        @Override
        public void onPullUpComplete() {
            ontouchEnter(0);
        }

        @Override
        public void onPullDownComplete() {
            ontouchEnter(1);
        }

        @Override
        public void onPullStart() {
            if (mLiveInteractFrame != null) {
                mLiveInteractFrame.pause();
            }
        }

        @Override
        public void onPullEnd() {
            if (mLiveInteractFrame != null) {
                mLiveInteractFrame.resume();
            }
        }

        public void ontouchEnter(final int op) {
            // Does nothing unless switching is allowed and more than one live is listed.
            if (!canVerticalSwitch || liveList == null || liveList.size() <= 1) {
                return;
            }
            // The room left no longer counts this viewer.
            quitLive();
            int size = liveList.size();
            // 0 切换下一个，其他切换上一个
            if (op == 0) {
                // Indices wrap. With 5 lives, next from 4 goes to 0, and previous from 0 goes to
                // (0 - 1 + 5) % 5 = 4.
                liveIndex = (liveIndex + 1) % size;
            } else {
                liveIndex = (liveIndex - 1 + size) % size;
            }
            mCurrentLiveId = liveList.get(liveIndex).live_id;
            resetForSwitchLive();
            checkNewLiveTip();
        }

        public void anchorLeave(int op) {
        }
    };

    /**
     * Polls a red packet's status up to maxRetries times, retryIntervalMs apart, on retryHandler.
     * checkRedPacket removes this task from retryHandler on success. Otherwise the run after the
     * last check shows the error toast and closes the dialog.
     */
    final class RedPacketCheckTask implements Runnable {
        //循环的次数
        private int retryCount = 0;
        //最大循环次数
        private int maxRetries;
        //间隔时间
        private String retryIntervalMs;
        //红包id
        public String tradeId;

        /**
         * count and interval arrive as strings; count is parsed here, and the interval on each
         * run.
         */
        public RedPacketCheckTask(String tradeId, String count, String interval) {
            this.maxRetries = Integer.valueOf(count);
            this.retryIntervalMs = interval;
            this.tradeId = tradeId;
        }

        @Override
        public void run() {
            // With times "3" and interval "2000", checks go out at 0, 2 and 4 s, and the run at 6
            // s reports the error.
            if (retryCount >= maxRetries) {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        toast.toastShow("请求错误", 0);
                        if (redPacketDialog != null && redPacketDialog.isShowing()) {
                            redPacketDialog.dismiss();
                        }
                    }
                });
            } else {
                // The count rises before each check, so at most maxRetries checks go out in all.
                retryCount++;
                try {
                    checkRedPacket(tradeId);
                    retryHandler.postDelayed(this, Integer.valueOf(retryIntervalMs));
                } catch (Exception e) {
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            toast.toastShow("参数错误", 0);
                        }
                    });
                }
            }
        }
    }
}
