/*
 * Runs the screen for an interactive multi-user live chat room on top of SwitchableLiveActivity,
 * using fields it inherits such as mData, mVideoRoom, mRoomManager, mHandler and mGroupChatId.
 * onCreate sets up the live SDK from the login-stored cloud config, and initViews and initListener
 * then build the top bar, bottom bar, avatar strip, video cards and danmaku layer and wire them
 * together. When the base class reports a joined room, onRoomCreatedAndJoined binds the video room
 * to the views and initRoomData fills the UI from mData. After that, onReceive handles each group
 * message by type, updating cards, avatars, danmaku and dialogs. Timed system tips are chained
 * through mHandler and cancelled when the user leaves the room.
 */
package com.bellaza.infashion.ilive.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.ILiveConstants;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.ilive.adapter.LiveUserAdapter;
import com.bellaza.infashion.ilive.bean.BeanChatStart;
import com.bellaza.infashion.ilive.bean.BeanLiveEnter;
import com.bellaza.infashion.ilive.bean.BeanNextRoundId;
import com.bellaza.infashion.ilive.controller.DanmakuController;
import com.bellaza.infashion.ilive.controller.UserInfoDialogUtil;
import com.bellaza.infashion.ilive.dialog.CurrentRoundOverDialog;
import com.bellaza.infashion.ilive.dialog.LiveAlertDialog;
import com.bellaza.infashion.ilive.dialog.LivePreviewDialog2;
import com.bellaza.infashion.ilive.dialog.LiveSwitchModeDialog;
import com.bellaza.infashion.ilive.dialog.LiveUserListDialog;
import com.bellaza.infashion.ilive.dialog.SelectNextGameDialog;
import com.bellaza.infashion.ilive.view.CountDownView;
import com.bellaza.infashion.ilive.view.KeyBoardLayout;
import com.bellaza.infashion.ilive.view.LiveBottomBarLayout;
import com.bellaza.infashion.ilive.view.LiveCardCoverView;
import com.bellaza.infashion.ilive.view.LiveChangeRoomGuideView;
import com.bellaza.infashion.ilive.view.LiveFinishView;
import com.bellaza.infashion.ilive.view.LiveFullCoverView2;
import com.bellaza.infashion.ilive.view.LiveJoinView;
import com.bellaza.infashion.ilive.view.LiveTopBarView;
import com.bellaza.infashion.ilive.view.LiveVideoCoverView;
import com.bellaza.infashion.ilive.view.SlidingLayout;
import com.bellaza.infashion.ilive.view.UserAvatarListView;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.AnimationHelper;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.UserUtil;
import com.bellaza.lib.in.ilive.ILive;
import com.bellaza.lib.in.ilive.extent.InterfaceErrorReporter;
import com.bellaza.lib.in.ilive.wrapper.LiveRoomView;
import com.bellaza.lib.in.ilive.wrapper.VideoRoom;
import com.bellaza.lib.in.ilive.wrapper.bean.BaseMsg;
import com.bellaza.lib.in.ilive.wrapper.bean.BeanLiveUser;
import com.bellaza.lib.in.ilive.wrapper.bean.DataChangeMaster;
import com.bellaza.lib.in.ilive.wrapper.bean.DataChangeRole;
import com.bellaza.lib.in.ilive.wrapper.bean.DataClose;
import com.bellaza.lib.in.ilive.wrapper.bean.DataComment;
import com.bellaza.lib.in.ilive.wrapper.bean.DataCurrentRoundOver;
import com.bellaza.lib.in.ilive.wrapper.bean.DataEnter;
import com.bellaza.lib.in.ilive.wrapper.bean.DataFinish;
import com.bellaza.lib.in.ilive.wrapper.bean.DataGameEnd;
import com.bellaza.lib.in.ilive.wrapper.bean.DataGameStart;
import com.bellaza.lib.in.ilive.wrapper.bean.DataInvite;
import com.bellaza.lib.in.ilive.wrapper.bean.DataJoin;
import com.bellaza.lib.in.ilive.wrapper.bean.DataKick;
import com.bellaza.lib.in.ilive.wrapper.bean.DataMonitor;
import com.bellaza.lib.in.ilive.wrapper.bean.DataNextRound;
import com.bellaza.lib.in.ilive.wrapper.bean.DataQuit;
import com.bellaza.lib.in.ilive.wrapper.bean.DataSwitch;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.core.ILiveLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.ui.widget.DanmakuView;

public class InteractiveLiveActivity extends SwitchableLiveActivity implements SlidingLayout.DrawerDragCallBack {

    /**
     * Store name given to the SpStore created in initViews; it holds the flag that records whether
     * the room-change guide has been shown.
     */
    private static final String ILIVE_SP_NAME = "ilive_sp";

    /* Handler*/
    private static final int SYS_MSG_START = 4097;
    /**
     * Message codes for mHandler. A START message carries one system-tip string in obj and
     * schedules the next tip when handled. A CLOSE message removes any START still queued.
     */
    private static final int SYS_MSG_CLOSE = 4098;

    private static final int USER_REQUEST_CODE = 1001;
    /**
     * Preference key for the guide flag. A missing key reads as true, so the guide shows until
     * orderHintGuideShow writes false.
     */
    private static final String ILIVE_USER_GUIDE = "ilive_room_change_guide";
    /**
     * Icon drawn next to every system-tip danmaku, whether it comes from the timed queue or from a
     * non-normal comment message.
     */
    private static final int SYS_MSG_ICON = R.drawable.ilive_icon_sys_msg;
    /**
     * These three dp values are passed together to mAVRootView.layoutWatcher in initViews. They
     * are the horizontal edge margin, the gap between cells and the space kept above the bottom
     * bar.
     */
    public static final int LIVE_MARGIN_XDP = 13;
    public static final int LIVE_GAP_XDP = 7;
    public static final int LIVE_MARGIN_BOTTOM_DP = 110;

    /**
     * Stays true until the delayed guide runnable posted from initRoomData actually runs. If that
     * runnable is cancelled by a room quit, the next initRoomData schedules it again.
     */
    private boolean mIsFirstCreate = true;

    //beauty
    private boolean mUseBeauty = false;
    /**
     * Holds 1 or 0 and flips between them in onCameraSwitchClick. The boolean passed to
     * addChatUser and swichCameraOrientation is true exactly when this is 1.
     */
    private int mCurrCameraId = 1;
    /**
     * Holds "voice" or "video" once the user has taken a seat or switched mode. It is null before
     * then, and showSwitchModeDialog treats null like any value other than "voice".
     */
    private String mChatMode;

    /**
     * Makes sure the first_join system tip is sent at most once per activity instance, even across
     * several successful joins.
     */
    private boolean mIsFirstJoin = true;

    private LiveJoinView mJoinView;
    private LiveTopBarView mLiveTopBarView;//顶部bar
    private TextView mTvTopPlayType;
    private UserAvatarListView mAvatarListView;//用户头像列表
    private LiveBottomBarLayout mLiveBottomBarLayout;
    private LiveVideoCoverView mLiveBtmCardView;

    private View mFlKeyboardClick; //键盘显示遮罩
    private LiveFinishView mLlRoomFinish; //房间结束view
    private ImageView mIvVoiceSign; //说话人状态 显示
    private TextView mTvNetWarn; //网络延迟


    private IDanmakuView mDanmakuView;
    private DanmakuController mDanmakuController;
    private LiveRoomView mAVRootView;

    private boolean mIsPlaying;

    private TextView mTvGamePlayHint;

    /**
     * Queue of timed system tips for the current room. handleSystemMsg takes entries from the
     * front as it schedules them, so the list is consumed in order.
     */
    private List<BeanLiveEnter.DataBean.SysMsgTimePoint> mSysMsgTimePoints;
    /**
     * Absolute offset in milliseconds of the tip scheduled last. Each new delay is computed
     * relative to it, and onQuited resets it to 0 for the next room.
     */
    private int preSysMsgTime = 0;

    private UserInfoDialogUtil mUserDialogUtil;
    private LivePreviewDialog2 mLivePreviewDialog2;
    private TextView mTvGameContext;//游戏内容

