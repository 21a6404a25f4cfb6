/*
 * Shows a bottom-anchored, full-width dialog that takes the user from a chat invitation or a join
 * request to starting a video or voice group chat. setInfo must be called after construction: it
 * stores the preview type, chat id and invite data, fills the invite texts and picks the first
 * stage, which is the receive panel for invitations and the choose panel for joins or switches.
 * Accepting an invitation posts to the accept endpoint and, on success, moves to the choose stage;
 * picking video or voice moves to the confirm stage, whose enter button posts to the start
 * endpoint. The start result goes to OnPreviewFinishListener and the dialog then dismisses itself;
 * both requests also record statistics events.
 */
package com.bellaza.infashion.ilive.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.ILiveConstants;
import com.bellaza.infashion.ilive.bean.BeanChatStart;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.UserUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.ilive.wrapper.bean.DataInvite;

/**
 * 房间的预览界面
 */
public class LivePreviewDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "LivePreviewDialog";

    public static final String INTENT_START_FROM = "start_from";


    /**
     * Both invite types open on the receive stage; the auto variant also swaps in its own hint
     * texts, hides the host line and logs an extra statistics event on accept.
     */
    public static final String PREVIEW_TYPE_INVITED = "invite";
    public static final String PREVIEW_TYPE_INVITED_AUTO = "invite_auto";
    /**
     * 点击进入提交按钮
     */
    public static final String PREVIEW_TYPE_JOINSELF = "join";
    /**
     * 切视频
     */
    public static final String PREVIEW_TYPE_LIVECHANGE = "change";


    /**
     * These strings serve both as the selected mode in mCurrMode and as the chat_type value sent
     * to the start endpoint.
     */
    public static final String CHAT_TYPE_VIDEO = "video";
    public static final String CHAT_TYPE_VOICE = "voice";

    /**
     * Stages of the dialog: RECEIVE shows only the invitation panel, CHOOSE shows the video/voice
     * options with a hint, and CONFIRM shows the options plus the enter button.
     */
    private static final int UI_STAGE_RECEIVE = 100;
    private static final int UI_STAGE_CHOOSE = 101;
    private static final int UI_STAGE_CONFIRM = 102;

    private DataInvite mDataInvite;


    private final Context mContext;

    /**
     * Starts at CHOOSE and keeps its last value when setInfo gets a preview type that matches none
     * of the known constants.
     */
    private int mUIStage = UI_STAGE_CHOOSE;

    /**
     * Holds "none" until the user taps an option, then one of the CHAT_TYPE values; initData
     * resets it on every setInfo call.
     */
    private String mCurrMode = "none";

    private HeadView mHvVideo;
    private HeadView mHvAudio;
    private ImageView mIvClose;
    private TextView mTvEnter;
    private TextView mTvHint;
    private LinearLayout mLlVideo;
    private LinearLayout mLlAudio;
    private BeanLoginData mLoginData;

    private RelativeLayout mRlReceive;
    private TextView mTvReceiveInviteHint;
    private TextView mTvInviteHost;
    private TextView mTvInviteHintSecond;
    private TextView mTvReceiveAccept;
    private ImageView mIvReceiveClose;

    private LinearLayout mLlConfirm;


    /**
     * Receives the start result; it is called only from a completed start request, never on a
     * failed network call.
     */
    private final OnPreviewFinishListener mListener;

    private String mPreviewType;
    private String mGroupChatId;

    public LivePreviewDialog(Context context, OnPreviewFinishListener listener) {
        super(context, R.style.delegate_dialog_in_style);

        mContext = context;
        mListener = listener;

        // Runs from the constructor, so the views exist before any caller can reach setInfo.
        onCreate();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    protected void onCreate() {
        Window w = this.getWindow();
        // Without a window nothing is inflated or bound, and the view fields stay null.
        if (w == null)
            return;

        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.ilive_preview_dialog, null);
        this.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Forces the window to the full screen width so the bottom-anchored panel spans edge to
        // edge.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = mContext.getResources().getDisplayMetrics().widthPixels;
        getWindow().setAttributes(p);


        // Because onCreate runs inside the constructor, both values logged here are still null at
        // this point.
        LogUtil.i("inchat", "LiveChatPreviewActivity mGroupChatId = " + mGroupChatId);
        LogUtil.i("inchat", "LiveChatPreviewActivity mPreviewType = " + mPreviewType);
        initView();
    }

    public void clearScreen() {

    }

    /**
     * Must run after construction and before showing; it overwrites any earlier call's values, so
     * one dialog can be reused for a new invitation. The open_mode argument is not read.
     */
    public void setInfo(String previewType, DataInvite data, String groupChatId, String open_mode) {
        mPreviewType = previewType;
        mGroupChatId = groupChatId;
        mDataInvite = data;

        if (PREVIEW_TYPE_INVITED_AUTO.equals(mPreviewType)) {
            mTvReceiveInviteHint.setText(mContext.getString(R.string.ilive_invite_hint_auto));
            mTvInviteHintSecond.setText(mContext.getString(R.string.ilive_chat_invite_hint_auto_second));
            mTvInviteHost.setVisibility(View.GONE);

        } else {
            mTvInviteHost.setVisibility(View.VISIBLE);

            // When the inviter name is missing or empty, the hint keeps whatever text the view
            // already had.
            if (mDataInvite != null && !TextUtils.isEmpty(mDataInvite.from_name)) {
                // The inviter's from_name is placed directly in front of the localized hint
                // suffix.
                String name = mDataInvite.from_name + mContext.getResources().getString(R.string.ilive_invite_hint);
                mTvReceiveInviteHint.setText(name);
            }

            mTvInviteHintSecond.setText(mContext.getString(R.string.ilive_chat_invite_hint));

        }

        // Runs after the texts are set so the stage switch shows an already filled panel.
        initData();
    }


    private void initView() {
        mHvVideo = (HeadView) findViewById(R.id.hv_chat_video);
        mHvAudio = (HeadView) findViewById(R.id.hv_chat_audio);
        mIvClose = (ImageView) findViewById(R.id.iv_popwin_close);
        mTvEnter = (TextView) findViewById(R.id.tv_enter_confirm);
        mTvHint = (TextView) findViewById(R.id.tv_confirm_hint);

        mLlVideo = (LinearLayout) findViewById(R.id.ll_choose_video);
        mLlAudio = (LinearLayout) findViewById(R.id.ll_choose_audio);

        mRlReceive = (RelativeLayout) findViewById(R.id.rl_chat_receive);
        mTvReceiveInviteHint = (TextView) findViewById(R.id.tv_receive_invite_hint);
        mTvInviteHost = (TextView) findViewById(R.id.tv_invite_host);
        mTvInviteHintSecond = (TextView) findViewById(R.id.tv_invite_hint_second);

        mTvReceiveAccept = (TextView) findViewById(R.id.tv_receive_accept);

        mIvReceiveClose = (ImageView) findViewById(R.id.iv_receive_close);

        mLlConfirm = (LinearLayout) findViewById(R.id.ll_chat_confim);


        mLlVideo.setOnClickListener(this);
        mLlAudio.setOnClickListener(this);

        mTvEnter.setOnClickListener(this);

        mIvClose.setOnClickListener(this);

        mIvReceiveClose.setOnClickListener(this);

        mTvReceiveAccept.setOnClickListener(this);
    }

    /**
     * Only toggles visibility from mUIStage and refreshes the option highlight; callers must set
     * mUIStage first.
     */
    private void switchUIMode() {
        if (mUIStage == UI_STAGE_RECEIVE) {
            mRlReceive.setVisibility(View.VISIBLE);
            mLlConfirm.setVisibility(View.GONE);

        } else {
            mRlReceive.setVisibility(View.GONE);
            mLlConfirm.setVisibility(View.VISIBLE);


            if (mUIStage == UI_STAGE_CHOOSE) {
                mTvHint.setVisibility(View.VISIBLE);
                mTvEnter.setVisibility(View.GONE);

                // Re-applies the highlight for the current mode; right after initData the mode is
                // "none", so neither option is marked.
                setCurrMode(mCurrMode);

            } else if (mUIStage == UI_STAGE_CONFIRM) {
                mTvHint.setVisibility(View.GONE);
                mTvEnter.setVisibility(View.VISIBLE);

                setCurrMode(mCurrMode);

            }
        }
    }


    /**
     * The icons and white borders are set again on each call, so a reused dialog starts from the
     * unselected look.
     */
    private void initData() {
        mHvAudio.setHeadIcon(R.drawable.ilive_icon_preview_audio);
        mHvVideo.setHeadIcon(R.drawable.ilive_icon_preview_video);
        mHvVideo.setHeadIconBorderWidth(DisplayUtil.dip2px(mContext, 2));
        mHvVideo.setHeadIconBorderColor(getResources().getColor(R.color.global_ffffffff));

        mHvAudio.setHeadIconBorderWidth(DisplayUtil.dip2px(mContext, 2));
        mHvAudio.setHeadIconBorderColor(getResources().getColor(R.color.global_ffffffff));


        mLoginData = LoginPrefs.getInstance(mContext).getLoginData();


        // For example, "invite" gives RECEIVE and "join" gives CHOOSE, while a null or unknown
        // type leaves the stage unchanged.
        if (PREVIEW_TYPE_INVITED.equals(mPreviewType) || PREVIEW_TYPE_INVITED_AUTO.equals(mPreviewType)) {
            mUIStage = UI_STAGE_RECEIVE;

        } else if (PREVIEW_TYPE_JOINSELF.equals(mPreviewType)) {
            mUIStage = UI_STAGE_CHOOSE;

        } else if (PREVIEW_TYPE_LIVECHANGE.equals(mPreviewType)) {
            mUIStage = UI_STAGE_CHOOSE;
        }

        mCurrMode = "none";
        switchUIMode();
    }

    /**
     * Resolves resources through the context passed to the constructor; changeHvStatus and
     * initData read colors through it.
     */
    public Resources getResources() {
        return mContext.getResources();
    }

    private void finish() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each id here matches a listener registered in initView.
        int id = v.getId();
        if (id == R.id.iv_popwin_close) {
            finish();

        } else if (id == R.id.ll_choose_video) {
            // Tapping the option that is already selected does nothing. From CHOOSE the first tap
            // moves to CONFIRM; in CONFIRM a tap on the other option only moves the highlight.
            if (!CHAT_TYPE_VIDEO.equals(mCurrMode)) {
                mCurrMode = CHAT_TYPE_VIDEO;
                if (mUIStage == UI_STAGE_CHOOSE) {
                    mUIStage = UI_STAGE_CONFIRM;
                    switchUIMode();
                } else {
                    setCurrMode(mCurrMode);
                }
            }

        } else if (id == R.id.ll_choose_audio) {
            if (!CHAT_TYPE_VOICE.equals(mCurrMode)) {
                mCurrMode = CHAT_TYPE_VOICE;
                if (mUIStage == UI_STAGE_CHOOSE) {
                    mUIStage = UI_STAGE_CONFIRM;
                    switchUIMode();
                } else {
                    setCurrMode(mCurrMode);
                }
            }


        } else if (id == R.id.tv_enter_confirm) {
            // Disabled until the start request completes, so repeated taps cannot send duplicate
            // start requests; RequestStartListener enables it again on both outcomes.
            mTvEnter.setEnabled(false);
            // Reaching this button requires the CONFIRM stage, which is entered only after a video
            // or voice choice, so the mode is not "none" here.
            startChat(mCurrMode);


        } else if (id == R.id.tv_receive_accept) {
            clickReceiveAccept();


        } else if (id == R.id.iv_receive_close) {
            finish();

        }
    }

    private void clickReceiveAccept() {
        acceptChat();
    }


    private void setCurrMode(String currMode) {
        if (CHAT_TYPE_VOICE.equals(currMode)) {
            changeHvStatus(mHvAudio, true);
            changeHvStatus(mHvVideo, false);

        } else if (CHAT_TYPE_VIDEO.equals(currMode)) {
            changeHvStatus(mHvAudio, false);
            changeHvStatus(mHvVideo, true);

        } else {
            changeHvStatus(mHvAudio, false);
            changeHvStatus(mHvVideo, false);
        }
    }


    private void startChat(String currMode) {
        startChat(mPreviewType, currMode);
    }


    /**
     * Handles the start endpoint's reply: the listener is told of success only when succ is set
     * and data is present, and the dialog is dismissed whatever the outcome.
     */
    private class RequestStartListener implements HttpCore.OnCompleteListener {

        @Override
        public void doSuccess(Object paramObject) {
            mTvEnter.setEnabled(true);

            // The cast depends on the launcher delivering an instance of the class passed to
            // excute in startChat.
            BeanChatStart bean = (BeanChatStart) paramObject;

            if (bean.succ && bean.data != null) {
                mListener.onFinish(bean, mCurrMode, true, 1);
            } else {
                // The final argument is 1 on both paths, so receivers cannot tell outcomes apart
                // by it.
                mListener.onFinish(null, null, false, 1);
            }

            finish();
        }

        @Override
        public void doFailure(int errorcode, String reason) {
            mTvEnter.setEnabled(true);


            // A network failure closes the dialog without calling the listener at all.
            finish();
        }

    }


    /**
     * The border width is 2dp in both states; only the border color and the badge differ, and 0 is
     * passed in place of a badge drawable when unchecked.
     */
    private void changeHvStatus(HeadView hv, boolean isChecked) {
        if (isChecked) {
            hv.setHeadIconBorderWidth(DisplayUtil.dip2px(mContext, 2));
            hv.setHeadIconBorderColor(getResources().getColor(R.color.global_ffff4338));
            hv.setVipIcon(R.drawable.ilive_icon_chat_choose);

        } else {
            hv.setHeadIconBorderWidth(DisplayUtil.dip2px(mContext, 2));
            hv.setHeadIconBorderColor(getResources().getColor(R.color.global_ffffffff));
            hv.setVipIcon(0);
        }
    }


    protected void acceptChat() {
        // Kept disabled while the accept request runs to block repeated submits;
        // RequestAcceptListener enables it again on both outcomes.
        mTvReceiveAccept.setEnabled(false);

        HttpLauncher launcher = new HttpLauncher(mContext, 0, ILiveConstants.Link.HOST, "client/circlechat/accept");
        launcher.putParam("id", mGroupChatId);
        launcher.setOnCompleteListener(new RequestAcceptListener());
        launcher.excute(BaseBean.class);

        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_client_live_videochat_accept_invite);
        ContentValues contentValues = new ContentValues();
        contentValues.put("room_id", mGroupChatId);
        if (mDataInvite != null) {
            // user_id here is the inviter's id, sent only when invite data was given to setInfo.
            contentValues.put("user_id", mDataInvite.from_uid);
        }
        StatisticsUtil.post(mContext, R.string.um_client_live_videochat_accept_invite, contentValues);


        if (PREVIEW_TYPE_INVITED_AUTO.equals(mPreviewType)) {
            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_client_lianpa_accept_invitation_user);
            ContentValues contentValues1 = new ContentValues();
            contentValues1.put("room_id", mGroupChatId);
            // Unlike the event above, this one records the current user's id instead of the
            // inviter's.
            contentValues1.put("user_id", UserUtil.getId());
            StatisticsUtil.post(mContext, R.string.um_client_lianpa_accept_invitation_user, contentValues1);
        }
    }


    /**
     * On success the dialog stays open and moves from the receive panel to the video/voice choice;
     * on failure it stays on the receive panel and shows a toast.
     */
    private class RequestAcceptListener implements HttpCore.OnCompleteListener {

        @Override
        public void doSuccess(Object paramObject) {
            mTvReceiveAccept.setEnabled(true);

            BaseBean bean = (BaseBean) paramObject;

            if (bean.succ) {
                mUIStage = UI_STAGE_CHOOSE;
                switchUIMode();

            } else {
                // Shows the server's own message when the request completed but was refused.
                ToastUtil.showTextShort(mContext, bean.msg);
            }
        }

        @Override
        public void doFailure(int errorcode, String reason) {
            mTvReceiveAccept.setEnabled(true);

            ToastUtil.showTextShort(mContext, "网络异常");
        }

    }


    /**
     * The preview type is sent as "from" and the selected mode as "chat_type" under the chat id
     * from setInfo.
     */
    private void startChat(String from, String chatType) {
        HttpLauncher launcher = new HttpLauncher(mContext, 0, ILiveConstants.Link.HOST, "client/circlechat/start");
        launcher.putParam("id", mGroupChatId);
        launcher.putParam("from", from);
        launcher.putParam("chat_type", chatType);
        launcher.setOnCompleteListener(new RequestStartListener());
        launcher.excute(BeanChatStart.class);


        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_client_live_videochat_join);
        ContentValues contentValues = new ContentValues();
        contentValues.put("room_id", mGroupChatId);
        contentValues.put("chat_type", chatType);
        // Statistics type is "1" only for a self-initiated join; invitations, auto invitations,
        // switches and a null type all record "2".
        if (PREVIEW_TYPE_JOINSELF.equals(from)) {
            contentValues.put("type", "1");
        } else {
            contentValues.put("type", "2");
        }
        StatisticsUtil.post(mContext, R.string.um_client_live_videochat_join, contentValues);
    }


    /**
     * Called once per completed start request with the reply data, the chosen mode, a success flag
     * and an origin code that this dialog always sets to 1.
     */
    public interface OnPreviewFinishListener {
        public void onFinish(final BeanChatStart data, final String mode, final boolean succ, final int from);
    }

}
