/*
 * Base of the live video room screens. onCreate builds the room manager, reads the room id from
 * the intent and then posts an enter request. A successful reply stores the room data, sets up
 * heartbeat and data collection and starts the manager with the user's id and signature. onInited,
 * the manager callback, then creates and joins the room, and onRoomCreatedAndJoined stores the
 * VideoRoom that the role and live-state checks read. Leaving goes through onBackPressed and
 * finishRoom, which ask the server to quit before releasing the manager. Subclasses supply the
 * views, listeners, environment, push room switch and the exit dialog.
 */
package com.bellaza.infashion.ilive.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.ilive.R;
import com.bellaza.app.ilive.util.VideoRoomHeartbeatter;
import com.bellaza.app.ilive.util.VideoRoomInfoCollector;
import com.bellaza.infashion.ILiveConstants;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.ilive.bean.BeanLiveChange;
import com.bellaza.infashion.ilive.bean.BeanLiveEnter;
import com.bellaza.infashion.ilive.bean.BeanNextRoundId;
import com.bellaza.infashion.ilive.dialog.LiveAlertDialog;
import com.bellaza.infashion.ilive.utils.LiveHelper;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ParseUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.ilive.wrapper.MessageListener;
import com.bellaza.lib.in.ilive.wrapper.VideoRoom;
import com.bellaza.lib.in.ilive.wrapper.VideoRoomManager;
import com.bellaza.lib.in.ilive.wrapper.bean.BeanLiveUser;

import java.util.List;

public abstract class BaseLiveActivity extends BaseActivity implements MessageListener, VideoRoomManager.CallBack {

    protected VideoRoomManager mRoomManager;
    protected LiveHelper mLiveHelper;
    protected VideoRoom mVideoRoom;
    /**
     * Set by onPause and cleared by onResume; both toast helpers show nothing while it is true.
     */
    private boolean isPaused = false;

    // 心跳相关
    protected VideoRoomHeartbeatter mVideoRoomHeartbeatter;
    protected Handler mHandler;
    /**
     * Starts as "1" but initIntent replaces it with the intent's "param" extra, which may be null
     * or empty.
     */
    protected String mGroupChatId = "1";
    protected long mHeartBeatInterval;
    protected String mHeartBeatType;
    /**
     * Null until an enter request succeeds; every role check and finishRoom treat null as not in a
     * room.
     */
    protected BeanLiveEnter.DataBean mData;

    // 数据收集
    protected VideoRoomInfoCollector mVideoRoomInfoCollector;
    protected long mMasterCollectInterval;
    protected long mAudienceCollectInterval;
    protected String mFromComponent;

