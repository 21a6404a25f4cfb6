/*
 * Runs the broadcaster side of a live show. It shows a preparation screen, asks the server to
 * start the live, and then pushes camera and microphone through a MediaStreamingManager. Incoming
 * EventBus message batches drive the chat list, audience avatars, hearts, red packets and score
 * tips. onCreate reads the launch type and builds the views and the streaming pipeline. onResume
 * and onStop resume and pause that pipeline, and startStreaming is retried from the state
 * listener. The flags liveStarted, pendingStart and isStreaming decide when streaming may begin
 * and how back and exit behave. Ending goes through showExitConfirm, then finishLiveAndShowResult,
 * then a result dialog that closes the activity.
 */
package com.bellaza.livecam.activities;

import com.bellaza.router.RouterPath;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.api.BellazaAPI;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg;
import com.bellaza.infashion.lib.bean.live.CheckBean;
import com.bellaza.infashion.lib.bean.live.CreateStreamBean;
import com.bellaza.infashion.lib.busevent.live.DispatchLiveMsgEvent;
import com.bellaza.infashion.lib.busevent.live.ShareResult;
import com.bellaza.infashion.lib.component.NetworkObserver;
import com.bellaza.infashion.lib.component.NetworkStatusHelper;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Const;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.event.socketevents.ShowConnStatusEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.dialog.DismissDialogEvent;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.infashion.lib.share.newshare.shareContent.InFacebookShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InQQShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InSinaShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InWeixinShareContent;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.VoiceUtil;
import com.bellaza.lib.in.delegate.event.SendMsgEvent;
import com.bellaza.livecam.bean.BeanBaseQueryOnlineUserData;
import com.bellaza.livecam.bean.BeanLiveError;
import com.bellaza.livecam.bean.BeanLiveStatus;
import com.bellaza.livecam.bean.BeanLiveZanList;
import com.bellaza.livecam.bean.BeanProductAvatar;
import com.bellaza.livecam.bean.BeanStartLive;
import com.bellaza.livecam.bean.BreakingNewsRunnable;
import com.bellaza.livecam.bean.FinishShareBean;
import com.bellaza.livecam.bean.HeartBeatInfo;
import com.bellaza.livecam.bean.LiveFinishBean;
import com.bellaza.livecam.bean.StartLiveBean;
import com.bellaza.livecam.container.LiveAudienceAvatarContainer;
import com.bellaza.livecam.container.LiveChatInputContainer;
import com.bellaza.livecam.container.LiveChatListContainer;
import com.bellaza.livecam.dialog.ExitConfirmDialogHasFens;
import com.bellaza.livecam.dialog.ExitConfirmDialogNoFens;
import com.bellaza.livecam.dialog.NetworkWarnDialog;
import com.bellaza.livecam.dialog.PushLiveFinishDialog;
import com.bellaza.livecam.dialog.RecordPermissionDialog;
import com.bellaza.livecam.utils.Config;
import com.bellaza.livecam.utils.ImHttpUtil;
import com.bellaza.livecam.utils.InLiveMsgCenter;
import com.bellaza.livecam.utils.LiveCamActivityLauncher;
import com.bellaza.livecam.utils.LiveShare;
import com.bellaza.livecam.utils.MergeMessage;
import com.bellaza.livecam.utils.SendMessageUtils;
import com.bellaza.livecam.views.ActorControlMenuLayout;
import com.bellaza.livecam.views.HeartLikeSurfaceView;
import com.bellaza.livecam.views.HidePartChildLayout;
import com.bellaza.livecam.views.KeybordLayout;
import com.bellaza.livecam.views.LivePrepareLayout;
import com.bellaza.livecam.views.LiveZanListFragment;
import com.bellaza.livecam.views.ProductAvatarInfoView;
import com.bellaza.livecam.views.RedPacketsLayout;
import com.bellaza.livecam.views.SlidingLayout;
import com.bellaza.livecam.views.SmallRiotLayout;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Router entry for creating or restoring a broadcast. It implements the drawer callback so that
 * opening the side drawer loads the top score list, and closing it resumes the heart animation.
 */
@RouterPath(path = "livecam/inlivecreate")
public class PushLiveAct extends BaseActivity implements SlidingLayout.DrawerDragCallBack {
    /**
     * Launch types read from the LIVE_TYPE_KEY extra. Any other value, including the default 0,
     * matches neither branch in onCreate, so liveId and streamJson stay null.
     */
    public static final int TYPE_NEW = 1001;
    public static final int TYPE_RESTORE = 1002;
    public static final int TYPE_TEST = 1003;
    /**
     * Intent extra key holding one of the TYPE_ constants.
     */
    public static final String LIVE_TYPE_KEY = "live_type_key";
    GLSurfaceView cameraPreview;
    /**
     * Created and prepared in onCreate, resumed in onResume, paused in onStop, and stopped and
     * destroyed in onDestroy.
     */
    MediaStreamingManager streamingManager;
    String logTag = "livecam";
    private CameraStreamingSetting.CAMERA_FACING_ID cameraFacingId;
    /**
     * Starts at the FRONT ordinal whatever chooseCamera picked. CameraSwitchTask advances it
     * modulo the camera count.
     */
    private int cameraFacingIndex = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal();
    private CameraStreamingSetting cameraSetting;
    private MicrophoneStreamingSetting microphoneSetting;
    private StreamingProfile streamingProfile;

