/*
 * Provides the base for a live room member card that can be waiting, on video or on voice. Each
 * card is tied to a room id, group chat id and user tid set by its owner. setCoverState maps a
 * member state to a mode code and hands it to the subclass's switchUIMode. getCoverState maps the
 * protected mCurrentMode back to a state. joinChat sends a join request and, when the server
 * accepts it, opens the host activity's preview dialog.
 */
package com.bellaza.infashion.ilive.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.ILiveConstants;
import com.bellaza.infashion.ilive.activity.InteractiveLiveActivity;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.in.delegate.view.AspectRatioViewGroup;
import com.bellaza.lib.in.ilive.wrapper.MemberStateListener;
import com.bellaza.lib.in.ilive.wrapper.bean.BeanLiveUser;

public abstract class BaseLiveCoverView extends AspectRatioViewGroup {

    protected Activity mContext;//需要处理事务
    /**
     * Mode a subclass records; getCoverState reads this field, not mCoverState.
     */
    protected int mCurrentMode = CARD_MODE_IN_WAIT;

    public static final int CARD_MODE_IN_WAIT = 0;
    public static final int CARD_MODE_IN_VIDEO = 1;
    public static final int CARD_MODE_IN_VOICE = 2;

    protected BeanLiveUser mChatUser;
    protected boolean mIsInLive = false;
    protected int mRoomId;//这三个Id需要设置
    protected String mGroupChatId;
    protected String mUserTid;
    private int mCoverState;


    public BaseLiveCoverView(Context context) {
        this(context, null);
    }

    public BaseLiveCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLiveCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is cast to Activity, so inflating this view with any other context throws
        // ClassCastException.
        mContext = (Activity) context;
    }

    public BeanLiveUser getChatUserInfo() {
        return mChatUser;
    }

    /**
     * Keeps mUserTid in step with the user: a null user clears the tid too.
     */
    public void setChatUserInfo(BeanLiveUser user) {
        mChatUser = user;
        if (mChatUser != null)
            mUserTid = mChatUser.tid;
        else
            mUserTid = null;
    }

    public void setRoomId(int roomId) {
        mRoomId = roomId;
    }

    public void setGroupChatId(String groupChatId) {
        mGroupChatId = groupChatId;
    }

    /**
     * Any state other than Video or Audio, including null, becomes the waiting mode.
     */
    public void setCoverState(MemberStateListener.State state) {
        if (state == MemberStateListener.State.Video) {
            mCoverState = CARD_MODE_IN_VIDEO;
        } else if (state == MemberStateListener.State.Audio) {
            mCoverState = CARD_MODE_IN_VOICE;
        } else {
            mCoverState = CARD_MODE_IN_WAIT;
        }
        switchUIMode(mCoverState);
    }

    public MemberStateListener.State getCoverState() {
        // Maps the mode back to a state; any value other than video or voice reads as Closed.
        return mCurrentMode == CARD_MODE_IN_VIDEO ? MemberStateListener.State.Video :
                mCurrentMode == CARD_MODE_IN_VOICE ? MemberStateListener.State.Audio : MemberStateListener.State.Closed;
    }

    public abstract void switchUIMode(int mode);

    public abstract void toastNetWarning(String warning);

    public abstract void setVoiceState(boolean isVideoChat);

    protected void joinChat() {
        // If the host activity reports that it is already in a live session, a toast is shown
        // instead of sending the request.
        if (mContext instanceof InteractiveLiveActivity && ((InteractiveLiveActivity)mContext).isInLive()) {
            ToastUtil.showTextShort(mContext, R.string.ilive_toast_inlive);
        } else {
            // Disables the card until the request completes, so repeated taps send no further join
            // requests; both callbacks enable it again.
            setEnabled(false);
            HttpLauncher launcher = new HttpLauncher(mContext, 0, ILiveConstants.Link.HOST, "client/circlechat/join");
            launcher.putParam("id", mGroupChatId);
            launcher.setOnCompleteListener(new RequestJoinListener());
            launcher.excute(BaseBean.class);
        }
    }

    private class RequestJoinListener implements HttpCore.OnCompleteListener {
        @Override
        public void doSuccess(Object obj) {
            // Returns early if the activity is gone or finishing, which also leaves the card
            // disabled.
            if (mContext == null || mContext.isFinishing()) return;
            BaseBean data = (BaseBean) obj;
            if (data.succ) {
                startChatPreview();//开始申请加入
            } else {
                // When the server code is the one marked as having no free seat, the no-seat
                // dialog is shown; any other failure shows the server message as a toast.
                if ("21105".equals(data.code)) { //无空麦 --- 报错
                    if (mContext instanceof InteractiveLiveActivity)
                        ((InteractiveLiveActivity) mContext).showNoSeatDialog();//房间内无可用麦位
                } else {
                    ToastUtil.showTextShort(mContext, data.msg);
                }
            }
            setEnabled(true);
        }

        @Override
        public void doFailure(int errorNo, String errorMsg) {
            // A network or HTTP failure also shows the no-seat dialog rather than an error
            // message.
            if (mContext == null || mContext.isFinishing()) return;
            setEnabled(true);
            if (mContext instanceof InteractiveLiveActivity)
                ((InteractiveLiveActivity) mContext).showNoSeatDialog();//房间内无可用麦位
        }
    }

    /**
     * 邀请某人开始聊天
     */
    protected void inviteChat() {
        if (mContext instanceof InteractiveLiveActivity)
            ((InteractiveLiveActivity)mContext).showUserListDialog();
    }

    /**
     * 开始上麦 --- 预览
     */
    protected void startChatPreview() {
        if (mContext instanceof InteractiveLiveActivity)
            ((InteractiveLiveActivity)mContext).showPreviewDialog("join", null, true, 0);
    }

}