    /**
     * Zero means the toast offset has not been worked out yet; showGreenToast computes it once and
     * caches it.
     */
    private int mToastBottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the room is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ilive_main_activity);
        // The manager must exist before the subclass hooks run, and initIntent must set the room
        // id before the collector and the enter request use it.
        initManager();
        initEnv();
        initIntent();
        mVideoRoomInfoCollector = new VideoRoomInfoCollector(this, mGroupChatId);
        initViews();
        initListener();

        "from_push".equals(mFromComponent);

        // The first enter has no outer listener, so a failed reply finishes the screen, and it is
        // sent with action type 1.
        requestEnter(null, 1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String newId = intent.getStringExtra("param");
            // The origin extra is replaced on every new intent, but the room changes only when a
            // non-empty "param" extra is given.
            mFromComponent = intent.getStringExtra("from_component");
            if (!TextUtils.isEmpty(newId)) {
                mGroupChatId = newId;
                gotoOtherRoomFromPush(mGroupChatId);
            }
        }
    }

    private void initManager() {
        mLiveHelper = new LiveHelper(this);
        mRoomManager = new VideoRoomManager(this);
        // This activity is both the callback and the message listener, so manager events come back
        // to the overrides below.
        mRoomManager.setCallback(this);
        mRoomManager.setMessageListener(this);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mGroupChatId = intent.getStringExtra("param");
            if (TextUtils.isEmpty(mGroupChatId)) {
                // An empty id only shows a toast; onCreate still goes on and sends the enter
                // request with that id.
                toastShort("房间号错误");
            }
        }
    }

    /**
     * The caller's listener is wrapped so that this class stores the room data before the caller
     * sees the result. The enter event is logged twice: once as a plain event and once with the
     * room id.
     */
    protected void requestEnter(HttpCore.OnCompleteListener listener, int actionType) {
        HttpLauncher request = new HttpLauncher(this, 0, Constants.Link.HOST, "client/circlechat/enter");
        request.putParam("id", mGroupChatId);
        request.putParam("type", String.valueOf(actionType));
        request.setOnCompleteListener(new RequestEnterListener(listener));
        request.excute(BeanLiveEnter.class);
        StatisticsUtil.Umeng.onEvent(this, R.string.um_client_live_videochat_enter_room);
        // 上报直播间id
        ContentValues cv = new ContentValues();
        cv.put("room_id", mGroupChatId);
        StatisticsUtil.post(this, R.string.um_client_live_videochat_enter_room, cv);
    }

    /**
     * The change request's result goes straight to the caller's listener, with no handling in this
     * class.
     */
    protected void requestChangeRoom(int actionType, HttpCore.OnCompleteListener listener) {
        HttpLauncher request = new HttpLauncher(this, 0, Constants.Link.HOST, "client/circlechat/changechat");
        request.putParam("id", mGroupChatId);
        request.putParam("type", String.valueOf(actionType));
        request.setOnCompleteListener(listener);
        request.excute(BeanLiveChange.class);
    }

    protected void requestMatchNextRoundId(HttpCore.OnCompleteListener listener) {
        // Unlike the other requests, this uses the live module's host and sends no room id.
        HttpLauncher request = new HttpLauncher(this, 0, ILiveConstants.Link.HOST, "client/circlechatmatch/getchat");
        request.setOnCompleteListener(listener);
        request.excute(BeanNextRoundId.class);
    }

    protected class RequestEnterListener implements HttpCore.OnCompleteListener {
        private HttpCore.OnCompleteListener mListener;

        public RequestEnterListener(HttpCore.OnCompleteListener listener) {
            mListener = listener;
        }

        @Override
        public void doSuccess(Object result) {
            BeanLiveEnter beanLiveEnter = (BeanLiveEnter) result;
            // On success, every interval is read as seconds and turned into milliseconds; for
            // example, a heartbeat_interval of "30" becomes 30000.
            if (beanLiveEnter.succ) {
                mData = beanLiveEnter.data;
                if (mVideoRoomInfoCollector != null) {
                    mVideoRoomInfoCollector.setBeanLiveMonitor(mData.monitor_rule);
                }
                mHeartBeatType = mData.heartbeat_type;
                mHeartBeatInterval = ParseUtil.parseInt(mData.heartbeat_interval) * 1000;
                mMasterCollectInterval = ParseUtil.parseInt(mData.talker_collect_interval) * 1000;
                mAudienceCollectInterval = ParseUtil.parseInt(mData.audience_collect_interval) * 1000;
                // A new heartbeatter is built for each successful enter, with the heartbeat type
                // from this reply and the current room id.
                mVideoRoomHeartbeatter = new VideoRoomHeartbeatter(BaseLiveActivity.this, mHeartBeatType, mGroupChatId);
                if (mData.chat_users != null) {
                    // Takes out of chat_users the entry whose tid matches chat_info.tid. The break
                    // right after remove stops the loop before the iterator can throw
                    // ConcurrentModificationException, so only the first match is removed.
                    for (BeanLiveUser bean : mData.chat_users) {
                        if (TextUtils.equals(bean.tid, mData.chat_info.tid)) {
                            mData.chat_users.remove(bean);
                            break;
                        }
                    }
                }
                // Starts the manager with the tid and signature from this reply; onInited then
                // goes on to create and join the room using this same mData.
                mRoomManager.init(mData.chat_info.tid, mData.chat_info.sig);
            } else if ("21108".equals(beanLiveEnter.code)) {
                LiveAlertDialog kickDialog = new LiveAlertDialog.Builder(BaseLiveActivity.this)
                        .setTitle(getString(R.string.ilive_alert_kick_title))
                        .setContent(getString(R.string.ilive_alert_kick_content))
                        .setPositive(getString(R.string.ilive_alert_kick_ok), new LiveAlertDialog.OnActionClickListener() {
                            @Override
                            public void onActionClicked(View view) {
                                finish();
                            }
                        }).build();
                kickDialog.setCancelable(false);
                kickDialog.setCanceledOnTouchOutside(false);
                kickDialog.show();
            } else {
                toastShort(beanLiveEnter.msg);
                // Other failures finish the screen only when there is no outer listener; a caller
                // that passed one must decide for itself.
                if (null == mListener) {
                    finish();
                }
            }
            // The outer listener is called for every reply that is handed over as a success,
            // including the failure codes above, after the base handling is done.
            if (mListener != null) {
                mListener.doSuccess(result);
            }

        }

        @Override
        public void doFailure(int errorCode, String errorMessage) {
            if (mListener != null) {
                mListener.doFailure(errorCode, errorMessage);
            }
            // A network failure always shows a toast and finishes the screen, even if an outer
            // listener is set.
            toastShort("网络异常");
            finish();
        }
    }

    protected abstract void initEnv();

    protected abstract void gotoOtherRoomFromPush(String newId);

    protected abstract void initViews();

    protected abstract void initListener();

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        mRoomManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        mRoomManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the room with true here, while finishRoom's successful quit uses false.
        mRoomManager.uninit(true);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // isFinishing blocks a second back press while a quit request is still waiting for its
        // answer.
        if (!isFinishing) {
            // Someone who is currently on video or is a master gets the subclass's exit dialog;
            // everyone else leaves at once.
            if (mVideoRoom != null && (isInLive() || isMaster())) {
                showDownMemberDialog();
            } else {
                finishRoom();
            }
        }
    }

    /**
     * 参加直播间的退出回调
     */
    protected void finishRoom() {
        StatisticsUtil.Umeng.onEvent(this, R.string.um_client_live_videochat_exit_room);
        /**
         *  退出直播间的结束数据统计
         *  上报直播间id
         */
        ContentValues cv = new ContentValues();
        cv.put("room_id", mGroupChatId);
        StatisticsUtil.post(this, R.string.um_client_live_videochat_exit_room, cv);

        // Without room data no quit request is sent and the screen stays open, though the exit
        // statistics above are still posted.
        if (mData != null) {
            isFinishing = true;
            // Quits using chat_info.id, which is a different field from the numeric chat_id used
            // to join.
            mLiveHelper.quit(mData.chat_info.id, new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object result) {
                    BaseBean response = (BaseBean) result;
                    if (response != null) {
                        if (response.succ) {
                            mRoomManager.uninit(false);
                            finish();
                        } else {
                            // These two codes are handled like success: the room is released and
                            // the screen closes. Any other code shows its message and the user
                            // stays.
                            if ("21102".equals(response.code)
                                    || "21101".equals(response.code)) {
                                mRoomManager.uninit(false);
                                finish();
                            } else {
                                toastShort(response.msg);
                            }
                        }
                    }
                    // Cleared after every reply, including a null one, so a later back press can
                    // try to quit again.
                    isFinishing = false;
                }

                @Override
                public void doFailure(int errorCode, String errorMessage) {
                    toastShort("退出房间失败，错误码" + errorCode);
                    isFinishing = false;
                }
            });
        }
    }


    protected boolean isFinishing = false;

    public void showGreenToast(String content) {
        if (!isPaused) {
            if (!TextUtils.isEmpty(content)) {
                if (mToastBottom == 0) {
                    // Places the toast above the video area. Because the expression is evaluated
                    // left to right, dividing by 4 and then multiplying by 4 cancels out, which
                    // leaves (width minus 26 dp minus 21 dp) divided by 3, plus 114 dp. For
                    // example, at 1080 px wide and 3 px per dp: (1080 − 78 − 63) / 3 = 313, and
                    // 313 + 342 = 655 px.
                    mToastBottom = (int) ((DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 24 + 2) - DisplayUtil.dip2px(this, 7 * 3)) * 1.0f / 4 * 4 / 3f
                            + DisplayUtil.dip2px(this, 100 + 14));
                }
                Toast toast = new Toast(this);
                View view = View.inflate(this, R.layout.ilive_green_toast_layout, null);
                InViewUtil.setSolidCapsuleBgIgnoreGender(this, view, R.color.global_ff36d4b0);
                TextView tvContent = view.findViewById(R.id.tv_toast_content);
                tvContent.setText(content);
                toast.setView(view);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, mToastBottom);
                toast.show();
            }
        }
    }

    public void showWhiteToast(String content) {
        // Unlike the green toast, this one has no check for empty text.
        if (!isPaused) {
            Toast toast = new Toast(this);
            View view = View.inflate(this, R.layout.ilive_white_toast_layout, null);
            InViewUtil.setSolidRoundBgIgnoreGender(this, view, R.color.rcolor_ffffff_90, DisplayUtil.dip2px(this, 3));
            TextView tvContent = view.findViewById(R.id.tv_toast_content);
            tvContent.setText(content);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void showNoSeatDialog() {
        // The button's listener does nothing, and the dialog cannot be cancelled with back or by
        // touching outside it.
        LiveAlertDialog serverErrorDialog = new LiveAlertDialog.Builder(BaseLiveActivity.this)
                .setTitle(getString(R.string.ilive_alert_no_seat_title))
                .setContent(getString(R.string.ilive_alert_no_seat_content))
                .setPositive(getString(R.string.ilive_alert_no_seat_ok), new LiveAlertDialog.OnActionClickListener() {
                    @Override
                    public void onActionClicked(View view) {
                    }
                }).build();
        serverErrorDialog.setCancelable(false);
        serverErrorDialog.setCanceledOnTouchOutside(false);
        serverErrorDialog.show();
    }


    public abstract void showDownMemberDialog();

    public boolean isMaster(String id) {
        // Checks any id against the masters list; it is false before the room data arrives.
        return mData != null && mData.chat_info.masters != null && mData.chat_info.masters.contains(id);
    }

    public boolean isMaster() {
        // Same check as isMaster(String), but for the logged-in user's id.
        String id = LoginPrefs.getInstance(this).getLoginData().id;
        return mData != null && mData.chat_info.masters != null && mData.chat_info.masters.contains(id);
    }

    public boolean isInLive() {
        // True only after the room is joined and the user's own tid is in the room's current video
        // ids.
        if (mVideoRoom != null && mData != null && mData.chat_info != null) {
            List<String> idList = mVideoRoom.getCurVideoIds();
            return idList != null && idList.contains(mData.chat_info.tid);
        }
        return false;
    }

    public boolean isVoiceEnable(String requestIdentifier) {
        // mVideoRoom is used without a null check, so this may only be called after
        // onRoomCreatedAndJoined has run.
        List<String> voiceEnabledIds = mVideoRoom.getCurEnabledVideoIds();
        return voiceEnabledIds != null && voiceEnabledIds.contains(requestIdentifier);
    }

    // 房管或者房主
    public boolean isManager() {
        String id = LoginPrefs.getInstance(this).getLoginData().id;
        if (mData != null) {
            // True for managers and for masters; any user in either list counts.
            if (mData.chat_info.managers != null && mData.chat_info.managers.contains(id)) {
                return true;
            } else if (mData.chat_info.masters != null && mData.chat_info.masters.contains(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onInited(boolean success, String message) {
        if (success) {
            try {
                // The subclass hook runs before the join. Any exception from it, or a chat_id that
                // Integer.parseInt cannot read, lands in the catch and finishes the screen.
                startCreateAndJoinRoom();
                mRoomManager.createAndJoinRoom(Integer.parseInt(mData.chat_info.chat_id), mData.chat_info.tid);
            } catch (Exception e) {
                toastShort("boom");
                finish();
            }
        } else {
            toastShort("进入失败，错误码：" + message);
            finish();
        }
    }

    public abstract void startCreateAndJoinRoom();

    @Override
    public void onRoomCreatedAndJoined(VideoRoom videoRoom) {
        // Until this runs, isInLive is false and the back key goes straight to finishRoom.
        mVideoRoom = videoRoom;
    }

    @Override
    public void onRoomCreateFailed(String message) {
        toastShort("创建房间失败，错误码：" + message);
    }

    @Override
    public void onRoomJoinFailed(String message) {
        toastShort("加入房间失败，错误码：" + message);
    }

    @Override
    public void onQuitRoom(boolean releaseOperation) {

    }

    /**
     * Checks microphone access by trying to record: 22050 Hz, mono, 16-bit PCM, with the smallest
     * buffer the device allows. It returns true only if recording leaves the STOPPED state. Any
     * exception leaves the result false, and the recorder is released in the finally block whether
     * or not recording started.
     */
    public static boolean isVoicePermission() {
        AudioRecord audioRecord = null;
        boolean isCouldRecord = false;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    22050, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, AudioRecord
                    .getMinBufferSize(22050, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                            AudioFormat.ENCODING_PCM_16BIT));
            audioRecord.startRecording();
            int recordingState = audioRecord.getRecordingState();
            isCouldRecord = recordingState != AudioRecord.RECORDSTATE_STOPPED;
        } catch (Exception e) {
            // 我就捕获一下，无所谓的
        } finally {
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
        return isCouldRecord;
    }

    @Override
    public void onRoomDisconnected(int errCode, String info) {
        // Disconnects are logged with a timestamp and shown to the user, but the screen is not
        // closed.
        LogRecorder.instance().recordWidthTime("onRoomDisconnected errCode: " + errCode + " errMsg: " + info);
        toastShort("断开直播间连接");
    }
}