    private LiveUserListDialog mUserListDialog;
    /**
     * Keeps the one-time flag for the room-change guide (see ILIVE_USER_GUIDE).
     */
    private SpStore mSpStore;//管理引导图显示

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cloud config comes from the app's initial data kept in LoginPrefs. When it is
        // absent, the SDK is not initialised here and only a log line is written.
        BeanAppInitialData.TencentILive qcloud = LoginPrefs.getInstance(getApplicationContext()).getInitialData().qcloud;
        if (qcloud != null) {
            // In non-debug builds, logging from both SDK layers is switched off. Any exception
            // this throws is printed and then ignored, so start-up continues.
            if (!Constants.DEBUG) {
                try{
                    ILiveLog.setLogLevel(ILiveLog.TILVBLogLevel.OFF);
                    TIMManager.getInstance().setLogLevel(TIMLogLevel.OFF);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            String sdkAppId = qcloud.appid;
            String accountType = qcloud.account_type;
            // An empty app id or account type is reported through InterfaceErrorReporter, but
            // ILive.init still runs with those same values.
            if (TextUtils.isEmpty(sdkAppId) || TextUtils.isEmpty(accountType)) {
                InterfaceErrorReporter.report(InteractiveLiveActivity.this, "initSdk_fail", "0", "initial_qcloud数据错误");
            }
            ILive.init(InteractiveLiveActivity.this, sdkAppId, accountType);
            //检查语音权限
            if (!isVoicePermission()){
                toastLong(getString(R.string.ilive_check_voice_permission));
            }
            LogUtil.e("reinit", "reinit");
        } else {
            LogUtil.e("reinit", "not-reinit");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The bottom bar helper is built around two layout parts, the input row and the menu row,
        // and it switches between them itself.
        mLiveBottomBarLayout = new LiveBottomBarLayout(this,getView(R.id.ilive_ll_bottom_input),getView(R.id.ilive_ll_bottom_menu));
        mAvatarListView = getView(R.id.ilive_user_avatar);
        mAvatarListView.setListener(mAvatarClickListener);
        //底部card
        mLiveBtmCardView = getView(R.id.chat_card_view);
        LiveFullCoverView2 topCoverView = (LiveFullCoverView2) findViewById(R.id.chat_card_y);
        // Links the bottom card strip to the full-screen cover view, so a card can be shown
        // enlarged through swapFullScreen.
        mLiveBtmCardView.setTopCoverView(topCoverView);
        //弹幕
        mDanmakuView = (DanmakuView) findViewById(R.id.ilive_danmaku);
        mDanmakuController = new DanmakuController();
        mTvGameContext = getView(R.id.tv_game_content);
        // The danmaku view has to be attached before prepare() is called. Both run before any
        // comment or system tip can be added.
        mDanmakuController.setDanmakuView(mDanmakuView);
        mDanmakuController.prepare();

        mJoinView = (LiveJoinView) findViewById(R.id.ilive_tv_join);
        mLiveTopBarView = getView(R.id.top_bar_view);
        mTvTopPlayType = getView(R.id.tv_play_type);

        mTvGamePlayHint = getView(R.id.tv_game_play_hint);
        mLlRoomFinish = getView(R.id.ilive_room_finish);

        //audioUi
        mIvVoiceSign = getView(R.id.iv_ilive_voice_sign);
        //网络waring
        mTvNetWarn = (TextView) findViewById(R.id.tv_net_warning);
        //rightUserDialog
        mUserDialogUtil = new UserInfoDialogUtil(this, mUserDialogClickListener);
        //预览dialog
        mLivePreviewDialog2 = new LivePreviewDialog2(this, new LivePreviewDialog2.OnPreviewFinishListener() {
            @Override
            public void onFinish(BeanChatStart beanChatStart, String chatType, boolean shouldUseBeauty, int camera) {
                // A non-null result means the server gave the user a seat: the chosen camera,
                // beauty and mode are saved, and the user's own card joins the video room. A null
                // result shows the no-seat dialog instead.
                if (beanChatStart != null) {
                    String chatId = beanChatStart.data.id;
                    String tid = beanChatStart.data.tid;
                    mCurrCameraId = camera;
                    mUseBeauty = shouldUseBeauty;
                    mChatMode = chatType;
                    // Reuses the card strip's existing self entry if there is one; otherwise it
                    // builds a new one from login data (see genChatUserForSelf).
                    BeanLiveUser chatUser = genChatUserForSelf(chatId,tid,chatType,beanChatStart.data.number);
                    LogUtil.w("inchat", "addChatUser usernumber = " + chatUser.number);
                    LogUtil.w("inchat", "addChatUser user hashcode= " + chatUser.hashCode());
                    // Adds the user's own card as local (true). The third argument picks the
                    // camera from mCurrCameraId. The callback reports whether joining the video
                    // room worked.
                    mLiveBtmCardView.addChatUser(chatUser, true, mCurrCameraId == 1, new VideoRoom.OnRoomJoinedListener() {
                        @Override
                        public void onRoomJoined(int code, Object extra) {
                            // Code -1000 is the one handled as a successful join: it starts the
                            // heartbeat and switches the collector to the talker role. Any other
                            // code only shows a toast with that code.
                            if (code == -1000) {
                                mVideoRoomHeartbeatter.start(mHeartBeatInterval);
                                mVideoRoomInfoCollector.setRole("talker");
                                // With mChatMode "video" the collector is told "video"; with
                                // "voice" it is told "voice". The same choice is passed to
                                // startDetect below.
                                mVideoRoomInfoCollector.setChatType("video".endsWith(mChatMode) ? "video" : "voice");
                                mVideoRoomInfoCollector.setInterval(mMasterCollectInterval);
                                //美颜
                                if (mUseBeauty) {
                                    mRoomManager.openFilter();
                                } else {
                                    mRoomManager.closeFilter();
                                }
                                // The first_join tip needs both system_message_rule and a
                                // non-empty first_join text. It is sent as a danmaku system tip.
                                if (mIsFirstJoin) {
                                    mIsFirstJoin = false;
                                    if (mData != null && mData.system_message_rule != null
                                            && !TextUtils.isEmpty(mData.system_message_rule.first_join)) {
                                        sendSysMsgByDanmu(mData.system_message_rule.first_join);
                                    }
                                }
                                mVideoRoomInfoCollector.startDetect("video".endsWith(mChatMode) ? "video" : "voice");
                            } else {
                                toastLong("errCode: " + code);
                            }

                        }
                    });
                    // Runs right after the card is added, without waiting for the join callback,
                    // so the menu shows the seated layout straight away.
                    switchBottomMenu();
                } else {
                    // 未上麦成功
                    showNoSeatDialog();
                }
            }
        });
        //视频view
        mAVRootView = (LiveRoomView) getView(R.id.av_root_view);
        // Background colour for the video grid, taken from the app's main colour resource.
        mAVRootView.setVideoGroupColor(getResources().getColor(R.color.ilive_main_color));
        //第一个参数：直播间最外层的布局 第二个参数：DP单位x轴边距 第三个参数：DP单位间距 第四个参数：DP单位底部bottombar边距
        mAVRootView.layoutWatcher(mRlRoot, LIVE_MARGIN_XDP, LIVE_GAP_XDP, LIVE_MARGIN_BOTTOM_DP);

        //键盘弹出点击透明层
        mFlKeyboardClick = getView(R.id.fl_keyboard_click);

        //keeping screen on
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Created in initViews so it exists before initRoomData's delayed call to
        // orderHintGuideShow.
        mSpStore = new SpStore(this, ILIVE_SP_NAME);

        // Starts as an empty list so the field is never null before room data arrives.
        // initRoomData then replaces it with the server's list.
        mSysMsgTimePoints = new ArrayList<>();
    }

    @Override
    protected void initListener() {

        // The keyboard layout reports when the soft keyboard appears or disappears. The
        // transparent overlay above the room is shown only while the keyboard is up.
        KeyBoardLayout keyboardLayout = getView(R.id.ilive_fl_keybord);
        // Tapping the overlay closes the keyboard. onKeyBordHide then hides the overlay and the
        // input row again.
        mFlKeyboardClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLiveBottomBarLayout.hideSoftInput();
            }
        });
        //键盘监听
        keyboardLayout.setOnKeyBordChangeListener(new KeyBoardLayout.OnKeyBordChangeListener() {
            @Override
            public void onKeyBordShow() {
                LogUtil.i("inchat-keyboard", "mFlKeyboardClick onKeyBordShow = ");
                // While typing, the overlay catches taps and the game hint is hidden so it does
                // not cover the input area.
                mFlKeyboardClick.setVisibility(View.VISIBLE);
                mTvGamePlayHint.setVisibility(View.GONE);
                //输入栏样式变化
                mLiveBottomBarLayout.switchInputBarStyle(true);
            }

            @Override
            public void onKeyBordHide() {
                LogUtil.i("inchat-keyboard", "mFlKeyboardClick onKeyBordHide = ");
                // Hiding the keyboard also hides the whole input layout and brings back the normal
                // bar style.
                mFlKeyboardClick.setVisibility(View.GONE);
                //input  layout隐藏
                mLiveBottomBarLayout.hideInputLayout();
                //输入栏样式
                mLiveBottomBarLayout.switchInputBarStyle(false);
            }
        });


        // Every bottom-bar action goes to mBottomBarClickListener, defined further down.
        mLiveBottomBarLayout.setOnBottomBarClickListener(mBottomBarClickListener);

        //topbar listener
        mLiveTopBarView.setTopBarListener(new LiveTopBarView.TopBarActionListener() {
            @Override
            public void onNoticeClick() {
            }

            @Override
            public void onShareClick() {
                // Sharing needs share_info in the room data; without it the button does nothing.
                if (mData != null && mData.share_info != null) {
                    // This same map goes to ShareToolManager.setShareEvent and then to the share
                    // dialog, which ties the dialog's choices to the share actions.
                    final HashMap<Integer, Runnable> map = new HashMap<>();
                    ShareInfo shareInfo = new ShareInfo();
                    // An empty share url falls back to a fixed default link. The cover image is
                    // set only when a cover url is given.
                    if (TextUtils.isEmpty(mData.share_info.url)) {
                        shareInfo.mDownLoadUrl = "http://www.share.example/";
                    } else {
                        shareInfo.mDownLoadUrl = mData.share_info.url;
                    }
                    if (!TextUtils.isEmpty(mData.share_info.cover_url)) {
                        shareInfo.mImgUrl = mData.share_info.cover_url;
                    }
                    shareInfo.mContent = mData.share_info.desc;
                    shareInfo.mTitle = mData.share_info.title;
                    shareInfo.mType = 3;
                    ShareToolManager shareToolManager = new ShareToolManager(InteractiveLiveActivity.this, shareInfo);
                    shareToolManager.setShareEvent(map);
                    ShowSthUtil.showShareNewDialog(InteractiveLiveActivity.this, map);
                    // Every share is recorded twice: once as a Umeng event and once as a posted
                    // event carrying the room id.
                    StatisticsUtil.Umeng.onEvent(InteractiveLiveActivity.this, R.string.um_client_live_videochat_share);
                    ContentValues values = new ContentValues();
                    values.put("room_id", mGroupChatId);
                    StatisticsUtil.post(InteractiveLiveActivity.this, R.string.um_client_live_videochat_share, values);
                }
            }

            @Override
            public void onCloseClick() {
                // The close button acts exactly like the system back key.
                onBackPressed();
            }

            @Override
            public void onHeadInfoClick() {
                // The top bar's current anchor decides which dialog opens: your own profile
                // dialog, the manager dialog, or the audience dialog. The latter two come with a
                // full-screen option. No anchor means no dialog.
                BeanLiveUser user = mLiveTopBarView.getCurrUser();
                if (user != null) {
                    if (UserUtil.getId().equals(user.uid)) {
                        mUserDialogUtil.showMineInLiveDialog(user, false);
                    } else if (isManager()) {
                        mUserDialogUtil.showManagerDialogWithFullScreen(user);
                    } else {
                        mUserDialogUtil.showAudienceWithFullScreen(user);
                    }
                    StatisticsUtil.Umeng.onEvent(InteractiveLiveActivity.this, R.string.um_client_live_videochat_detail);
                    ContentValues values = new ContentValues();
                    values.put("room_id", mGroupChatId);
                    values.put("user_id", user.uid);
                    StatisticsUtil.post(InteractiveLiveActivity.this, R.string.um_client_live_videochat_detail, values);
                }
            }
        });
        mLiveBtmCardView.setOnLiveCardListener(mOnLiveCardListener);