    /**
     * Installs an audio focus listener that ignores every change. The same instance is passed to
     * requestAudioFocus and abandonAudioFocus, and Android needs that to match the release to the
     * request.
     */
    public PushLiveAct() {
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int i) {

            }
        };
    }

    private AspectFrameLayout previewHolder;
    /**
     * One reusable Runnable, so postCameraSwitch can remove a pending switch before posting a new
     * one.
     */
    CameraSwitchTask switchCameraTask = new CameraSwitchTask();
    /**
     * Starts true to match VIDEO_FILTER_BEAUTY in cameraSetting. Both the prepare screen and the
     * control menu toggle it and push the result to the streaming manager.
     */
    boolean beautyFilterOn = true;
    /**
     * Written from the streaming state listener. onBackPressed reads it to choose between confirm
     * and finish, and the DismissDialogEvent handler reads it to decide whether to start the live.
     */
    boolean isStreaming = false;
    /**
     * Stays null if stream_json fails to parse or the launch type is unknown. startStreaming then
     * does nothing.
     */
    private JSONObject streamJson;
    Handler handler;
    String liveId;
    String liveTitle = "";
    /**
     * True once startLive has been called or when restoring an existing live. READY only
     * auto-starts streaming, and reportCameraSwitch only reports, while this is true.
     */
    boolean liveStarted = false;
    /**
     * Set by chooseCamera before cameraSetting is built. -1 means chooseCamera saw no cameras.
     */
    private int mCameraId = -1;

    /**
     * Reacts to network type 3 by showing a warning dialog after a 50 ms delay. networkWarnShown
     * stays true afterwards, so later reports do not show the dialog again.
     */
    private NetworkObserver networkObserver = new NetworkObserver() {
        @Override
        public void update(int type) {
            if (type == 3) {
                if (!networkWarnShown) {
                    networkWarnShown = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog runs on the main thread through the handler, so the
                            // observer may report from any thread.
                            final NetworkWarnDialog dialog = new NetworkWarnDialog(PushLiveAct.this);
                            dialog.initTextView();
                            // Ending here stops the stream and opens the exit confirmation.
                            // Ignoring the warning calls startStreaming again, which spawns a new
                            // start attempt.
                            dialog.setOverClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    if (streamingManager != null) {
                                        streamingManager.stopStreaming();
                                        showExitConfirm();
                                    }
                                }
                            });
                            dialog.setIgnoreClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    startStreaming();
                                }
                            });
                            dialog.show();
                        }
                    }, 50);
                }
            }
        }
    };

    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    HidePartChildLayout hidePartLayout;
    /**
     * Replaced by the list fetched each time the drawer opens. Item clicks index into whatever
     * list is current.
     */
    List<BeanLiveZanList.BeanLiveZanData.BeanLiveZanEntity> zanList = new ArrayList<BeanLiveZanList.BeanLiveZanData.BeanLiveZanEntity>();
    /**
     * Copied from the start response and forwarded to the avatar info view.
     */
    private boolean showOnlineNum;             //是否显示在线人数

    /**
     * Last status-callback values, stored as display strings. They are written on the main thread
     * and read by the heartbeat timer thread.
     */
    StreamStats streamStats = new StreamStats();

    LiveZanListFragment zanListFragment;
    boolean networkWarnShown;
    LiveChatInputContainer chatInputContainer;

    /**
     * Stays true until the start request succeeds. The DismissDialogEvent handler uses it to begin
     * the live after a share dialog closes. Restored lives clear it in onCreate.
     */
    private boolean pendingStart = true;                    //是否正在等待start返回
    /**
     * The prepare screen's start request, kept so startLive can be retried from the
     * DismissDialogEvent handler.
     */
    BeanStartLive pendingStartLive;

    StartLiveBean startLiveBean;
    /**
     * Cleared on the first audience batch, when the pending breaking-news tip is cancelled and the
     * first_user_enter tip is posted.
     */
    private boolean firstEnterPending = true;      //是否等待第一位观众进入
    /**
     * Position of the next unmet entry in score_tip. It only advances when a threshold is reached.
     */
    private int scoreTipIndex = 0;

    ShowSthUtil showSthUtil;
    private String imNumber;
    /**
     * Scratch buffer refilled by MergeMessage.mergeComePeople on every audience batch.
     */
    private List<BeanBaseLiveMsg.BeanDataLiveMsg> comePeopleMsgs = new ArrayList<BeanBaseLiveMsg.BeanDataLiveMsg>();
    /**
     * True at first so the first onResume resumes the pipeline. onStop sets it again, so a resume
     * only happens after a stop.
     */
    private boolean needResume = true;
    private String createDesc;
    private String createCover;
    /**
     * Counts startStreaming attempts since the last STREAMING state. Once it passes 5, each
     * attempt waits 3 s first.
     */
    int streamStartCount = 0;
    boolean isTestMode = false;
    private boolean hasRedPacket;

    /**
     * Server path for the drawer's top score list, requested with the live id.
     */
    private final String topScorePath = "client/live/topscore";

    //各种View
    LiveChatListContainer chatListContainer;
    private RelativeLayout chatMsgHolder;
    private EditText chatEditText;
    private FrameLayout topAdcHolder;
    private LiveAudienceAvatarContainer audienceAvatarContainer;
    private ProductAvatarInfoView actorInfoView;
    ActorControlMenuLayout actorControlMenu;
    HeartLikeSurfaceView heartLikeView;
    private SmallRiotLayout smallRiotLayout;
    private RedPacketsLayout redPacketsLayout;
    /**
     * Online viewer count from the latest message batch. showExitConfirm picks its dialog from
     * this value.
     */
    private int fansCount;
    LivePrepareLayout prepareLayout;
    private TextView chatWarningView;
    private TextView chatStatusView;

    private View liveLayoutAfterStart;
    private ImageView closeButton;
    private ImageView shareButton;
    private ImageView activityEntrance;
    View loadingView;
    ViewFlipper loadingFlipper;
    private SlidingLayout drawerLayout;
    private View anchorGuideContainer;
    private TextView anchorGuideMsg;
    private BreakingNewsRunnable breakingNewsRunnable;
    Button connectButton;

    //分享字段
    String shareUrl;
    String coverUrl;
    String shareTitle;
    String shareDesc;
    String liveDesc;
    private String welcomeMsg;
    String location;
    String inviteShareUrl;
    /**
     * Highest total hot value seen so far. Hot updates and score tips are only handled when a
     * batch reports a larger total.
     */
    private int maxHottemp;

    /**
     * Setup order matters. liveId and streamJson must come from the intent before the containers
     * are built with liveId and before StreamingProfile.Stream is built from streamJson.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Greenrobot EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Paired with the unregister call in onDestroy.
        NetworkStatusHelper.getInstance().register(networkObserver);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Created on the main thread. Background callbacks post all their view work through it,
        // and onDestroy clears it.
        handler = new Handler();
        setContentView(R.layout.activity_push_live);

        int type = getIntent().getIntExtra(LIVE_TYPE_KEY, 0);
        if (type == TYPE_NEW || type == TYPE_TEST) {
            // New and test lives carry a CreateStreamBean under "bean". The extra must be present,
            // since its data is read without a null check.
            CreateStreamBean bean = getIntent().getParcelableExtra("bean");
            String streamJsonString = bean.data.stream_json;
            // A malformed stream_json is only logged, leaving streamJson null for the profile
            // built later.
            try {
                streamJson = new JSONObject(streamJsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            liveId = bean.data.live_id;

            // Link used when the prepare screen shares before starting. The share fields for the
            // live itself arrive later from the start response.
            inviteShareUrl = bean.data.shareurl;
            createCover = bean.data.cover;
            createDesc = bean.data.desc;

            if (type == TYPE_TEST) {
                isTestMode = true;
            }
        } else if (type == TYPE_RESTORE) {
            // A restored live already exists on the server. liveStarted is set and pendingStart is
            // cleared, so READY starts streaming and the share-dismiss path never calls startLive.
            CheckBean bean = getIntent().getParcelableExtra("bean");
            String streamJsonString = bean.data.stream_json;
            try {
                streamJson = new JSONObject(streamJsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            liveId = bean.data.live_id;
            imNumber = bean.data.im_number;

            shareUrl = bean.data.share.url;
            shareTitle = bean.data.share.title;
            coverUrl = bean.data.cover_url;
            shareDesc = bean.data.share.desc;
            liveTitle = bean.data.desc;
            liveStarted = true;
            pendingStart = false;
            hasRedPacket = bean.data.red_packet;
        }

        // Debug label showing the live id.
        TextView testView = (TextView) findViewById(R.id.push_test_text);
        testView.setText("live id " + liveId);

        drawerLayout = (SlidingLayout) findViewById(R.id.fl_live_drawer);
        // The zan list fragment is declared in the layout. If the found fragment is not a
        // LiveZanListFragment, zanListFragment stays null and no item listener is set.
        Fragment zanListFragmentRef = getSupportFragmentManager().findFragmentById(R.id.fragment_live_zan);
        if (zanListFragmentRef instanceof LiveZanListFragment) {
            zanListFragment = (LiveZanListFragment) zanListFragmentRef;
            zanListFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping a row opens that user's detail page for this live, passing "用户举报" as
                    // the report label.
                    BeanLiveZanList.BeanLiveZanData.BeanLiveZanEntity entity = zanList.get(position);
                    LiveCamActivityLauncher.gotoUserDetail(PushLiveAct.this, "", entity.uid, liveId, true, "用户举报");
                }
            });
        }

        showSthUtil = new ShowSthUtil(this);

        hidePartLayout = (HidePartChildLayout) findViewById(R.id.live_root_layout);
        // Root tap hides the chat input, dismisses the anchor guide and collapses the menu while
        // the overlay is hidden.
        setupUI(hidePartLayout);

        loadingView = findViewById(R.id.live_loading_view);
        loadingFlipper = (ViewFlipper) loadingView.findViewById(R.id.loading_switch);
        // Hidden until the state listener shows it for PREPARING, CONNECTING, SHUTDOWN or IOERROR.
        loadingView.setVisibility(View.GONE);
        cameraPreview = (GLSurfaceView) findViewById(R.id.cam_preview);
        previewHolder = (AspectFrameLayout) findViewById(R.id.cam_preview_holder);
        heartLikeView = (HeartLikeSurfaceView) findViewById(R.id.push_live_zan_layout);
        if (previewHolder != null) {
            previewHolder.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        }
        liveLayoutAfterStart = findViewById(R.id.live_layout_after_start);
        // Shown by showLiveView once the live has started.
        liveLayoutAfterStart.setVisibility(View.GONE);
        closeButton = (ImageView) findViewById(R.id.live_actor_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitConfirm();
            }
        });
        shareButton = (ImageView) findViewById(R.id.live_actor_share);
        activityEntrance = (ImageView) findViewById(R.id.activity_entrance);
        // The share button picks one random index and uses it for both the title and the
        // description arrays, formatting each with the logged-in name. The description array must
        // have at least as many entries as the title array; with 3 titles the index is 0, 1 or 2.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareInfo shareInfo = new ShareInfo();
                HashMap<Integer, Runnable> listener = new HashMap<Integer, Runnable>();

                String[] titleArr = getResources().getStringArray(R.array.live_share_title_push);
                String[] descArr = getResources().getStringArray(R.array.live_share_desc_push);

                int len = new Random().nextInt(titleArr.length);

                shareInfo.mDownLoadUrl = shareUrl;
                shareInfo.mImgUrl = coverUrl;
                shareInfo.mTitle = String.format(titleArr[len], LoginPrefs.getInstance(PushLiveAct.this).getLoginData().name);
                shareInfo.mContent = String.format(descArr[len], LoginPrefs.getInstance(PushLiveAct.this).getLoginData().name);
                shareInfo.mType = 9;

                // The same listener map goes to the share manager and to the share dialog, linking
                // the dialog's choices to the manager.
                ShareToolManager mShareTool = new ShareToolManager(PushLiveAct.this, shareInfo);
                mShareTool.setShareEvent(listener);

                ShowSthUtil.showShareNewDialog(PushLiveAct.this, listener);
            }
        });
        anchorGuideContainer = findViewById(R.id.rl_anchor_guide_container);
        anchorGuideMsg = (TextView) findViewById(R.id.tv_anchor_guide_msg);

        // Horizontal drawer swipes stay disabled until the start request succeeds, which
        // re-enables them.
        drawerLayout.setCallBack(this);
        drawerLayout.setDisableHorizontalSwitch(true);

        redPacketsLayout = (RedPacketsLayout) hidePartLayout.findViewById(R.id.rpl_message);
        prepareLayout = (LivePrepareLayout) findViewById(R.id.live_prepare_layout);
        prepareLayout.setVisibility(View.VISIBLE);
        // Seeded from the create bean. For restored lives both values are null.
        prepareLayout.setCoverEnable(createCover);
        prepareLayout.setTitleEnable(createDesc);
        prepareLayout.setOnPrepareViewEvent(new LivePrepareLayout.OnPrepareViewEventListener() {
            @Override
            public void onFinish() {
                finish();
            }

            // With no share channel the live starts at once. Otherwise the share screen opens for
            // that channel. When sharing succeeds, a DismissDialogEvent is posted and its handler
            // calls startLive. A channel name not listed below also starts the live at once.
            @Override
            public void onClickStart(BeanStartLive bean) {
                pendingStartLive = bean;
                if (TextUtils.isEmpty(pendingStartLive.share)) {
                    startLive(pendingStartLive);
                } else {
                    String shareType = pendingStartLive.share;
                    String shareCover = pendingStartLive.coverUrl;
                    String shareTitle = pendingStartLive.Title;
                    String shareUrl = inviteShareUrl;
                    String shareDesc = "";

                    // A cover picked on the prepare screen takes precedence over the bean's cover.
                    String cover = prepareLayout.getCover();
                    if (!TextUtils.isEmpty(cover)) {
                        shareCover = cover;
                    }

                    if (TextUtils.isEmpty(shareType)) {
                        startStreaming();
                    } else {
                        InShareContent shareBean = new InShareContent();
                        Intent intent = new Intent(PushLiveAct.this, ShareBaseActivity.class);
                        // 分享成功的广播
                        ShareBaseActivity.mHandleData = new IHandleData() {
                            @Override
                            public void handleData(String resultMsg, int mode) {
                                EventBus.getDefault().post(new DismissDialogEvent());
                            }

                            @Override
                            public void handleFalure(String resultMsg, int mode) {
                            }
                        };
                        // The chosen live title is formatted into this fixed share sentence.
                        String shareAppName = "我在in里面直播\"%s\"，快来看看吧";
                        String shareTitleText = String.format(shareAppName, shareTitle);
                        // qq and qzone both use QQ content and differ only in the channel value, 1
                        // or 2. The WeChat variants put the sentence in the title instead. The
                        // moments variant sets no content.
                        if ("qq".equals(shareType)) {
                            shareBean.addShareContent(new InQQShareContent.Builder().setImage(shareCover)
                                    .setLink(shareUrl).setContent(shareTitleText)
                                    .setShareChannel(1).setTitle("")
                                    .setContentType(104).build());
                        } else if ("qzone".equals(shareType)) {
                            shareBean.addShareContent(new InQQShareContent.Builder().setImage(shareCover)
                                    .setLink(shareUrl).setContent(shareTitleText)
                                    .setShareChannel(2).setTitle("")
                                    .setContentType(104).build());
                        } else if ("wechat".equals(shareType)) {
                            shareBean.addShareContent(new InWeixinShareContent.Builder().setImage(shareCover)
                                    .setLink(shareUrl).setContent(shareDesc)
                                    .setShareChannel(0).setTitle(shareTitleText)
                                    .setContentType(104).build());
                        } else if ("wechat_moments".equals(shareType)) {
                            shareBean.addShareContent(new InWeixinShareContent.Builder().setImage(shareCover)
                                    .setLink(shareUrl)
                                    .setShareChannel(1).setTitle(shareTitleText)
                                    .setContentType(104).build());
                        } else if ("sina".equals(shareType)) {
                            shareBean.addShareContent(new InSinaShareContent.Builder().setImage(shareCover)
                                    .setLink(shareUrl).setContent(shareDesc).setTitle(shareTitleText)
                                    .setContentType(104).build());
                        } else if ("facebook".equals(shareType)) {
                            shareBean.addShareContent(new InFacebookShareContent.Builder().setImage(shareCover)
                                    .setLink(shareUrl).setContent(shareDesc).setTitle(shareTitleText)
                                    .setContentType(104).build());
                        } else {
                            startLive(pendingStartLive);
                            return;
                        }
                        // ShareBaseActivity reads the content under the "share content" key.
                        intent.putExtra("share content", shareBean);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFlipCam() {
                postCameraSwitch();
            }

            // Toggles beautyFilterOn whatever isEnable says, then passes isEnable to the menu so
            // its filter state follows the prepare screen.
            @Override
            public void onClickFilter(boolean isEnable) {
                beautyFilterOn = !beautyFilterOn;
                streamingManager.setVideoFilterType(beautyFilterOn ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
                if (actorControlMenu != null) {
                    actorControlMenu.setFilter(isEnable);
                }
            }
        });

        actorInfoView = (ProductAvatarInfoView) findViewById(R.id.live_actor_info_view);
        // The avatar header starts at zero counts. Message batches update the counts later.
        BeanProductAvatar data = new BeanProductAvatar();
        data.avatar = LoginPrefs.getInstance(this).getLoginData().avatar;
        data.cameCount = "0";
        data.onlineCount = "0";
        data.zanCount = "0";
        actorInfoView.setAvatarData(data);

        actorControlMenu = (ActorControlMenuLayout) findViewById(R.id.live_actor_menu);
        // Control menu actions for clearing the overlay, opening chat, toggling the filter and
        // flipping the camera.
        actorControlMenu.setMenuCb(new ActorControlMenuLayout.MenuCb() {

            @Override
            public void clearBtnClick() {
                // Hiding the overlay pauses the heart animation. Showing it resumes the animation
                // and ends the chat list's view mode.
                if (hidePartLayout.isShow()) {
                    hidePartLayout.doHide();
                    heartLikeView.pause();
                } else {
                    hidePartLayout.doShow();
                    heartLikeView.resume();
                    chatListContainer.stopViewMode(true);
                }
            }

            @Override
            public void chatBtnClick() {
                // The input is only usable with the overlay visible, so chat shows the overlay
                // first when needed.
                if (!hidePartLayout.isShow()) {
                    hidePartLayout.doShow();
                    heartLikeView.resume();
                }
                chatInputContainer.showView();
            }

            @Override
            public void filterBtnClick() {
                beautyFilterOn = !beautyFilterOn;
                streamingManager.setVideoFilterType(beautyFilterOn ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
            }

            @Override
            public void camFlipBtnClick() {
                postCameraSwitch();
            }
        });

        topAdcHolder = (FrameLayout) findViewById(R.id.live_top_adc_holder);
        // Shows at most 20 audience avatars.
        audienceAvatarContainer = new LiveAudienceAvatarContainer(PushLiveAct.this, liveId);
        audienceAvatarContainer.setVisibleCount(20);
        View avatarList = audienceAvatarContainer.getView();
        avatarList.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        topAdcHolder.addView(avatarList);

        // Registers the avatar strip with the drawer's horizontal scroll black list.
        drawerLayout.addHorizontalScrollBlackList(topAdcHolder);

        chatMsgHolder = (RelativeLayout) findViewById(R.id.live_chat_msg_holder);
        chatListContainer = new LiveChatListContainer(this, liveId, "");
        chatListContainer.setIsFromAnchor(true);
        chatListContainer.setMsgBgPadding(15, 10, 7, 7);
        chatListContainer.setMsgTextSize(16);
        // Sizes and paddings are passed as literal values to the chat list container.
        chatListContainer.setListHeight(300);

        View chatList = chatListContainer.getView();
        chatList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chatMsgHolder.addView(chatList);

        // Registers the chat list with the drawer's vertical scroll black list.
        drawerLayout.addVertitalScrollBlackList(chatListContainer.getChatListView());

        chatInputContainer = new LiveChatInputContainer(PushLiveAct.this);
        // imNumber is only known here for restored lives. New lives get their group id from the
        // start response.
        if (imNumber != null) {
            chatInputContainer.setChatGroupId(imNumber);
        }
        View chatInputView = chatInputContainer.getView();
        RelativeLayout.LayoutParams inputLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        inputLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        chatInputView.setLayoutParams(inputLayoutParams);
        ViewGroup liveLayout = (ViewGroup) findViewById(R.id.live_container);
        liveLayout.addView(chatInputView);
        chatEditText = chatInputContainer.getEditText();
        // Sending closes the input and returns the chat list from view mode.
        chatInputContainer.addSendOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatInputContainer != null) {
                    chatInputContainer.hideView();
                    chatListContainer.stopViewMode(true);
                }
            }
        });
        KeybordLayout keyboardLayout = (KeybordLayout) findViewById(R.id.live_scollview);
        keyboardLayout.setInputView(this, chatInputView, new KeybordLayout.OnKeybordChangeListner() {
            @Override
            public void onKeybordShow() {
            }

            @Override
            public void onKeybordHide() {
            }
        });
        // The keyboard layout tells the drawer about keyboard changes. The local show and hide
        // callbacks do nothing.
        keyboardLayout.setNotificationKeyBoardChange(drawerLayout);

        smallRiotLayout = (SmallRiotLayout) hidePartLayout.findViewById(R.id.srl_message);
        smallRiotLayout.setFromAudience(false);

        chatWarningView = (TextView) findViewById(R.id.live_chat_warning);
        chatWarningView.setMovementMethod(new ScrollingMovementMethod());
        chatStatusView = (TextView) findViewById(R.id.live_chat_status);
        // Test mode reveals the debug log and stream status text views.
        if (isTestMode) {
            chatWarningView.setVisibility(View.VISIBLE);
            chatStatusView.setVisibility(View.VISIBLE);
        }
        connectButton = (Button) findViewById(R.id.push_live_connect);
        // Shown on SHUTDOWN in test mode. A tap restarts streaming and hides the button again.
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStreaming();
                v.setVisibility(View.GONE);
            }
        });

        // The children the clear button hides and shows as a group.
        List<View> hideview = new ArrayList<View>();
        hideview.add(topAdcHolder);
        hideview.add(chatMsgHolder);
        hideview.add(heartLikeView);
        hideview.add(redPacketsLayout);
        hideview.add(smallRiotLayout);
        hidePartLayout.setShouldHideChildren(hideview);

        cameraSetting = new CameraStreamingSetting();

        // Must run before the settings chain below, which reads cameraFacingId and mCameraId.
        chooseCamera();

        // Continuous focus, built-in face beauty with fixed strength values, and the beauty filter
        // to match beautyFilterOn.
        cameraSetting.setContinuousFocusModeEnabled(true).setRecordingHint(false).
                setBuiltInFaceBeautyEnabled(true)
                .setCameraFacingId(cameraFacingId).setCameraId(mCameraId)
                .setCameraPrvSizeLevel(Config.CAMERA_PRV_SIZE_LEVEL)
                .setCameraPrvSizeRatio(Config.CAMERA_PRV_SIZE_RATIO).setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.5f, 0.6f, 0.3f))
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);

        microphoneSetting = new MicrophoneStreamingSetting();
        microphoneSetting.setBluetoothSCOEnabled(false);

        streamingProfile = new StreamingProfile();
        // Bitrates are written as multiples of 1024: 96 * 1024 = 98304 for audio and 800 * 1024 =
        // 819200 for video.
        StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 96 * 1024);
        StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(24, 800 * 1024, 72);
        StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
        // Builds the stream target from the parsed stream_json, which onCreate has read by this
        // point.
        StreamingProfile.Stream stream = new StreamingProfile.Stream(streamJson);
        streamingProfile.setStream(stream);
        streamingProfile.setEncodingSizeLevel(1)
                .setEncoderRCMode(Config.ENCODER_RC_MODE)
                .setAVProfile(avProfile)
                .setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(1))
                .setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT);

        // Uses software codecs for both video and audio.
        streamingManager = new MediaStreamingManager(this, previewHolder, cameraPreview, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
        streamingManager.prepare(cameraSetting, microphoneSetting, null, streamingProfile);
        // State changes touch views only through runOnUiThread or the handler. The streaming flags
        // are written directly.
        streamingManager.setStreamingStateListener(new StreamingStateChangedListener() {
            @Override
            public void onStateChanged(StreamingState state, Object extra) {
                switch (state) {
                    case PREPARING:
                        LogUtil.i("record", "PREPARING");
                        appendDebugLog("PREPARING");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingFlipper.startFlipping();
                                loadingView.setVisibility(View.VISIBLE);
                            }
                        });

                        break;
                    case READY:
                        LogUtil.i("record", "READY");
                        appendDebugLog("READY");
                        // New lives are not started yet when READY arrives, so streaming for them
                        // begins from showLiveView after the start request succeeds.
                        if (liveStarted) {
                            startStreaming();
                        }
                        // start streaming when READY
                        break;
                    case CONNECTING:
                        LogUtil.i("record", "CONNECTING");
                        appendDebugLog("CONNECTING");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingFlipper.startFlipping();
                                loadingView.setVisibility(View.VISIBLE);
                            }
                        });
                        break;
                    case STREAMING:
                        // Reaching STREAMING hides the loading view and resets the retry counter,
                        // ending the 3 s backoff in startStreaming.
                        isStreaming = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.GONE);
                                loadingFlipper.stopFlipping();
                                streamStartCount = 0;
                            }
                        });
                        appendDebugLog("STREAMING");
                        LogUtil.i("record", "STREAMING");
                        break;
                    // In test mode the connect button reappears, so the stream can be restarted by
                    // hand.
                    case SHUTDOWN:
                        isStreaming = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingFlipper.startFlipping();
                                loadingView.setVisibility(View.VISIBLE);
                            }
                        });
                        appendDebugLog("SHUTDOWN");
                        LogUtil.i("record", "SHUTDOWN");
                        if (isTestMode) {
                            if (isTestMode) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        connectButton.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                        break;
                    // Retries after 2 s. Once more than 5 attempts have passed without reaching
                    // STREAMING, each retry also sleeps 3 s on its worker thread.
                    case IOERROR:
                        isStreaming = false;
                        LogUtil.i("record", "IOERROR");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingFlipper.startFlipping();
                                loadingView.setVisibility(View.VISIBLE);
                            }
                        });
                        appendDebugLog("IOERROR");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startStreaming();
                            }
                        }, 2000l);
                        break;
                    case UNKNOWN:
                        isStreaming = false;
                        LogUtil.i("record", "UNKNOWN");
                        appendDebugLog("UNKNOWN");
                        // UNKNOWN, AUDIO_RECORDING_FAIL, OPEN_CAMERA_FAIL and
                        // INVALID_STREAMING_URL are sent to the server as client errors. The two
                        // recording failures also show the permission dialog.
                        reportError("error", "UNKNOWN");
                        break;
                    case SENDING_BUFFER_EMPTY:
                        LogUtil.i("record", "SENDING_BUFFER_EMPTY");
                        appendDebugLog("SENDING_BUFFER_EMPTY");
                        break;
                    case SENDING_BUFFER_FULL:
                        LogUtil.i("record", "SENDING_BUFFER_FULL");
                        appendDebugLog("SENDING_BUFFER_FULL");
                        break;
                    case AUDIO_RECORDING_FAIL:
                        LogUtil.i("record", "AUDIO_RECORDING_FAIL");
                        appendDebugLog("AUDIO_RECORDING_FAIL");
                        reportError("error", "AUDIO_RECORDING_FAIL");
                        showRecordPermissionDialog();
                        break;
                    case OPEN_CAMERA_FAIL:
                        LogUtil.i("record", "OPEN_CAMERA_FAIL");
                        reportError("error", "OPEN_CAMERA_FAIL");
                        showRecordPermissionDialog();
                        break;
                    case DISCONNECTED:
                        LogUtil.i("record", "DISCONNECTED");
                        appendDebugLog("DISCONNECTED");
                        break;
                    case INVALID_STREAMING_URL:
                        LogUtil.i("record", "INVALID_STREAMING_URL");
                        reportError("error", "INVALID_STREAMING_URL");
                        break;
                    case CAMERA_SWITCHED:
                        ((Integer) extra).intValue();
                        LogUtil.i("record", "CAMERA_SWITCHED");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });

        // Shows bitrate, audio fps and video fps in the status view and keeps them in streamStats
        // for the heartbeat. The bitrate is divided by 1024, so 819200 shows as 800 kbps.
        streamingManager.setStreamStatusCallback(new StreamStatusCallback() {
            @Override
            public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus streamStatus) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TextView chatStatusView = (TextView) findViewById(R.id.live_chat_status);
                        chatStatusView.setText("bitrate:" + streamStatus.totalAVBitrate / 1024 + " kbps"
                                + "\naudio:" + streamStatus.audioFps + " fps"
                                + "\nvideo:" + streamStatus.videoFps + " fps");
                        streamStats.audioFps = streamStatus.audioFps + "";
                        streamStats.videoFps = streamStatus.videoFps + "";
                        streamStats.bitrate = streamStatus.totalAVBitrate / 1024 + "kbps";
                    }
                });
            }
        });
        // Restart requests are answered by starting the stream again. Audio recording failures are
        // reported as unhandled by returning false.
        streamingManager.setStreamingSessionListener(new StreamingSessionListener() {
            @Override
            public boolean onRestartStreamingHandled(int err) {
                return streamingManager.startStreaming();
            }

            @Override
            public boolean onRecordAudioFailedHandled(int err) {
                return false;
            }

            // Takes the first preview size, in list order, whose height is at least 480. It
            // returns null when the list is null or no size qualifies.
            @Override
            public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
                Camera.Size size = null;
                if (list != null) {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        size = (Camera.Size) iterator.next();
                        if (size.height >= 480) {
                            return size;
                        }

                    }

                }
                return null;
            }
        });

        // Restored lives skip the prepare screen and start streaming right away.
        if (type == TYPE_RESTORE) {
            showLiveView();
        }

        // New lives check recording permission first. The callback reports a missing permission
        // and shows the dialog, but requests audio focus either way. If check itself throws, the
        // exception is only logged and focus is not requested.
        if (type != TYPE_RESTORE) {
            try {
                VoiceUtil.build().check(new VoiceUtil.Callback() {
                    @Override
                    public void onCallback(boolean hasPermission) {
                        Log.d("voice-check", "voice-check end " + hasPermission);
                        if (!hasPermission) {
                            reportError("error", "AUDIO_RECORDING_FAIL");
                            showRecordPermissionDialog();
                        }
                        AudioManager aManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        aManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    }
                });
            } catch (Exception e) {
                LogUtil.e(logTag, "audio check exception " + e.toString());
            }
        } else {
            AudioManager aManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            aManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Debounces flips. Taps less than 100 ms apart collapse into a single switch.
     */
    private void postCameraSwitch() {
        handler.removeCallbacks(switchCameraTask);
        handler.postDelayed(switchCameraTask, 100);
    }

    /**
     * Posted to the handler so the streaming callbacks can call it from any thread. Ignoring
     * closes the dialog; the other button clears networkWarnShown and finishes the activity.
     */
    private void showRecordPermissionDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final RecordPermissionDialog splashDialog = new RecordPermissionDialog(PushLiveAct.this);
                splashDialog.setIgnoreClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        splashDialog.dismiss();
                    }
                });
                splashDialog.setOverClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        networkWarnShown = false;
                        finish();
                    }
                });
                splashDialog.show();
            }
        });

    }

    /**
     * Sends an error message of type "1108" through EventBus as a "CLIENT_ERROR" SendMsgEvent on
     * the "inlive" channel. The request id is the MD5 of the user id followed by the current
     * milliseconds.
     */
    private void reportError(String errorCode, String errorMsg) {
        BeanLiveError error = new BeanLiveError();
        error.request_id = Encrypt.md5(LoginPrefs.getInstance(this).getLoginData().id + String.valueOf(System.currentTimeMillis()));
        error.type = "1108";
        error.from_id = LoginPrefs.getInstance(this).getLoginData().id;
        error.from_name = LoginPrefs.getInstance(this).getLoginData().name;
        error.from_pic_url = LoginPrefs.getInstance(this).getLoginData().avatar;
        error.error_code = errorCode;
        error.error_msg = errorMsg;
        String errorString = JSON.toJSONString(error);
        EventBus.getDefault().post(new SendMsgEvent("CLIENT_ERROR", errorString, "inlive"));
    }

    /**
     * Runs only on the first resume or after onStop. It resumes the pipeline and reports "front"
     * to the server once the live has started.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needResume) {
            needResume = false;
            if (streamingManager != null) {
                streamingManager.resume();
                reportCameraSwitch(false);
            }
            loadingFlipper.startFlipping();
            if (heartLikeView != null) {
                heartLikeView.resume();
            }
        }
    }

    /**
     * Pauses the pipeline, reports "back", and arms needResume for the next onResume.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (streamingManager != null) {
            streamingManager.pause();
            reportCameraSwitch(true);
        }
        loadingFlipper.stopFlipping();
        if (heartLikeView != null) {
            heartLikeView.pause();
        }
        needResume = true;
    }

    /**
     * Clearing the handler first drops pending breaking-news tips, retries, camera switches and UI
     * posts before the streaming manager is stopped and destroyed. The heartbeat timer is
     * cancelled and the audio focus taken in onCreate is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        NetworkStatusHelper.getInstance().unregister(networkObserver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        streamingManager.stopStreaming();
        isStreaming = false;
        streamingManager.destroy();
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }
        chatListContainer.destroy();

        AudioManager aManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        aManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * Camera 0 sets the default of back facing with id 0. Any camera reporting front facing sets
     * id 1 and front facing, whatever its own index. With camera 0 back and camera 1 front the
     * result is id 1 front; with a single back camera it is id 0 back.
     */
    @SuppressWarnings("deprecation")
    private void chooseCamera() {
        // decide camera facing and camera id.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (i == 0) {
                mCameraId = 0;
                cameraFacingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
            }
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mCameraId = 1;
                cameraFacingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
            }
        }
    }

    /**
     * Only sends once the live has started, passing the live id and "back" or "front". No
     * completion listener is set.
     */
    private void reportCameraSwitch(boolean isGoBack) {
        if (liveStarted) {
            LogUtil.d("switch前后", "isGoBack " + isGoBack);
            HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "/client/live/switch");
            launcher.putParam("lid", liveId);
            launcher.putParam("type", isGoBack ? "back" : "front");
            launcher.excute();
        }
    }

    /**
     * liveStarted is set before the request, so it stays true even when the request fails. Success
     * shows the live view and starts streaming. Failure re-enables the start button for another
     * try.
     */
    private void startLive(BeanStartLive bean) {
        liveStarted = true;
        liveTitle = bean.Title;
        showSthUtil.showLoadingDialog();
        HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "/client/live/start");
        launcher.putParam("lid", liveId);
        launcher.putParam("cover_url", bean.coverUrl);
        launcher.putParam("desc", bean.Title);
        launcher.putParam("location", bean.location);
        if (isTestMode) {
            launcher.putParam("test", "1");
        }
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                // A response arriving after destruction is dropped before any view is touched.
                if (mDestroyed) {
                    return;
                }
                showSthUtil.hideLoadingDialog();
                startLiveBean = (StartLiveBean) object;
                // A live without an IM group cannot run chat, so the activity finishes with a "创建
                // group失败" toast.
                if (!startLiveBean.succ || startLiveBean.data == null || startLiveBean.data.im_number == null) {
                    finish();
                    Toast.makeText(PushLiveAct.this, "创建 group失败", Toast.LENGTH_LONG).show();
                } else {
                    chatInputContainer.setChatGroupId(startLiveBean.data.im_number);
                    showLiveView();

                    shareUrl = startLiveBean.data.share.url;
                    shareTitle = startLiveBean.data.share.title;
                    shareDesc = startLiveBean.data.share.desc;

                    imNumber = startLiveBean.data.im_number;
                    coverUrl = startLiveBean.data.cover_url;
                    welcomeMsg = startLiveBean.data.welcome;
                    location = startLiveBean.data.location;
                    liveDesc = startLiveBean.data.desc;

                    showOnlineNum = startLiveBean.data.show_online_num;
                    if (actorInfoView != null) {
                        actorInfoView.setIsShowOnlineNum(showOnlineNum);
                    }
                    if (activityEntrance != null) {
                        // The activity entrance appears only when the window has both a URL and an
                        // icon. Otherwise it is hidden and its click listener removed.
                        boolean windowValid = startLiveBean != null && startLiveBean.data != null && startLiveBean.data.window != null && !TextUtils.isEmpty(startLiveBean.data.window.url) && !TextUtils.isEmpty(startLiveBean.data.window.icon);
                        if (!windowValid) {
                            activityEntrance.setVisibility(View.GONE);
                            activityEntrance.setOnClickListener(null);
                        } else {
                            activityEntrance.setVisibility(View.VISIBLE);
                            // Server sizes are halved and then converted from dp. A width of "120"
                            // becomes 60 dp. If a value fails to parse, the values not yet
                            // converted stay as they are, for example 0 when the width already
                            // fails.
                            int iconWidth = 0;
                            int iconHeight = 0;
                            try {
                                iconWidth = Integer.parseInt(startLiveBean.data.window.width);
                                iconHeight = Integer.parseInt(startLiveBean.data.window.height);
                                iconWidth = DisplayUtil.dip2px(PushLiveAct.this, iconWidth / 2);
                                iconHeight = DisplayUtil.dip2px(PushLiveAct.this, iconHeight / 2);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            Glide.with(PushLiveAct.this).load(startLiveBean.data.window.icon).override(iconWidth, iconHeight).into(activityEntrance);
                            // Opens the window URL in the browser dialog activity with sharing
                            // turned off.
                            activityEntrance.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String url = startLiveBean.data.window.url;
                                    if (!TextUtils.isEmpty(url)) {
                                        Intent intent = new Intent();
                                        intent.setComponent(new ComponentName(PushLiveAct.this, InConfig.InActivity.BROWSER_DIALOG.getActivityClassName()));
                                        intent.putExtra("webview_url", url);
                                        intent.putExtra("ifshowshare", false);
                                        intent.putExtra("webview_title", "in直播");
                                        InLauncher.startActivity(PushLiveAct.this, intent);
                                    }
                                }
                            });
                        }
                    }

                    // Asks for the heartbeat settings. The interval arrives in seconds, so "20"
                    // becomes 20000 ms. Only a switch of "1" schedules the timer, with a 1 s
                    // initial delay. A non-numeric interval, an interval of 0, or a timer already
                    // cancelled by onDestroy throws, and the catch below swallows it, so no
                    // heartbeat runs.
                    ImHttpUtil.gotoQueryOnlineUser(PushLiveAct.this, new HttpCore.OnCompleteListener() {
                        @Override
                        public void doSuccess(Object object) {
                            if (object != null) {
                                BeanBaseQueryOnlineUserData initParams = (BeanBaseQueryOnlineUserData) object;
                                if (initParams.succ && initParams.data != null) {
                                    try {
                                        heartbeatInterval = Integer.valueOf(initParams.data.im_heartbeat_interval) * 1000;
                                        heartbeatSwitch = initParams.data.im_heartbeat_switch;
                                        if ("1".equals(heartbeatSwitch)) {
                                            heartbeatTimer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    // The switch is re-read on every tick. Each tick
                                                    // sends one "inlive_heartbeat" message and one
                                                    // "CLIENT_INFO" status of type "1109" carrying the
                                                    // latest streamStats; cpu and ram are sent empty.
                                                    if ("1".equals(heartbeatSwitch)) {
                                                        BellazaAPI.instance().event();
                                                        HeartBeatInfo info = new HeartBeatInfo();
                                                        info.uid = LoginPrefs.getInstance(PushLiveAct.this).getLoginData().id;
                                                        info.group_id = liveId;
                                                        info.timestamp = String.valueOf(System.currentTimeMillis());
                                                        info.from_name = LoginPrefs.getInstance(PushLiveAct.this).getLoginData().name;
                                                        info.from_pic_url = LoginPrefs.getInstance(PushLiveAct.this).getLoginData().avatar;
                                                        String heartBeatString = JSON.toJSONString(info);
                                                        EventBus.getDefault().post(new SendMsgEvent("inlive_heartbeat", heartBeatString, "inlive"));

                                                        BeanLiveStatus status = new BeanLiveStatus();
                                                        status.from_id = LoginPrefs.getInstance(PushLiveAct.this).getLoginData().id;
                                                        status.from_name = LoginPrefs.getInstance(PushLiveAct.this).getLoginData().name;
                                                        status.from_pic_url = LoginPrefs.getInstance(PushLiveAct.this).getLoginData().avatar;
                                                        status.request_id = Encrypt.md5(LoginPrefs.getInstance(PushLiveAct.this).getLoginData().id + String.valueOf(System.currentTimeMillis()));
                                                        status.type = "1109";
                                                        Map<String, String> attr = new HashMap<String, String>();
                                                        attr.put("cpu", "");
                                                        attr.put("ram", "");
                                                        attr.put("video fps", streamStats.videoFps);
                                                        attr.put("audio fps", streamStats.audioFps);
                                                        attr.put("bitrate", streamStats.bitrate);
                                                        status.attr = attr;
                                                        String statusString = JSON.toJSONString(status);
                                                        EventBus.getDefault().post(new SendMsgEvent("CLIENT_INFO", statusString, "inlive"));
                                                    }
                                                }
                                            }, 1000, heartbeatInterval);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }

                        @Override
                        public void doFailure(int errorCode, String errorMsg) {
                        }
                    }, liveId, "1");

                    // Posts the server's welcome text into the local chat list only.
                    SendMessageUtils.sendLocalMsg(PushLiveAct.this, chatListContainer, welcomeMsg);

                    // The breaking-news tip fires after 30 s, unless the first audience batch
                    // cancels it before it has run.
                    if (startLiveBean.data.tips != null) {
                        breakingNewsRunnable = new BreakingNewsRunnable(chatListContainer, startLiveBean.data.tips.share);
                        handler.postDelayed(breakingNewsRunnable, 30000);
                    }
                    // Marks the start as done, which stops the share-dismiss path from calling
                    // startLive again, and unlocks horizontal drawer swipes.
                    pendingStart = false;
                    drawerLayout.setDisableHorizontalSwitch(false);
                }
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {
                ToastUtil.showTextLong(PushLiveAct.this, "网络环境有问题");
                showSthUtil.hideLoadingDialog();
                // liveStarted remains true after this failure, so a later READY would still start
                // streaming.
                prepareLayout.setStartButtonClickAble(true);
            }
        });
        launcher.excute(StartLiveBean.class);
    }

    /**
     * Each call starts a new thread that calls startStreaming on the manager and counts the
     * attempt. When the counter is above 5, the thread first sleeps 3 s; the seventh call in a row
     * without reaching STREAMING is the first to wait. The counter is not synchronized between
     * these threads and the reset on the main thread.
     */
    final void startStreaming() {
        appendDebugLog("startStreaming called");
        if (streamJson != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (streamStartCount > 5) {
                        try {
                            Thread.sleep(1000 * 3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    streamingManager.startStreaming();
                    streamStartCount++;
                    LogUtil.i("record", "开始");
                }
            }).start();
        }
    }

    /**
     * Builds a DnsManager that tries three resolvers in order: DnspodFree, the Android default and
     * a resolver for a fixed numeric address. If building that last one throws, its slot in the
     * array holds null.
     */
    public static DnsManager getMyDnsManager() {
        DnspodFree dnspodFree = new DnspodFree();
        IResolver androidDnsServer = AndroidDnsServer.defaultResolver();
        Resolver resolver = null;
        try {
            resolver = new Resolver(InetAddress.getByName("119.29.29.29"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new DnsManager(NetworkInfo.normal, new IResolver[]{dnspodFree, androidDnsServer, resolver});
    }

    /**
     * Only a live stream needs confirmation. Otherwise back just finishes.
     */
    @Override
    public void onBackPressed() {
        if (isStreaming) {
            showExitConfirm();
        } else {
            finish();
        }
    }

    /**
     * Advances the facing index modulo the camera count and maps it to a facing id by comparing
     * with the enum ordinals. Any index that matches neither back nor front selects the third
     * camera. With two cameras the index alternates between 0 and 1.
     */
    private final class CameraSwitchTask implements Runnable {
        @Override
        public void run() {
            cameraFacingIndex = (cameraFacingIndex + 1) % CameraStreamingSetting.getNumberOfCameras();

            CameraStreamingSetting.CAMERA_FACING_ID facingId;
            if (cameraFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
            } else if (cameraFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
            } else {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
            }
            LogUtil.i(logTag, "switchCamera:" + facingId);
            streamingManager.switchCamera(facingId);
        }
    }

    /**
     * Display strings, empty until the first status callback fills them.
     */
    final class StreamStats {
        public String videoFps = "";
        public String audioFps = "";
        public String bitrate = "";
    }

    /**
     * Pauses the hearts while the drawer covers them and registers the zan list view with the
     * vertical scroll black list; this runs on every open. It then fetches the top score list for
     * this live. The title and location are posted to the main thread, and the fragment's items
     * are reset only for a successful response with items.
     */
    @Override
    public void onDrawerOpened(View view) {
        if (heartLikeView != null) {
            heartLikeView.pause();
        }
        if (zanListFragment != null) {
            drawerLayout.addVertitalScrollBlackList(zanListFragment.getZanList());
        }

        HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, topScorePath);
        launcher.putParam("lid", liveId);

        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                BeanLiveZanList bean = (BeanLiveZanList) object;
                if (!TextUtils.isEmpty(liveDesc)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            zanListFragment.setTitle(liveDesc);
                        }
                    });
                }
                if (!TextUtils.isEmpty(location)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            zanListFragment.setLocation(location);
                        }
                    });
                }
                if (bean.succ && bean.data != null && bean.data.items != null) {
                    zanList = bean.data.items;
                    zanListFragment.resetItems(zanList);
                }
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {
            }
        });

        launcher.excute(BeanLiveZanList.class);
    }

    /**
     * Undoes the pause done when the drawer opened.
     */
    @Override
    public void onDrawerClosed(View view) {
        if (heartLikeView != null) {
            heartLikeView.resume();
        }
    }

    /**
     * Swaps the prepare screen for the live layout, collapses the menu after 200 ms and starts
     * streaming. It is used for restored lives and after a successful start.
     */
    private void showLiveView() {
        prepareLayout.setVisibility(View.GONE);
        liveLayoutAfterStart.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                actorControlMenu.setMenuExpand(false);
            }
        }, 200l);
        startStreaming();
    }

    /**
     * Zero online viewers gives the plain dialog. A positive count gives the dialog naming that
     * count. A negative count shows nothing. Confirming in either dialog ends the live on the
     * server.
     */
    final void showExitConfirm() {
        if (fansCount == 0) {
            if (isFinishing()) {
                return;
            }
            final ExitConfirmDialogNoFens dialog = new ExitConfirmDialogNoFens(this);
            dialog.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishLiveAndShowResult();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (fansCount > 0) {
            if (isFinishing() || mDestroyed) {
                return;
            }
            final ExitConfirmDialogHasFens dialog = new ExitConfirmDialogHasFens(this);
            dialog.setInformation("有" + fansCount + "个粉丝正在观看，你确定要结束直播离他们而去吗？");
            dialog.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishLiveAndShowResult();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * On success, missing result data is replaced with all-zero counts, so the result dialog still
     * appears. The camera preview is hidden behind the dialog, and closing the dialog finishes the
     * activity. On failure the server message is toasted and the activity keeps running.
     */
    private void finishLiveAndShowResult() {
        showSthUtil.showLoadingDialog();
        HttpLauncher launcher = new HttpLauncher(PushLiveAct.this, 0, Constants.Link.HOST, "/client/live/finish");
        launcher.putParam("lid", liveId);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                showSthUtil.hideLoadingDialog();
                LiveFinishBean bean = (LiveFinishBean)object;
                LiveFinishBean.DataBean data;
                if (bean != null && bean.data != null) {
                    data = bean.data;
                } else {
                    data = new LiveFinishBean.DataBean();
                    data.comment_count = "0";
                    data.duration = "0";
                    data.hot_score = "0";
                    data.view_count = "0";
                    data.watch_count = "0";
                    data.zan_count = "0";
                }
                String praiseCount = data.zan_count;
                String commentCount = data.comment_count;
                String viewCount = data.view_count;
                String duration = data.duration;
                String attention = data.watch_count;
                String score = data.hot_score;
                FinishShareBean finishShareBean = new FinishShareBean();
                finishShareBean.liveName = liveTitle;
                finishShareBean.nickName = LoginPrefs.getInstance(PushLiveAct.this).getLoginData().name;
                finishShareBean.qrString = shareUrl;
                finishShareBean.duration = duration;
                finishShareBean.zanCount = praiseCount;
                finishShareBean.avatar = LoginPrefs.getInstance(PushLiveAct.this).getLoginData().avatar;
                finishShareBean.backGround = coverUrl;
                finishShareBean.commentCount = commentCount;
                finishShareBean.shareTitle = shareTitle;
                finishShareBean.shareTargetUrl = shareUrl;
                finishShareBean.shareDesc = shareDesc;
                finishShareBean.viewCount = viewCount;
                finishShareBean.attention = attention;
                finishShareBean.hotScore = score;
                cameraPreview.setVisibility(View.GONE);
                PushLiveFinishDialog dialog = new PushLiveFinishDialog(PushLiveAct.this);
                dialog.setData(finishShareBean);
                dialog.setOnclick(new PushLiveFinishDialog.CloseClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                dialog.show();
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {
                showSthUtil.hideLoadingDialog();
                toastShort(errorMsg);
            }
        });
        launcher.excute(LiveFinishBean.class);
    }

    /**
     * Results arrive in three cases. A photo-picker result sends its first picked path to
     * cropping. A crop result sets the cropped image as cover. The finish request code closes the
     * activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == Config.CODE_REQUEST_ADD_MORE_PHOTO) {
            if (resultCode == Config.CODE_RESULT_ADD_MORE_PHOTO && intent != null && intent.getExtras() != null) {
                Serializable serializable = intent.getExtras().getSerializable("extra_photos");
                if (serializable != null) {
                    List<String> picList = (List<String>) serializable;
                    if (picList.size() > 0) {
                        String picPath = picList.get(0);
                        prepareLayout.goToCrop(picPath);
                    }
                }
            }
        } else if (requestCode == Config.CODE_REQUEST_START_CROP) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                Uri selectedImage = intent.getData();
                prepareLayout.setCover(selectedImage.getPath());
            }
            return;
        } else if (requestCode == LiveCamActivityLauncher.RESULT_CODE_PUSH_LIVE_FINISH_ACTIVITY) {
            finish();
        }
    }

    /**
     * Posted when a share succeeds before starting. It starts the live only if nothing is
     * streaming and the start is still pending; each such event before a start succeeds sends
     * another start request.
     */
    public void onEventMainThread(DismissDialogEvent event) {
        if (!isStreaming) {
            if (pendingStart) {
                startLive(pendingStartLive);
            }
        }
    }

    /**
     * Reports the share to the server only when the response text contains "分享成功".
     */
    public void onEvent(ShareResult share) {
        if (share != null && !TextUtils.isEmpty(share.shareRespose)) {
            if (share.shareRespose.contains("分享成功")) {
                LiveShare.liveShareSuccess(this, Const.API.API_LIVE_SHARE, liveId);
            }
        }
    }

    /**
     * Greenrobot onEvent runs on the posting thread, so every view update below goes through the
     * handler. Only messages for this live's IM group are taken from the batch.
     */
    public void onEvent(DispatchLiveMsgEvent event) {
        if (event == null) {
            return;
        }
        final InLiveMsgCenter.InLiveMsg msgList = InLiveMsgCenter.getMsgList(event.msgList, imNumber);
        final String onlineCount = msgList.onlineUserCount;
        final String historyCount = msgList.historyUserCount;

        // Both counts must be present. The online count becomes fansCount, and a non-numeric value
        // makes parseInt throw here.
        if (!TextUtils.isEmpty(onlineCount) && !TextUtils.isEmpty(historyCount)) {
            LogUtil.d("BELLAZA_app_event data",  "onlineUserCount 收到了" + onlineCount);
            LogUtil.d("BELLAZA_app_event data", "audienceCount 收到了" + historyCount);
            fansCount = Integer.parseInt(onlineCount);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (actorInfoView != null) {
                        actorInfoView.setCameCount(historyCount);
                        actorInfoView.setOnlineCount(onlineCount);
                    }
                }
            });
        }

        final List onlineAudienceList = msgList.onlineAudienceList;
        if (onlineAudienceList != null && onlineAudienceList.size() > 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    audienceAvatarContainer.refreshData(onlineAudienceList);
                    LogUtil.d("BELLAZA_app_event data", "audience 收到了" + onlineAudienceList.size());
                }
            });
            // comePeopleMsgs is cleared and then filled by mergeComePeople. The posted runnable
            // below reads a copy of that list later, when it runs.
            comePeopleMsgs.clear();
            // mergeComePeople returns the merged arrivals for the chat list and also refills
            // comePeopleMsgs, which feeds the arrival banner.
            chatListContainer.refreshData(MergeMessage.mergeComePeople(onlineAudienceList, comePeopleMsgs, true));
            if (!comePeopleMsgs.isEmpty()) {
                // The next batch clears comePeopleMsgs, possibly before this runnable has run.
                final List<BeanBaseLiveMsg.BeanDataLiveMsg> arrivals = new ArrayList<BeanBaseLiveMsg.BeanDataLiveMsg>(comePeopleMsgs);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        smallRiotLayout.addView(arrivals);
                    }
                });
            }
            // The first batch with arrivals cancels a breaking-news tip that has not run yet and
            // posts the first_user_enter tip once.
            if (firstEnterPending) {
                if (breakingNewsRunnable != null) {
                    if (!breakingNewsRunnable.isRunned()) {
                        breakingNewsRunnable.cancelBreakingNews();
                    }
                }
                firstEnterPending = false;
                if (startLiveBean != null) {
                    if (startLiveBean.data.tips != null) {
                        SendMessageUtils.sendLocalMsg(PushLiveAct.this, chatListContainer, startLiveBean.data.tips.first_user_enter);
                    }
                }
            }
        }

        // Red packets go both into the chat list and into the red packet animation layout.
        final List<BeanBaseLiveMsg.BeanDataLiveMsg> redPackets = msgList.redPackets;
        if (redPackets != null && redPackets.size() > 0) {
            chatListContainer.refreshData(redPackets);
            if (!redPackets.isEmpty()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        redPacketsLayout.addView(redPackets);
                    }
                });
            }
        }

        // Removes avatars of viewers who left.
        final List quitAudienceList = msgList.quitAudienceList;
        if (quitAudienceList != null && quitAudienceList.size() > 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    audienceAvatarContainer.removeData(quitAudienceList);
                }
            });
        }

        final List<BeanBaseLiveMsg.BeanDataLiveMsg> msgList1 = msgList.msgList;
        if (msgList1 != null && msgList1.size() > 0) {
            chatListContainer.refreshData(msgList1);
        }

        // Only display modes 1 and 3 update the hot value. A batch counts only when its total
        // exceeds maxHottemp. The current value is then compared with the next score tip
        // threshold. With thresholds "100" then "500", a value of 120 shows the first tip and
        // moves to the second. 300 shows nothing, and 600 shows the second. At most one tip
        // advances per batch.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(msgList.is_display_hottemp)) {
                    switch (Integer.valueOf(msgList.is_display_hottemp)) {
                        case 1:
                        case 3:
                            if (!TextUtils.isEmpty(msgList.hottemp) && !TextUtils.isEmpty(msgList.zongHottemp)) {
                                if (maxHottemp < Integer.parseInt(msgList.zongHottemp)) {
                                    maxHottemp = Integer.parseInt(msgList.zongHottemp);
                                    actorInfoView.setZanCount(msgList.hottemp);
                                    int count = Integer.parseInt(msgList.hottemp);
                                    StartLiveBean.DataBean.ScoreTipBean scoreTip;
                                    if (startLiveBean != null && startLiveBean.data != null && startLiveBean.data.score_tip != null
                                            && scoreTipIndex < startLiveBean.data.score_tip.size()) {
                                        scoreTip = startLiveBean.data.score_tip.get(scoreTipIndex);
                                    } else {
                                        scoreTip = new StartLiveBean.DataBean.ScoreTipBean();
                                        // Once the tip list runs out, the threshold is
                                        // Integer.MAX_VALUE, so no further tip can show.
                                        scoreTip.value = "2147483647";
                                        scoreTip.text = "";
                                    }
                                    if (count >= Integer.parseInt(scoreTip.value)) {
                                        //显示提示
                                        String text = scoreTip.text;
                                        anchorGuideContainer.setVisibility(View.VISIBLE);
                                        // Limits the tip text with EditTextUtil.stringLineNumLimit
                                        // at 32 before it is shown.
                                        text = EditTextUtil.stringLineNumLimit(text, 32);
                                        if (!TextUtils.isEmpty(text)) {
                                            anchorGuideMsg.setText(text);
                                        }
                                        scoreTipIndex++;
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

        // Hearts are added for the increase in the total zan count since the last batch. A total
        // of 14 after 10 adds 4 hearts and stores 14. A total that does not rise adds none.
        final String zanCount = msgList.zanCount;
        final String zongZanCount = msgList.zongZanCount;

        if (!TextUtils.isEmpty(zanCount)) {
            LogUtil.d("BELLAZA_app_event data", "zanCount 收到了" + zanCount);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(zongZanCount) && !TextUtils.isEmpty(zongZanCount)) {
                        int current = Integer.valueOf(zongZanCount);
                        if (current - lastZanCount > 0) {//总赞数增加才加心
                            heartLikeView.addSomeZan(current - lastZanCount);
                            lastZanCount = current;
                        }
                    }
                }
            });
        }

        // System notifications only go into the chat list.
        final List<BeanBaseLiveMsg.BeanDataLiveMsg> msgList2 = msgList.systemNotificationMsg;
        if (msgList2 != null && msgList2.size() > 0) {
            chatListContainer.refreshData(msgList2);
        }
    }

    /**
     * Starts at 0, so the first total received adds that many hearts at once; a first total of 50
     * adds 50.
     */
    private int lastZanCount;

    /**
     * Any tap on the root closes the chat input and a visible anchor guide. While the overlay is
     * hidden, it also collapses the control menu.
     */
    public void setupUI(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatInputContainer.hideView();
                if (anchorGuideContainer != null) {
                    if (anchorGuideContainer.getVisibility() == View.VISIBLE) {
                        anchorGuideContainer.setVisibility(View.GONE);
                    }
                }
                if (!hidePartLayout.isShow()) {
                    actorControlMenu.setMenuExpand(false);
                }
            }
        });
    }

    /**
     * Defaults used until the online user query returns its own interval and switch.
     */
    int heartbeatInterval = 20 * 1000;
    String heartbeatSwitch = "1";
    /**
     * A java.util.Timer starts its thread when created. onDestroy cancels it, and that also
     * rejects later schedule calls.
     */
    Timer heartbeatTimer = new Timer();


    /**
     * Test mode only. It appends one line to the debug view on the main thread.
     */
    private void appendDebugLog(final String log) {
        if (isTestMode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    TextView testView = (TextView) findViewById(R.id.live_chat_warning);
                    testView.append("\n" + log);
                }
            });
        }
    }

    /**
     * Mirrors socket connection status and destination into the debug log.
     */
    public void onEventMainThread(ShowConnStatusEvent event) {
        appendDebugLog("socket:" + event.status);
        appendDebugLog("socket dest: " + event.dest);
    }

    /**
     * An open drawer is closed and the key is consumed. That skips onBackPressed, so the first
     * back press closes the drawer instead of opening the exit confirmation.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                if (drawerLayout != null) {
                    boolean drawerOpen = drawerLayout.isDrawerOpened();
                    if (drawerOpen) {
                        drawerLayout.closeDrawer();
                        return true;
                    }
                }
            }
        }

        return super.onKeyUp(keyCode, event);
    }
}