        //弹幕点击事件
        mDanmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
            @Override
            public boolean onDanmakuClick(IDanmakus danmakus) {
                // Looks only at the last danmaku in the clicked group. Only danmakus tagged with a
                // MySimpleTarget carry a user, so system tips are not handled and the method
                // returns false.
                boolean result = false;
                BaseDanmaku latest = danmakus.last();
                if (null != latest && latest.tag instanceof DanmakuController.MySimpleTarget) {
                    BeanLiveUser user = ((DanmakuController.MySimpleTarget) latest.tag).user;
                    showUserDialog(user);
                    StatisticsUtil.Umeng.onEvent(InteractiveLiveActivity.this, R.string.um_client_live_videochat_comment_detail);
                    ContentValues values = new ContentValues();
                    values.put("room_id", mGroupChatId);
                    values.put("user_id", user.uid);
                    StatisticsUtil.post(InteractiveLiveActivity.this, R.string.um_client_live_videochat_comment_detail, values);
                    result = true;
                }
                return result;
            }

            @Override
            public boolean onViewClick(IDanmakuView iDanmakuView) {
                return false;
            }

            @Override
            public boolean onDanmakuLongClick(IDanmakus danmakus) {
                return false;
            }
        }, DisplayUtil.dip2px(this, 4), 0);

        //切换房间监听
        setOnPreRoomQuitedListener(new OnPreRoomQuitedListener() {
            @Override
            public void onResetRoomStart() {
                // Called when a switch to another room begins. It clears every danmaku on screen
                // and hides the game hint before the old room goes away.
                LogUtil.i("inchat-sys", "onResetRoomStart!");
                mDanmakuView.removeAllDanmakus(true);
                mTvGamePlayHint.setVisibility(View.GONE);
            }

            @Override
            public void onQuited() {
                mLlRoomFinish.setVisibility(View.GONE);
                LogUtil.d("inchat-sys", "setOnPreRoomQuitedListener removeCallbacksAndMessages ");
                // Zeroing the offset and clearing every callback and message on mHandler stops the
                // old room's tip chain. It also stops the pending guide runnable and the red-hint
                // hide runnable.
                preSysMsgTime = 0;
                mHandler.removeCallbacksAndMessages(null);
                if (mAvatarListView != null) {
                    mAvatarListView.emptyUserAvatar();
                }
                if (mLiveBtmCardView != null) {
                    mLiveBtmCardView.resetVideoCardView();
                }
            }
        });
    }

    @Override
    protected void gotoOtherRoomFromPush(String groupChatId) {
        // Any open user dialog or user-list dialog belongs to the old room. Exceptions while
        // closing them are printed and ignored, so the switch goes ahead anyway.
        try{
            if (mUserDialogUtil != null) {
                mUserDialogUtil.dismiss();
            }
            if (mUserListDialog != null) {
                mUserListDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The pushed room id is stored first, and then continueRoomChange is called with reason
        // code 4 and the current seated state.
        mGroupChatId = groupChatId;
        continueRoomChange(4, true, isInLive());
    }

    @Override
    public void onRoomCreatedAndJoined(VideoRoom roomManage) {
        // The order here matters. The collector starts in the audience role, the room gets its
        // render view, that view is set up with the chat tid, and the card strip gets the room.
        // Only then is the UI filled. mData.chat_info must already be loaded.
        super.onRoomCreatedAndJoined(roomManage);
        mVideoRoomInfoCollector.start(roomManage, "audience", null, mAudienceCollectInterval);
        //1 videoPreviewRoom
        roomManage.setRoomView(mAVRootView);
        //2 对冲layout
        mAVRootView.initRoom(mData.chat_info.tid);
        //3 底部layout
        mLiveBtmCardView.initData(String.valueOf(mData.chat_info.chat_id), mData.chat_info.tid, roomManage, mAVRootView);

        initRoomData();

        // A new room starts with no next-round choice and its round not over. This lets
        // handleContinueSlide ask for confirmation again.
        mHasSelectNextRound = false;
        mCurrentRoundIsOver = false;
    }

    @Override
    protected void downMaied() {
        // Leaving the seat tells the server with type "1", closes the user's own card by the room
        // tid, and moves the collector back to the audience role and interval. The heartbeat stops
        // and the menu updates.
        if (mData != null) {
            mLiveHelper.downMemberVideo(mData.chat_info.id, "1");
            mLiveBtmCardView.closeVideo(mData.chat_info.tid);
            mVideoRoomInfoCollector.setRole("audience");
            mVideoRoomInfoCollector.setChatType(null);
            mVideoRoomInfoCollector.setInterval(mAudienceCollectInterval);
            if (mVideoRoomHeartbeatter != null) {
                mVideoRoomHeartbeatter.stop();
            }
            //底部菜单状态变化
            switchBottomMenu();
            StatisticsUtil.Umeng.onEvent(InteractiveLiveActivity.this, R.string.um_client_lianpa_room_downmicrophone);
            ContentValues values  = new ContentValues();
            values.put("room_id", mData.chat_info.chat_id);
            StatisticsUtil.post(InteractiveLiveActivity.this, R.string.um_client_lianpa_room_downmicrophone, values);
        }
    }

    @Override
    protected void onNextRoundIdFetched(int code, BeanNextRoundId bean) {
        // In debug builds the next-round fetch result code is written to the log recorder.
        // Otherwise nothing happens.
        if (Constants.DEBUG) {
            LogRecorder.instance().recordWidthTime("onNextRoundIdFetched: " + code);
        }
    }

    private void initRoomData() {
        // Fills the UI from mData for the room that was just joined. Nothing happens until room
        // data has been loaded.
        if (mData == null) {
            return;
        }
        // Hides any finish panel left from the previous round, shows the keyboard layer and
        // removes the loading cover.
        mLlRoomFinish.setVisibility(View.GONE);
        findViewById(R.id.ilive_fl_keybord).setVisibility(View.VISIBLE);
        findViewById(R.id.progress_layout).setVisibility(View.GONE);
        mUserDialogUtil.setRoomData(mData);
        mLiveBtmCardView.initChatUserToCard(mData.chat_users);

        // A game_type of "0" means an ordinary room. Any other value makes the bottom bar use game
        // mode, and masters also see the red hint for five seconds.
        if (mData.game_info != null) {
            if (!"0".equals(mData.game_info.game_type)) {
                //game room
                mLiveBottomBarLayout.setGameRoom();
                if (isMaster()) {
                    showRedToastPlay();
                }
            }
            // The content text and the title text both start hidden, so that at most one of them
            // ends up visible. If the game has started with a description, the content is shown.
            // For example, with a title and no description, the title is shown.
            mTvGameContext.setVisibility(View.GONE);
            mTvTopPlayType.setVisibility(View.GONE);
            if (mData.game_info.game_started) {
                mLiveBottomBarLayout.setGameStart();
                if (!TextUtils.isEmpty(mData.game_info.game_start_desc)) {
                    mTvGameContext.setText(mData.game_info.game_start_desc);
                    mTvGameContext.setVisibility(View.VISIBLE);
                }
            }
            if (!TextUtils.isEmpty(mData.game_info.game_title)) {
                mTvTopPlayType.setText(mData.game_info.game_title);
                if (mTvGameContext.getVisibility() != View.VISIBLE) {
                    mTvTopPlayType.setVisibility(View.VISIBLE);
                }
            }
            StatisticsUtil.Umeng.onEvent(InteractiveLiveActivity.this, R.string.um_client_lianpa_enterroom_everyplays);
            ContentValues values = new ContentValues();
            values.put("room_id", mGroupChatId);
            values.put("plays_type", mData.game_info.game_type);
            StatisticsUtil.post(InteractiveLiveActivity.this, R.string.um_client_lianpa_enterroom_everyplays, values);
        }

        // The guide is posted 600 ms later on mHandler, so a quick room quit cancels it. The flag
        // clears only after the runnable has run.
        if (mIsFirstCreate) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    orderHintGuideShow();
                    mIsFirstCreate = false;
                }
            }, 600);
        }
        //头像列表
        if (null != mData.audience && null != mData.audience.list) {
            List<BeanLiveUser> data = new ArrayList<BeanLiveUser>();
            // The audience count is parsed without a catch, so it has to be a numeric string. The
            // list entries are copied into a new list before being passed on.
            mAvatarListView.setUserNumber(Integer.parseInt(mData.audience.count));
            for (int i = 0; i < mData.audience.list.size(); i++) {
                data.add(mData.audience.list.get(i));
            }
            // The first entry of chat_info.masters is used as host, so that list must not be
            // empty. The user's own entry is built from login data so the strip can recognise it.
            BeanLiveUser host = new BeanLiveUser();
            host.uid = mData.chat_info.masters.get(0);
            mAvatarListView.setHost(host);
            BeanLiveUser me = new BeanLiveUser();
            BeanLoginData beanLoginData = LoginPrefs.getInstance(InteractiveLiveActivity.this).getLoginData();
            me.uid = beanLoginData.id;
            me.name = beanLoginData.name;
            me.avatar = beanLoginData.avatar;
            me.verify_type = beanLoginData.verified_type;
            mAvatarListView.setMine(me);
            addNewUsers(data);
        } else {
            mAvatarListView.setUserNumber(0);
        }

        // Takes the server's tip list for this room, and scheduling starts only if there is at
        // least one entry. The list is the same object held by mData, so consuming it empties the
        // copy in mData too.
        if (mData.system_message_rule != null) {
            mSysMsgTimePoints = mData.system_message_rule.time_point;
            if (mSysMsgTimePoints != null && mSysMsgTimePoints.size() > 0) {
                handleSystemMsg();
            }
        }

        switchBottomMenu();
        // For auto-join matches, the preview dialog opens in "join" mode with a countdown from
        // join_timer. If parsing fails, the countdown is 0.
        if (validMatchInfo() && mData.match_info.auto_join) {
            int timer = 0;
            try {
                timer = Integer.parseInt(mData.match_info.timer.join_timer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showPreviewDialog("join", null, true, timer);
        }
    }

    private void showRedToastPlay() {
        // Posted on mHandler rather than on the view, so onQuited also cancels the pending
        // five-second hide.
        mTvGamePlayHint.setVisibility(View.VISIBLE);
        // 5秒后移除
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("inchat-sys", " mTvGamePlayHint.setVisibility(View.GONE); ");
                mTvGamePlayHint.setVisibility(View.GONE);
            }
        }, 5 * 1000);
    }

    private void handleSystemMsg() {
        // With the queue empty, a CLOSE message goes out after 100 ms and removes any START left
        // over. This ends the chain.
        if (mSysMsgTimePoints.size() <= 0) {
            LogUtil.d("inchat-sys", "send SYS_MSG_CLOSE ");
            mHandler.sendEmptyMessageDelayed(SYS_MSG_CLOSE, 100);
        } else {
            // The duration field is an absolute offset in seconds. Durations "10" then "25" give
            // delays of 10000 ms and then 25000 - 10000 = 15000 ms, with preSysMsgTime going to
            // 10000 and then 25000.
            BeanLiveEnter.DataBean.SysMsgTimePoint sysMsgTimePoint = mSysMsgTimePoints.get(0);
            int nextTime = Integer.parseInt(sysMsgTimePoint.duration) * 1000 - preSysMsgTime;
            preSysMsgTime = Integer.parseInt(sysMsgTimePoint.duration) * 1000;
            String nextContent = sysMsgTimePoint.message;
            LogUtil.d("inchat-sys", "nextTime = " + nextTime
                    + "preSysMsgTime = " + preSysMsgTime);
            LogUtil.d("inchat-sys", "nextContent = " + nextContent);
            Message tempMsg = Message.obtain();
            tempMsg.what = SYS_MSG_START;
            tempMsg.obj = nextContent;
            mHandler.sendMessageDelayed(tempMsg, nextTime);
            // The entry is removed after its message is queued. Each handled START calls
            // handleSystemMsg again, so only one START is waiting at a time.
            mSysMsgTimePoints.remove(0);
        }
    }

    @Override
    protected void initEnv() {
        // Handler() with no arguments binds to the Looper of the thread calling initEnv. All
        // delayed UI work in this class runs through it.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A START with null obj does nothing and does not schedule the next tip, so the
                // chain stops there.
                if (msg.what == SYS_MSG_START) {
                    if (msg.obj != null) {
                        String content = (String) msg.obj;
                        sendSysMsgByDanmu(content);
                        handleSystemMsg();
                    }
                } else if (msg.what == SYS_MSG_CLOSE) {
                    // Removes only START messages. Posted runnables such as the guide and
                    // hint-hide are left alone.
                    LogUtil.d("inchat-sys", "removeCallbacksAndMessages ");
                    mHandler.removeMessages(SYS_MSG_START);
                }
            }
        };
    }

    private void sendSysMsgByDanmu(String content) {
        // Adds a fixed label in front of the text and shows it as a system danmaku with the system
        // icon.
        String com = "提示：" + content;
        mDanmakuController.addSysMessage(com, SYS_MSG_ICON);
    }

    private void orderHintGuideShow() {
        // The key reads true until it is written, so the guide appears once for each preference
        // store, not once for each room.
        boolean isFirstGuid = mSpStore.getBoolean(ILIVE_USER_GUIDE, true);
        if (!isFirstGuid) {
            return;
        }
        try {
            // Inflating replaces the stub with the guide view. A failure, for example on a second
            // inflate, lands in the catch, and the flag write below is skipped.
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_change_room_guide);
            viewStub.inflate();
            mGuideView = (LiveChangeRoomGuideView) getView(R.id.lcrgv_change_room_guide);
            mGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGuideView.setVisibility(View.GONE);
                }
            });
            // The flag is cleared as soon as the guide is inflated, before the user taps it away.
            mSpStore.putBoolean(ILIVE_USER_GUIDE, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 底部点击事件
     */
    private LiveBottomBarLayout.OnBottomBarClickListener mBottomBarClickListener = new LiveBottomBarLayout.OnBottomBarClickListener() {
        @Override
        public void onDanmuSwitchClick(boolean isOnOff) {
            // Each bottom-bar action does nothing until room data is loaded. The danmaku toggle
            // changes visibility and records separate open and close events.
            if (mData != null) {
                if (isOnOff) {
                    if (null != mDanmakuController) {
                        mDanmakuController.setVisiable(true);
                    }
                    StatisticsUtil.Umeng.onEvent(InteractiveLiveActivity.this, R.string.um_client_live_videochat_comment_open);
                    ContentValues values = new ContentValues();
                    values.put("room_id", mGroupChatId);
                    StatisticsUtil.post(InteractiveLiveActivity.this, R.string.um_client_live_videochat_comment_open, values);
                } else {
                    if (null != mDanmakuController) {
                        mDanmakuController.setVisiable(false);
                    }
                    StatisticsUtil.Umeng.onEvent(InteractiveLiveActivity.this, R.string.um_client_live_videochat_comment_close);
                    ContentValues values = new ContentValues();
                    values.put("room_id", mGroupChatId);
                    StatisticsUtil.post(InteractiveLiveActivity.this, R.string.um_client_live_videochat_comment_close, values);
                }
            }
        }

        @Override
        public void onCommentClick() {
            if (mData != null) {
                // The input row is shown first, and then the soft keyboard is raised for it.
                mLiveBottomBarLayout.showInputLayout();
                mLiveBottomBarLayout.showSoftInput();
            }
        }


        @Override
        public void onCameraSwitchClick() {
            if (mData != null) {
                // Flips 1 to 0 or 0 to 1. For example, 1 becomes (1+1)%2 = 0, and the camera call
                // then gets false.
                mCurrCameraId = (mCurrCameraId + 1) % 2;
                mVideoRoom.swichCameraOrientation(mCurrCameraId == 1);
            }
        }

        @Override
        public void onBeautySwitchClick() {
            if (mData != null) {
                // Turning beauty on or off shows a toast and applies the filter at once. Only
                // turning it off is recorded as an analytics event.
                mUseBeauty = !mUseBeauty;
                showWhiteToast(mUseBeauty ? getString(R.string.ilive_toast_beauty_on) : getString(R.string.ilive_toast_beauty_off));
                if (mUseBeauty) {
                    mRoomManager.openFilter();
                } else {
                    mRoomManager.closeFilter();
                    StatisticsUtil.Umeng.onEvent(InteractiveLiveActivity.this, R.string.um_client_live_beauty_close);
                    ContentValues values = new ContentValues();
                    values.put("room_id", mGroupChatId);
                    StatisticsUtil.post(InteractiveLiveActivity.this, R.string.um_client_live_beauty_close, values);
                }
            }
        }

        @Override
        public void onModeSwitchClick() {
            if (null != mData) {
                // Makes sure the video grid and top bar are visible before the switch starts.
                mAVRootView.setVisibility(View.VISIBLE);
                mLiveTopBarView.setVisibility(View.VISIBLE);
                showSwitchModeDialog();
            }
        }

        @Override
        public void onSendClick() {
            if (null != mData) {
                // An empty comment only shows a toast and is not sent.
                final String content = mLiveBottomBarLayout.getEditString();
                if (TextUtils.isEmpty(content)) {
                    toastShort("评论不能为空");
                } else {
                    // The comment is shown locally as a danmaku only after the server replies with
                    // succ. onReceive skips comments whose uid is the user's own, so this is the
                    // user's only copy. Failures are ignored.
                    mLiveHelper.sendComment(mData.chat_info.id, content, new HttpCore.OnCompleteListener() {
                        @Override
                        public void doSuccess(Object o) {
                            BaseBean bean = (BaseBean) o;
                            if (bean.succ && mDanmakuController != null) {
                                BeanLiveUser user = new BeanLiveUser();
                                user.uid = UserUtil.getId();
                                user.name = UserUtil.getName();
                                BeanLoginData beanLoginData = LoginPrefs.getInstance(InteractiveLiveActivity.this).getLoginData();
                                user.avatar = beanLoginData.avatar_large;
                                user.verify_type = beanLoginData.verified_type;
                                // The sender's name is cut to 14 characters, and isMaster decides
                                // whether the danmaku gets master styling.
                                mDanmakuController.addDanmaku(EditTextUtil.StringLimit(user.name, 14) + ": " + content, user, isMaster(user.uid));
                            }
                        }

                        @Override
                        public void doFailure(int i, String s) {
                        }
                    });
                    // The input is cleared and the event recorded straight after the request is
                    // sent, without waiting for the server's reply.
                    mLiveBottomBarLayout.clearEditText();
                    StatisticsUtil.Umeng.onEvent(InteractiveLiveActivity.this, R.string.um_client_live_videochat_comment);
                    ContentValues values = new ContentValues();
                    values.put("room_id", mGroupChatId);
                    StatisticsUtil.post(InteractiveLiveActivity.this, R.string.um_client_live_videochat_comment, values);
                }
            }

        }

        @Override
        public void onGameStartClick() {
            //游戏点击
            mTvGamePlayHint.setVisibility(View.GONE);
        }
    };

    /**
     * Tapping the "more" item opens the full audience list. Tapping an avatar opens that user's
     * dialog through showUserDialog.
     */
    private UserAvatarListView.OnItemClickListener mAvatarClickListener = new UserAvatarListView.OnItemClickListener() {
        @Override
        public void onMoreClicked(View view) {
            showUserListDialog();
            StatisticsUtil.Umeng.onEvent(InteractiveLiveActivity.this, R.string.um_client_live_bottom_audience_list);
            ContentValues values = new ContentValues();
            values.put("room_id", mGroupChatId);
            StatisticsUtil.post(InteractiveLiveActivity.this, R.string.um_client_live_bottom_audience_list, values);
        }

        @Override
        public void onAvatarClicked(View view, BeanLiveUser user) {
            showUserDialog(user);
            StatisticsUtil.Umeng.onEvent(InteractiveLiveActivity.this, R.string.um_client_live_bottom_audience);
            ContentValues values = new ContentValues();
            values.put("room_id", mGroupChatId);
            values.put("user_id", user.uid);
            StatisticsUtil.post(InteractiveLiveActivity.this, R.string.um_client_live_bottom_audience, values);
        }
    };

    /**
     * Actions coming from the user info dialog. Opening a user's page is blocked while the current
     * user holds a seat.
     */
    private UserInfoDialogUtil.OnActionClickListener mUserDialogClickListener = new UserInfoDialogUtil.OnActionClickListener() {
        @Override
        public void onHeadClicked(View view, BeanLiveUser user) {
            // While the user is seated, tapping a head only shows the in-live toast. Otherwise it
            // opens that user's diary page and then runs the listener's default handling.
            if (isInLive()) {
                toastShort(getResources().getString(R.string.ilive_toast_inlive));
            } else {
                LauncherFacade.DIARY.launchDiary(InteractiveLiveActivity.this, user.uid, "");
                super.onHeadClicked(view, user);
            }
        }

        @Override
        public void onNameClicked(View view, BeanLiveUser user) {
            // A name tap while seated is silently ignored, unlike the head tap above.
            if (!isInLive()) {
                LauncherFacade.DIARY.launchDiary(InteractiveLiveActivity.this, user.uid, "");
                super.onNameClicked(view, user);
            }
        }

        @Override
        public void onFullScreenClicked(View view, BeanLiveUser user) {
            // The card to enlarge is found by the user's tid.
            mLiveBtmCardView.swapFullScreen(user.tid);

            StatisticsUtil.Umeng.onEvent(InteractiveLiveActivity.this, R.string.um_client_live_videochat_detail_full_screen);
            ContentValues values = new ContentValues();
            values.put("room_id", mGroupChatId);
            values.put("user_id", user.uid);
            StatisticsUtil.post(InteractiveLiveActivity.this, R.string.um_client_live_videochat_detail_full_screen, values);
        }

        @Override
        public void onMuteClicked(View view, boolean on, BeanLiveUser user) {
            // on=true turns audio back on and clears the mute mark on the card. Muting does the
            // opposite and is the only case recorded as an event.
            if (on) {
                mVideoRoom.enableAudio(user.tid);
                mLiveBtmCardView.setVoiceState(false, user.tid);
            } else {
                mVideoRoom.disableAudio(user.tid);
                mLiveBtmCardView.setVoiceState(true, user.tid);

                StatisticsUtil.Umeng.onEvent(InteractiveLiveActivity.this, R.string.um_client_live_videochat_detail_silence);
                ContentValues values = new ContentValues();
                values.put("room_id", mGroupChatId);
                values.put("user_id", user.uid);
                StatisticsUtil.post(InteractiveLiveActivity.this, R.string.um_client_live_videochat_detail_silence, values);
            }
        }
    };

    /**
     * Card taps in the bottom strip. Only card indexes 1 and 2 open a dialog, and only if the card
     * has a chat user; taps on other indexes are ignored.
     */
    private LiveVideoCoverView.OnLiveCardListener mOnLiveCardListener = new LiveVideoCoverView.OnLiveCardListener() {
        @Override
        public void onCardClicked(LiveCardCoverView videoView, int orderIndex, int cardIndex) {
            // Cards use the full-screen variants of the three dialogs, while avatar and danmaku
            // taps use the plain variants through showUserDialog.
            if (cardIndex == 1 || cardIndex == 2) {
                //弹出Dialog
                if (videoView.getChatUserInfo() != null) {
                    if (UserUtil.getId().equals(videoView.getChatUserInfo().uid)) {
                        mUserDialogUtil.showMineInLiveDialog(videoView.getChatUserInfo(), true);
                    } else if (isManager()) {
                        mUserDialogUtil.showManagerDialogWithFullScreen(videoView.getChatUserInfo());
                    } else {
                        mUserDialogUtil.showAudienceWithFullScreen(videoView.getChatUserInfo());
                    }
                    StatisticsUtil.Umeng.onEvent(InteractiveLiveActivity.this, R.string.um_client_live_videochat_detail);
                    ContentValues values = new ContentValues();
                    values.put("room_id", mGroupChatId);
                    values.put("user_id", videoView.getChatUserInfo().uid);
                    StatisticsUtil.post(InteractiveLiveActivity.this, R.string.um_client_live_videochat_detail, values);
                }
            }
        }
    };

    /**
     * Set while a mode switch request is running, so that a second tap is turned away until
     * switchModeResult arrives.
     */
    private boolean isInModeSwitch = false;
    /**
     * 模式切换的监听器
     */
    private LiveSwitchModeDialog.OnSwitchFinishListener mOnSwitchFinishListener = new LiveSwitchModeDialog.OnSwitchFinishListener() {
        @Override
        public void switchToAudioMode() {
            // Runs after the server has confirmed the switch. It stores the mode, switches the
            // SDK, changes the user's own card (by the room tid) to voice, refreshes the menu and
            // updates the collector.
            if (mVideoRoom != null) {
                mChatMode = "voice";
                mVideoRoom.swichToAudioMode();
                //改变模式
                mLiveBtmCardView.changeAnchorLiveType(mData.chat_info.tid, "voice");
                switchBottomMenu();
                StatisticsUtil.Umeng.onEvent(InteractiveLiveActivity.this, R.string.um_client_live_change_pose);
                ContentValues values = new ContentValues();
                values.put("room_id", mGroupChatId);
                StatisticsUtil.post(InteractiveLiveActivity.this, R.string.um_client_live_change_pose, values);
                mVideoRoomInfoCollector.setChatType("voice");
            }
        }

        @Override
        public void switchToVideoMode() {
            if (mVideoRoom != null) {
                mChatMode = "video";
                mVideoRoom.swichToVideoMode();
                mLiveBtmCardView.changeAnchorLiveType(mData.chat_info.tid, "video");
                switchBottomMenu();
                StatisticsUtil.Umeng.onEvent(InteractiveLiveActivity.this, R.string.um_client_live_change_pose);
                ContentValues values = new ContentValues();
                values.put("room_id", mGroupChatId);
                StatisticsUtil.post(InteractiveLiveActivity.this, R.string.um_client_live_change_pose, values);
                mVideoRoomInfoCollector.setChatType("video");
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("inchat", "live onPause");
    }

    @Override
    public void onDestroy() {
        // Stops the heartbeat and collector and releases the danmaku engine after the base class
        // has torn down. It then closes every card's video and audio.
        super.onDestroy();
        //release data
        if (mVideoRoomHeartbeatter != null) {
            mVideoRoomHeartbeatter.stop();
        }
        if (mVideoRoomInfoCollector != null) {
            mVideoRoomInfoCollector.stop();
        }
        if (mDanmakuController != null) {
            mDanmakuController.release();
        }
        mLiveBtmCardView.closeAllVideoAudios();
    }

    private BeanLiveUser genChatUserForSelf(String chatId, String tid, String chatType, int memberNumber) {
        // If the card strip already holds a self entry, it is returned as it is, and the tid, chat
        // type and number passed in are not written to it.
        BeanLiveUser beanLiveUser = null;
        if (mLiveBtmCardView.getSelfBeanInfo() != null) {
            beanLiveUser = mLiveBtmCardView.getSelfBeanInfo();
        } else {
            beanLiveUser = new BeanLiveUser();
            beanLiveUser.avatar = LoginPrefs.getInstance(this).getLoginData().avatar;
            beanLiveUser.uid = LoginPrefs.getInstance(this).getLoginData().id;
            beanLiveUser.name = LoginPrefs.getInstance(this).getLoginData().name;
            beanLiveUser.tid = tid;
            beanLiveUser.chat_type = chatType;
            beanLiveUser.number = memberNumber;
            beanLiveUser.verify_type = LoginPrefs.getInstance(this).getLoginData().verified_type;
        }
        return beanLiveUser;
    }

    private BeanLiveUser genChatUserForMsg(DataJoin data) {
        BeanLiveUser chatUser = new BeanLiveUser();
        chatUser.uid = data.uid;
        chatUser.name = data.name;
        chatUser.tid = data.tid;
        chatUser.chat_type = data.chat_type;
        chatUser.verify_type = data.verify_type;
        chatUser.avatar = data.avatar;
        return chatUser;
    }

    /**
     * 得到list中那些还不在videoRoom里的用户
     */
    private List<BeanLiveUser> findJoiningUser(List<BeanLiveUser> users) {
        // Returns the users whose tid is not among the room's current video ids. For example, ids
        // [a, b] and incoming tids [b, c] give [c]. When the room returns null ids, every user
        // counts as new.
        List<String> oldUsers = mVideoRoom.getCurVideoIds();
        List<BeanLiveUser> rookie = new ArrayList<>();
        if (oldUsers == null) {
            rookie.addAll(users);
        } else {
            for (BeanLiveUser userNew : users) {
                boolean isIn = true;
                for (String tid : oldUsers) {
                    // Here isIn means "not found yet". It turns false on any match, and empty ids
                    // in the room list never match.
                    if (!TextUtils.isEmpty(tid) && tid.equals(userNew.tid)) {
                        isIn = false;
                    }
                }
                if (isIn) {
                    rookie.add(userNew);
                }
            }
        }
        return rookie;
    }

    /**
     * 得到videoRoom里那些没有在list中的
     */
    private List<String> findQuitingUser(List<BeanLiveUser> users) {
        // Returns the room's video ids that are missing from the list. For example, ids [a, b]
        // against tids [b, c] give [a]. With null ids the result is empty.
        List<String> oldUsers = mVideoRoom.getCurVideoIds();
        List<String> leaver = new ArrayList<>();
        if (oldUsers != null) {
            for (String old : oldUsers) {
                boolean isIn = true;
                for (BeanLiveUser user : users) {
                    // An empty id never matches, so it always counts as leaving. The DataFinish
                    // handler drops those ids.
                    if (!TextUtils.isEmpty(old) && old.equals(user.tid)) {
                        isIn = false;
                    }
                }
                if (isIn) {
                    leaver.add(old);
                }
            }
        }
        return leaver;
    }

    /****************
     * Dialog
     *****************/
    @Override
    public void showDownMemberDialog() {
        //当前用户操作下麦 或者 切换房间
        if (isInLive()) {
            // A seated user has to confirm leaving the seat, which then calls downMai(null).
            // Cancel does nothing.
            LiveAlertDialog.Builder builder = new LiveAlertDialog.Builder(this);
            LiveAlertDialog alert = builder.setTitle(getString(R.string.ilive_quit_title))
                    .setContent(getString(R.string.ilive_quit_content))
                    .setPositive(getString(R.string.ilive_quit_ok), new LiveAlertDialog.OnActionClickListener() {
                        @Override
                        public void onActionClicked(View view) {
                            downMai(null);
                        }
                    })
                    .setNegative(getString(R.string.ilive_quit_cancel), null)
                    .build();
            alert.show();
        } else if (isMaster()) {
            // A master who is not seated gets a confirmation that can't be dismissed by back or an
            // outside tap before the room is finished.
            String content = getString(R.string.ilive_change_room_content_master);
            LiveAlertDialog.Builder builder = new LiveAlertDialog.Builder(InteractiveLiveActivity.this);
            LiveAlertDialog alert = builder.setTitle(getString(R.string.ilive_change_room_title))
                    .setContent(content)
                    .setPositive(getString(R.string.ilive_change_room_confirm), new LiveAlertDialog.OnActionClickListener() {
                        @Override
                        public void onActionClicked(View view) {
                            finishRoom();
                        }
                    })
                    .setNegative(getString(R.string.ilive_change_room_cancel), null)
                    .build();
            alert.setCancelable(false);
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        } else {
            // An ordinary audience member finishes the room without being asked.
            finishRoom();
        }
    }

    public void updateTopAnchorInfo(BeanLiveUser chatUser) {
        // A null anchor clears the top bar and hides both the voice sign and the network warning
        // that go with it.
        if (chatUser != null) {
            mLiveTopBarView.setTopAnchorData(chatUser, isMaster(chatUser.uid));
        } else {
            mLiveTopBarView.setTopAnchorData(null, false);
            mIvVoiceSign.setVisibility(View.GONE);
            mIvVoiceSign.setImageDrawable(null);
            mTvNetWarn.setVisibility(View.GONE);
        }
    }

    public void toastNetWarning(String text) {
        //show network warning
        if (!TextUtils.isEmpty(text)) {
            // An empty text keeps whatever warning text was there before, but the banner is still
            // shown.
            mTvNetWarn.setText("该用户" + text);
        }
        // The three-second hide is posted on the view itself, not on mHandler, so a room quit does
        // not cancel it.
        mTvNetWarn.setVisibility(View.VISIBLE);
        mTvNetWarn.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvNetWarn.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * @param mute  是否是因为用户静音操作
     */
    public void updateVoiceSign(int liveType, boolean mute) {
        // liveType 0 hides the sign. For any other type, a mute shows the mute icon first; type 2
        // without mute shows the voice icon; other types without mute hide it.
        if (liveType != 0) {
            if (mute) {
                mIvVoiceSign.setVisibility(View.VISIBLE);
                mIvVoiceSign.setImageDrawable(getResources().getDrawable(R.drawable.icon_ilive_card_mute_big));
                return;
            }
            if (liveType == 2) {
                mIvVoiceSign.setVisibility(View.VISIBLE);
                mIvVoiceSign.setImageDrawable(getResources().getDrawable(R.drawable.icon_ilive_card_voice_big));
                return;
            }
        }
        mIvVoiceSign.setVisibility(View.GONE);
        mIvVoiceSign.setImageDrawable(null);
    }

    //add user avatar
    private void addNewUsers(List<BeanLiveUser> data) {
        // Both helpers pass the list straight to the avatar strip, which does the adding and
        // removing itself.
        mAvatarListView.addUserAvatar(data);
    }

    //remove user avatar
    private void removeOldUsers(List<BeanLiveUser> data) {
        mAvatarListView.removeUserAvatar(data);
    }

    /**
     * 头像和评论点击之后，拉身份对应Dialog
     */
    private void showUserDialog(BeanLiveUser user) {
        // Chooses the plain dialog by role: your own profile, the manager dialog when the current
        // user is a manager, or the audience dialog. A null user does nothing.
        if (user != null) {
            if (UserUtil.getId().equals(user.uid)) {
                mUserDialogUtil.showMineDialog(user);
            } else if (isManager()) {
                mUserDialogUtil.showManagerDialog(user);
            } else {
                mUserDialogUtil.showAudienceDialog(user);
            }
        }
    }

    @Override
    public void onReceive(BaseMsg msg) {
        //正在房间 && 数据非空
        if (mVideoRoom == null || msg == null) {
            return;
        }
        // Messages are handled only while a video room exists. Those for a different group id,
        // such as messages left over from the previous room, are dropped.
        LogUtil.i("inchat", "onReceive BaseMsg msg " + msg.type + " msg.group_id: " + msg.group_id + " mGroupChatId: " + mGroupChatId);
        if (!TextUtils.equals(msg.group_id, mGroupChatId)) {
            return;
        }
        //观众进来
        if (msg instanceof DataEnter) {
            // An audience member joined: a banner shows the alias name cut to 8 characters, and
            // the user is added to the avatar strip.
            DataEnter data = (DataEnter) msg;
            String aliasName = AliasUtil.getAliasName(data.uid, data.name);
            mJoinView.join(EditTextUtil.StringLimit(aliasName, 8));
            BeanLiveUser user = new BeanLiveUser();
            user.uid = data.uid;
            user.tid = data.tid;
            user.name = data.name;
            user.verify_type = data.verify_type;
            user.avatar = data.avatar;
            // A count that fails to parse is printed and skipped, leaving the old number on screen
            // while the avatar is still added.
            try {
                mAvatarListView.setUserNumber(Integer.parseInt(data.audience_count));
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<BeanLiveUser> rookies = new ArrayList<BeanLiveUser>();
            rookies.add(user);
            addNewUsers(rookies);
            //观众退出
        } else if (msg instanceof DataQuit) {
            DataQuit data = (DataQuit) msg;
            LogUtil.i("inchat", "DataQuit msg" + data.tid);
            // A one-user list with uid, tid and name is passed to the strip so it can remove that
            // audience member.
            BeanLiveUser user = new BeanLiveUser();
            user.uid = data.uid;
            user.tid = data.tid;
            user.name = data.name;
            try {
                mAvatarListView.setUserNumber(Integer.parseInt(data.audience_count));
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<BeanLiveUser> rookies = new ArrayList<BeanLiveUser>();
            rookies.add(user);
            removeOldUsers(rookies);
            // 有观众上麦
        } else if (msg instanceof DataJoin) {
            // chat_users holds the full current seat list. Card order is updated from it first,
            // and then only users not yet in the video room are added.
            showGreenToast(((DataJoin) msg).content);
            DataJoin data = (DataJoin) msg;
            LogUtil.i("inchat", "DataJoin msg " + data.tid + " ,verify_type = " + data.verify_type);
            Log.e("DataJoin", "user size: " + (data.chat_users == null ? 0 : data.chat_users.size()));
            if (data.chat_users != null) {
                mLiveBtmCardView.updateChatOrders(data.chat_users);
                List<BeanLiveUser> rookies = findJoiningUser(data.chat_users);
                // When nobody is new, the user's own entry in the list refreshes the top anchor,
                // for example with a new number.
                if (rookies == null || rookies.size() == 0) {
                    for (BeanLiveUser user : data.chat_users) {
                        LogUtil.w("inchat", "DataJoin data.chat_user  user.tid" + user.tid + "user.uid = " + user.uid + "user.number= " + user.number);
                        if (UserUtil.getId().equals(user.uid)) {
                            LogUtil.w("inchat", "DataJoin self user.tid" + user.tid + "user.uid = " + user.uid + "user.number= " + user.number);
                            LogUtil.w("inchat", "user hash code = " + user.hashCode());
                            updateTopAnchorInfo(user);
                        }
                    }
                }
                if (rookies != null) {
                    for (BeanLiveUser chatUser : rookies) {
                        // A new entry with the user's own uid, or with no uid, only updates the
                        // top anchor. Any other new user gets a card and is announced to the video
                        // room by tid.
                        if (UserUtil.getId().equals(chatUser.uid) || TextUtils.isEmpty(chatUser.uid)) {
                            LogUtil.w("inchat", "DataJoin self rookie.tid" + chatUser.tid + "rookie.uid = " + chatUser.uid + "rookie.number= " + chatUser.number);
                            LogUtil.w("inchat", "user hash code = " + chatUser.hashCode());
                            updateTopAnchorInfo(chatUser);
                        } else {
                            mLiveBtmCardView.addChatUser(chatUser, false, false, null);
                            mVideoRoom.videoMemberChanged(chatUser.tid, true);
                        }
                    }
                }
            }
        } else if (msg instanceof DataFinish) {
            DataFinish data = (DataFinish) msg;
            LogUtil.i("inchat", "DataFinish msg" + data.tid);
            // A member left a seat. Each video id missing from the new list is removed from the
            // room and its card closed, except empty ids and the room's own chat tid.
            if (data.chat_users != null) {
                for (String user : findQuitingUser(data.chat_users)) {
                    // The chat tid in mData is compared so that the room's own entry is not closed
                    // here.
                    if (!TextUtils.isEmpty(user) && mData != null && mData.chat_info != null && !user.equals(mData.chat_info.tid)) {
                        mVideoRoom.videoMemberChanged(user, false);
                        mLiveBtmCardView.closeVideo(user);
                    }
                }
            }

        } else if (msg instanceof DataChangeRole) {
            DataChangeRole data = (DataChangeRole) msg;
            LogUtil.i("inchat", "DataChangeRole msg" + data.tid);
            // The server moved this user back to the audience. Video is dropped, the collector and
            // heartbeat go back to audience mode, and an alert shows the server's title and text;
            // its button only closes the dialog.
            mVideoRoom.quitVideoToAudience(null);
            mVideoRoomInfoCollector.setRole("audience");
            mVideoRoomInfoCollector.setChatType(null);
            mVideoRoomInfoCollector.setInterval(mAudienceCollectInterval);
            if (mVideoRoomHeartbeatter != null) {
                mVideoRoomHeartbeatter.stop();
            }
            LiveAlertDialog.Builder builder = new LiveAlertDialog.Builder(InteractiveLiveActivity.this);
            LiveAlertDialog alert = builder.setTitle(data.title)
                    .setContent(data.content)
                    .setPositive(getString(R.string.ilive_alert_change_ok), new LiveAlertDialog.OnActionClickListener() {
                        @Override
                        public void onActionClicked(View view) {
                        }
                    }).build();
            alert.show();
            // The card is closed by the message tid, and the seat release is reported with type
            // "2".
            mLiveBtmCardView.closeVideo(data.tid);
            mLiveHelper.downMemberVideo(mGroupChatId, "2");
            //底部按钮状态变化
            switchBottomMenu();
        } else if (msg instanceof DataInvite) {
            DataInvite data = (DataInvite) msg;
            LogUtil.i("inchat", "DataInvite msg" + data.from_uid);
            // An "auto" invite opens the preview as invite_auto and records an event. Any other
            // type opens a plain invite. Neither is user-initiated, so showPreviewDialog drops it
            // quietly if it can't show.
            if ("auto".equals(data.invite_type)) {
                showPreviewDialog("invite_auto", data, false, 0);
                StatisticsUtil.Umeng.onEvent(this, R.string.um_client_lianpa_invitation_user);
                ContentValues values  = new ContentValues();
                values.put("room_id", mGroupChatId);
                values.put("user_id", UserUtil.getId());
                StatisticsUtil.post(this,R.string.um_client_lianpa_invitation_user,values);
            } else {
                showPreviewDialog("invite", data, false, 0);
            }
        } else if (msg instanceof DataSwitch) {
            DataSwitch data = (DataSwitch) msg;
            LogUtil.i("inchat", "DataSwitch msg" + data.tid);
            // Changes another member's card to voice or video by tid. Other chat types are
            // ignored.
            if ("voice".equals(data.chat_type)) {
                mLiveBtmCardView.changeAnchorLiveType(data.tid, "voice");
            } else if ("video".equals(data.chat_type)) {
                mLiveBtmCardView.changeAnchorLiveType(data.tid, "video");
            }
        } else if (msg instanceof DataKick) {
            DataKick data = (DataKick) msg;
            LogUtil.i("inchat", "DataKick msg" + data.tid);
            //关闭视频
            mRoomManager.quitRoom(null);
            //下麦 退房
            LiveAlertDialog.Builder builder = new LiveAlertDialog.Builder(InteractiveLiveActivity.this);
            // The user was removed: the room is quit at once, and an alert that can't be dismissed
            // finishes the activity. The seat release and the quit are reported to the server.
            LiveAlertDialog alert = builder.setTitle(getString(R.string.ilive_alert_kick_title))
                    .setContent(getString(R.string.ilive_alert_kick_content))
                    .setPositive(getString(R.string.ilive_alert_kick_ok), new LiveAlertDialog.OnActionClickListener() {
                        @Override
                        public void onActionClicked(View view) {
                            finish();
                        }
                    })
                    .build();
            alert.setCancelable(false);
            alert.setCanceledOnTouchOutside(false);
            alert.show();

            mLiveHelper.downMemberVideo(mGroupChatId, "2");
            mLiveHelper.quit(mGroupChatId, null);

            //底部按钮状态变化
            switchBottomMenu();

        } else if (msg instanceof DataComment) {
            //弹幕
            DataComment data = (DataComment) msg;
            // The user's own comments are skipped because onSendClick already showed them. A
            // "normal" comment becomes a user danmaku with the name cut to 14; any other type
            // becomes a system tip.
            if (!UserUtil.getId().equals(data.uid)) {
                if ("normal".equals(data.comment_type)) {
                    BeanLiveUser user = new BeanLiveUser();
                    user.uid = data.uid;
                    user.avatar = data.avatar;
                    user.name = data.name;
                    String com = EditTextUtil.StringLimit(AliasUtil.getAliasName(user.uid, user.name), 14) + ": " + data.content;
                    mDanmakuController.addDanmaku(com, user, isMaster(data.uid));
                } else {
                    mDanmakuController.addSysMessage("提示：" + data.content, SYS_MSG_ICON);
                }
            }
        } else if (msg instanceof DataClose) {
            //exit msg
            DataClose data = (DataClose) msg;
            // The room is closed and the finish panel shown; last_loop in extern decides whether
            // the next-round option is offered.
            mRoomManager.closeRoom();
            showRoomFinishView(data.extern != null && data.extern.last_loop);
            // Marking the round over lets handleContinueSlide switch rooms without a confirmation
            // dialog.
            mCurrentRoundIsOver = true;
        } else if (msg instanceof DataGameStart) {
            //游戏开始
            DataGameStart data = (DataGameStart) msg;
            LogUtil.i("inchat", "DataGameStart msg=" + data.content + " ,startMsg.extern= " + data.extern + " ,startMsg.game_type= " + data.game_type
                    + ", UserUtil.getId() = " + UserUtil.getId());
            // Game playing is marked before the exclusion check, so excluded users also get the
            // playing bar.
            mLiveBottomBarLayout.setIsPlaying(true);
            boolean isExternalIds = false;
            // exclude_uid lists users who must not see the game content. If the current user's id
            // is in it, the content stays hidden.
            if (data.extern != null && data.extern.exclude_uid != null) {
                isExternalIds = Arrays.asList(data.extern.exclude_uid).contains(UserUtil.getId());
            }
            // The content fades in and takes the place of the title. An empty content leaves the
            // title as it was.
            if (!isExternalIds && !TextUtils.isEmpty(data.content)) {
                mTvGameContext.setText(data.content);
                AnimationHelper.doFadeIn(mTvGameContext);
                mTvTopPlayType.setVisibility(View.GONE);
                LogUtil.i("inchat", "last startMsg.content " + data.content);
            }
        } else if (msg instanceof DataGameEnd) {
            //游戏结束
            AnimationHelper.doFadeOut(mTvGameContext);
            // The title comes back only if one was set in initRoomData.
            if (!TextUtils.isEmpty(mTvTopPlayType.getText())) {
                mTvTopPlayType.setVisibility(View.VISIBLE);
            }
        } else if (msg instanceof DataMonitor) {
            DataMonitor data = (DataMonitor) msg;
            // The network warning goes to the card whose tid matches.
            mLiveBtmCardView.notifyNetWarning(data.tid, data.content);
        } else if (msg instanceof DataChangeMaster) {
            DataChangeMaster data = (DataChangeMaster) msg;
            // A master change needs the masters list. The old uid is replaced in place, and then
            // the menu, top bar, cards and avatar host are all updated for the new master.
            if (mData != null && mData.chat_info != null && mData.chat_info.masters != null) {
                LogUtil.i("inchat", "DataChangeMaster uid= " + data.uid + " dataMaster.old_uid= " + data.old_uid + ",UserUtil.getId()=" + UserUtil.getId());
                for (int i = 0; i < mData.chat_info.masters.size(); i++) {
                    if (data.old_uid.equals(mData.chat_info.masters.get(i))) {
                        //替换数据
                        mData.chat_info.masters.add(i, data.uid);
                        mData.chat_info.masters.remove(data.old_uid);
                        break;
                    }
                }
                LogUtil.i("inchat", "isMaster = " + isMaster());
                // isMaster reads the updated masters list, so the menu reflects the new role
                // straight away.
                switchBottomMenu();
                // The new host is looked up in the avatar strip; if the strip doesn't have that
                // uid, the host and avatar update is skipped.
                BeanLiveUser newUser = mAvatarListView.getUserByUid(data.uid);

                mLiveTopBarView.updateAnchor(data.uid);
                mLiveBtmCardView.notifyMasterHint(data.uid);

                if (newUser != null) {
                    mAvatarListView.setHost(newUser);
                    List<BeanLiveUser> rookies = new ArrayList<BeanLiveUser>();
                    rookies.add(newUser);
                    mAvatarListView.addUserAvatar(rookies);
                }

                // Only a user who has just become master, and was not the old master, sees the
                // alert that can't be dismissed and the red game hint.
                if (!data.old_uid.equals(UserUtil.getId()) && data.uid.equals(UserUtil.getId())) {
                    LiveAlertDialog.Builder builder = new LiveAlertDialog.Builder(InteractiveLiveActivity.this);
                    LiveAlertDialog alert = builder.setTitle(getString(R.string.ilive_change_master_title))
                            .setContent(getString(R.string.ilive_change_master_content))
                            .setPositive(getString(R.string.ilive_change_master_confirm), null)
                            .build();
                    alert.setCancelable(false);
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();
                    //show red  dialog
                    showRedToastPlay();
                }
            }

        } else if (msg instanceof DataNextRound) {
            // Opens the next-game dialog, whose choice is saved in mHasSelectNextRound.
            showNextRoundDialog();
        } else if (msg instanceof DataCurrentRoundOver) {
            // When the round ends, the room switch with reason code 3 runs only if the user picked
            // a next round. Failures in the analytics step are printed and ignored.
            if (mHasSelectNextRound) {
                continueRoomChange(3, true, isInLive());
                try {
                    StatisticsUtil.Umeng.onEvent(this, R.string.um_client_lianpa_roommatch_enter);
                    ContentValues values = new ContentValues();
                    values.put("room_id", mGroupChatId);
                    values.put("user_id", LoginPrefs.getInstance(this).getLoginData().id);
                    StatisticsUtil.post(this, R.string.um_client_lianpa_roommatch_enter, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected boolean handleContinueSlide() {
        // Returning true lets the slide to another room go ahead. While the round is running and
        // the user is seated or master, it returns false and shows a confirmation. Confirming
        // calls continueRoomChange with reason code 2.
        boolean result = true;
        if (!mCurrentRoundIsOver && (isInLive() || isMaster())) {
            String resStr = getString(R.string.ilive_change_room_content_anchor);
            String content = isMaster() ? getString(R.string.ilive_change_room_content_master) : resStr;
            LiveAlertDialog.Builder builder = new LiveAlertDialog.Builder(InteractiveLiveActivity.this);
            LiveAlertDialog alert = builder.setTitle(getString(R.string.ilive_change_room_title))
                    .setContent(content)
                    .setPositive(getString(R.string.ilive_change_room_confirm), new LiveAlertDialog.OnActionClickListener() {
                        @Override
                        public void onActionClicked(View view) {
                            continueRoomChange(2, true, isInLive());
                        }
                    })
                    .setNegative(getString(R.string.ilive_change_room_cancel), null)
                    .build();
            alert.setCancelable(false);
            alert.setCanceledOnTouchOutside(false);
            alert.show();
            result = false;
        }
        return result;
    }

    private void switchBottomMenu() {
        // The one place the bottom menu is rebuilt, using the current master, seat, beauty, mode
        // and room values. It is called after every role or mode change.
        mLiveBottomBarLayout.switchBottomMenu(isMaster(),isInLive(),mUseBeauty,mChatMode,mGroupChatId);
    }

    private void showRoomFinishView(boolean shouldShowNextRound) {
        if (mRlRoot != null) {
            // While the next-round option is offered, vertical room switching is turned off.
            mRlRoot.setDisableVerticalSwitch(shouldShowNextRound);
        }
        mLlRoomFinish.setVisibility(View.VISIBLE);
        // The finish panel lists the anchors the card strip currently holds.
        mLlRoomFinish.updateAnchorList(mLiveBtmCardView.getLiveAnchors(), shouldShowNextRound);
    }

    /**
     * 下一轮选择回调
     */
    public interface ISetSeletectNextRound {
        /**
         * SelectNextGameDialog reports the user's choice through this callback.
         */
        void setSelectNextRound(boolean result);
    }

    /**
     * Set by the next-game dialog, cleared in onRoomCreatedAndJoined, and read when
     * DataCurrentRoundOver arrives.
     */
    private boolean mHasSelectNextRound;

    public void showNextRoundDialog() {
        // Needs match_info with play_info. The countdown starts at 10 and is replaced by
        // next_match_timer when that parses; any exception, including a missing timer, keeps 10.
        if (validMatchInfo() && mData.match_info.play_info != null) {
            SelectNextGameDialog dialog = new SelectNextGameDialog(this, new ISetSeletectNextRound() {
                @Override
                public void setSelectNextRound(boolean result) {
                    mHasSelectNextRound = result;
                }
            });
            dialog.setData(mData.match_info.play_info);
            int timer = 10;
            try {
                timer = Integer.parseInt(mData.match_info.timer.next_match_timer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.startCountdown(timer);
            dialog.show();
        }
    }

    public void showCurrentRoundOverDialog(String nextRoomId, String time) {
        // The dialog closes itself when its countdown ends. A time that fails to parse gives a
        // countdown of 0.
        final CurrentRoundOverDialog dialog = new CurrentRoundOverDialog(this);
        dialog.setNextRoomId(nextRoomId);
        int timer = 0;
        try {
            timer = Integer.parseInt(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.startCountdown(timer, new CountDownView.OnFinishListener() {
            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showPreviewDialog(String type, DataInvite contentData, boolean joinButtonClickable, int countDown) {
        // The preview opens only if it isn't already showing and the user isn't seated.
        if (!mLivePreviewDialog2.isShowing() && !isInLive()) {
            mLivePreviewDialog2.setInfo(type, contentData, mGroupChatId, "", countDown);
            mLivePreviewDialog2.show();
        } else if (joinButtonClickable) {
            // The in-live toast appears only for requests the user started (joinButtonClickable).
            // Blocked invites are dropped without notice.
            toastShort(getResources().getString(R.string.ilive_toast_inlive));
        }
    }

    private void fuckTest() {
        HttpLauncher launcher = new HttpLauncher(this, 0, ILiveConstants.Link.HOST, "client/circlechat/sendmessage");
        launcher.putParam("id", mGroupChatId);
        launcher.putParam("type", "match_current_close");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {

            }

            @Override
            public void doFailure(int i, String s) {

            }
        });
        launcher.excute(BeanChatStart.class);
    }

    private boolean validMatchInfo() {
        // True when room data with match info is loaded. Callers still check the nested timer or
        // play_info fields themselves.
        return mData != null && mData.match_info != null;
    }

    /**
     * 显示模式切换dialog
     */
    public void showSwitchModeDialog() {
        // A second request during a switch only shows a wait toast.
        if (isInModeSwitch) {
            toastShort("切换中，请稍后~");
            return;
        }
        isInModeSwitch = true;
        // The target mode is the opposite of the current one: "voice" asks for "video", and any
        // other value, including null, asks for "voice".
        LiveSwitchModeDialog.startSwitchNow(this, "voice".equals(mChatMode) ? "video" : "voice", mGroupChatId, new LiveSwitchModeDialog.OnSwitchEndListener() {
            @Override
            public void switchModeResult(boolean result, String chat_type) {
                if (result) {
                    mChatMode = chat_type;
                    if ("voice".equals(mChatMode)) {
                        mOnSwitchFinishListener.switchToAudioMode();
                    } else {
                        mOnSwitchFinishListener.switchToVideoMode();
                    }
                } else {
                    toastShort("切换失败，请重试~");
                }
                // The guard is released after success or failure, so a failed switch can be
                // retried.
                isInModeSwitch = false;
            }
        });
    }

    /**
     * Items in the audience list dialog open the same role-based dialog as avatars and danmakus.
     */
    private LiveUserAdapter.OnItemClickListener mOnItemClickListener = new LiveUserAdapter.OnItemClickListener() {
        @Override
        public void onItemClicked(View view, BeanLiveUser data) {
            showUserDialog(data);
        }
    };

    public void showUserListDialog() {
         // A new dialog is built on every call and kept in the field, so gotoOtherRoomFromPush can
         // close it. chat_info must be loaded.
         mUserListDialog= new LiveUserListDialog(this, mData.chat_info.id, mOnItemClickListener);
        mUserListDialog.show();
    }

    /**
     * Drawer open and close events from the sliding layout are accepted but not acted on.
     */
    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }
}
