/*
 * Shows one reusable user-info dialog in a live room and turns its button presses into server
 * requests, analytics events and calls to the caller's OnActionClickListener. Each show method
 * creates the dialog on first use, fills it from a BeanLiveUser in setUserInfo, then picks which
 * action buttons appear for that viewer role and screen mode. The user last shown is kept in
 * mUserBean and the room in mRoomData; the click handlers read both. setRoomData, with a room
 * whose chat_info is set, must therefore be called before any show method. Follow, change, invite,
 * kick and report requests go through HttpLauncher; only follow, kick and report react to the
 * reply.
 */
package com.bellaza.infashion.ilive.controller;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.ilive.activity.InteractiveLiveActivity;
import com.bellaza.infashion.ilive.bean.BeanLiveEnter;
import com.bellaza.infashion.ilive.dialog.LiveAlertDialog;
import com.bellaza.infashion.ilive.dialog.UserInfoDialog;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.in.ilive.wrapper.bean.BeanLiveUser;

public class UserInfoDialogUtil {

    /**
     * Every handler passes mUserBean, the user of the most recent show call; mListener is not
     * null-checked, so the constructor needs a non-null listener.
     */
    private UserInfoDialog.OnClickListener onClickListener = new UserInfoDialog.OnClickListener() {
        @Override
        public void onHeadClicked(View v) {
            mListener.onHeadClicked(v, mUserBean);
        }

        @Override
        public void onNameClicked(View v) {
            mListener.onNameClicked(v, mUserBean);
        }

        @Override
        public void onAttentionClicked(View v, boolean isWatch) {
            // The request is sent before the listener runs, and the listener receives isWatch as
            // it was before the click.
            attention(isWatch, mUserBean);
            mListener.onAttentionClicked(v, isWatch, mUserBean);
        }

        @Override
        public void onFullScreenClicked(View v) {
            mListener.onFullScreenClicked(v, mUserBean);
        }

        @Override
        public void onMuteClicked(View v, boolean isMute) {
            mListener.onMuteClicked(v, isMute, mUserBean);
        }

        @Override
        public void onChangeClicked(View v) {
            // Room id is read from mRoomData.chat_info directly, so a null chat_info throws here.
            change(mRoomData.chat_info.id, mUserBean.uid);

            mListener.onChangeClicked(v, mUserBean);

        }

        @Override
        public void onReportClicked(View v) {
            report(mRoomData.chat_info.id, mUserBean.uid);
            mListener.onReportClicked(v, mUserBean);
        }

        @Override
        public void onInviteClicked(View v) {
            invite(mRoomData.chat_info.id, mUserBean.uid);


            mListener.onInviteClicked(v, mUserBean);

            // Invite is logged on click regardless of the outcome, since invite ignores its reply.
            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_client_live_videochat_invite);
            ContentValues values = new ContentValues();
            values.put("room_id", mGroupRoomId);
            values.put("user_id", mUserBean.uid);
            StatisticsUtil.post(mContext, R.string.um_client_live_videochat_invite, values);
        }

        @Override
        public void onKickOffClicked(View v) {
            // The kick request and the listener call happen only from the positive action; the
            // negative button has no action.
            LiveAlertDialog.Builder builder = new LiveAlertDialog.Builder(mContext);
            builder
                    .setTitle(mContext.getString(R.string.ilive_alert_kick_confirm_title))
                    .setContent(mContext.getString(R.string.ilive_alert_kick_confirm_content))
                    .setPositive(mContext.getString(R.string.ilive_alert_kick_confirm_ok), new LiveAlertDialog.OnActionClickListener() {
                        @Override
                        public void onActionClicked(View v) {
                            kickOff(mRoomData.chat_info.id, mUserBean.uid);
                            // Here v is the confirm button of the alert, not a view of the user
                            // dialog.
                            mListener.onKickOffClicked(v, mUserBean);
                        }
                    })
                    .setNegative(mContext.getString(R.string.ilive_alert_kick_confirm_cancel), null)
                    .build()
                    .show();
        }
    };
    private OnActionClickListener mListener;
    private UserInfoDialog mDialog;
    private Context mContext;
    private BeanLiveUser mUserBean;
    private BeanLiveEnter.DataBean mRoomData;
    /**
     * Set only when setRoomData gets a room with chat_info; otherwise it keeps its previous value.
     */
    private String mGroupRoomId;

    public UserInfoDialogUtil(Context context, OnActionClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setRoomData(BeanLiveEnter.DataBean data) {
        mRoomData = data;
        if (mRoomData != null && mRoomData.chat_info != null) {
            mGroupRoomId = mRoomData.chat_info.id;
        }
    }

    public UserInfoDialog getDialog() {
        return mDialog;
    }

    /**
     * When isFullScreen is false the full-screen button stays visible but disabled.
     */
    public void showMineInLiveDialog(BeanLiveUser user, boolean isFullScreen) {
        assertDialog();

        setUserInfo(user);
        mDialog.hideAttention()
                .showFullScreen()
                .hideMute()
                .hideReport()
                .hideChange()
                .hideInvite()
                .hideKickOff();
        if (!isFullScreen) {
            mDialog.disableFullScreen();
        }

        mDialog.show();
    }

    /**
     * Hides every action, leaving only the user's details.
     */
    public void showMineDialog(BeanLiveUser user) {
        assertDialog();

        setUserInfo(user);

        mDialog.hideAttention()
                .hideFullScreen()
                .hideMute()
                .hideReport()
                .hideChange()
                .hideInvite()
                .hideKickOff();

        mDialog.show();
    }

    /**
     * Managers can invite or kick but not report, with no full-screen or mute controls.
     */
    public void showManagerDialog(BeanLiveUser user) {
        assertDialog();

        setUserInfo(user);
        mDialog.showAttention()
                .hideFullScreen()
                .hideMute()
                .showInvite()
                .showKickOff()
                .hideReport()
                .hideChange()
                .show();
    }

    /**
     * Audience members can follow or report but not invite, kick or change.
     */
    public void showAudienceDialog(BeanLiveUser user) {
        assertDialog();

        setUserInfo(user);
        mDialog.showAttention()
                .hideFullScreen()
                .hideMute()
                .hideInvite()
                .hideKickOff()
                .showReport()
                .hideChange()
                .show();
    }

    /**
     * Full-screen manager view adds full-screen, mute and change to follow and kick.
     */
    public void showManagerDialogWithFullScreen(BeanLiveUser user) {
        assertDialog();

        setUserInfo(user);
        mDialog.showAttention()
                .showFullScreen()
                .showMute()
                .showChange()
                .showKickOff()
                .hideInvite()
                .hideReport()
                .show();
    }

    /**
     * Full-screen audience view offers full-screen, mute and report besides follow.
     */
    public void showAudienceWithFullScreen(BeanLiveUser user) {
        assertDialog();

        setUserInfo(user);
        mDialog.showAttention()
                .showFullScreen()
                .showMute()
                .showReport()
                .hideInvite()
                .hideKickOff()
                .hideChange()
                .show();
    }

    /**
     * Shows the same buttons as showManagerDialogWithFullScreen.
     */
    public void showChangeDialog(BeanLiveUser user) {
        assertDialog();

        setUserInfo(user);
        mDialog.showAttention()
                .showFullScreen()
                .showMute()
                .showChange()
                .showKickOff()
                .hideReport()
                .hideInvite()
                .show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * The dialog is built once and reused; each show method then sets the visibility of all seven
     * action buttons.
     */
    private void assertDialog() {
        if (mDialog == null) {
            mDialog = new UserInfoDialog(mContext);
            mDialog.setListener(onClickListener);
        }
    }

    private void setUserInfo(BeanLiveUser user) {
        mUserBean = user;
        String alias = AliasUtil.getAliasName(user.uid, user.name);
        // The host badge appears only when the user's uid is in the room's masters list; a null
        // list hides it, and a null mRoomData or chat_info throws.
        boolean flag = mRoomData.chat_info.masters != null && mRoomData.chat_info.masters.contains(user.uid);
        if (flag) {
            mDialog.showHost();
        } else {
            mDialog.hideHost();
        }
        mDialog.setVerify(user.verify_type);
        mDialog.setAttention(user.is_watch);
        mDialog.setHead(user.avatar, alias);
        // Mute state is looked up by tid and only inside InteractiveLiveActivity; elsewhere the
        // dialog keeps whatever mute state it last had.
        if (mContext instanceof InteractiveLiveActivity) {
            mDialog.setMute(!((InteractiveLiveActivity) mContext).isVoiceEnable(user.tid));
        }
    }

    private void gotoDiary(String uid) {
        LauncherFacade.DIARY.launchDiary(mContext, uid, "");
    }

    private void attention(final boolean isWatch, final BeanLiveUser user) {
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/user/watch");
        // isWatch is the state before the click, so true sends "cancel" and false sends "watch".
        final String action = isWatch ? "cancel" : "watch";
        launcher.putParam("type", "interest");
        launcher.putParam("uid", user.uid);
        launcher.putParam("action", action);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object obj) {
                // A reply arriving after the dialog is closed is ignored, so user.is_watch is not
                // updated in that case either.
                if (mDialog == null || !mDialog.isShowing()) {
                    return;
                }
                BaseBean resp = (BaseBean) obj;
                // Example: isWatch false sends "watch"; on success the button and bean become
                // true, on refusal the button is reset to false.
                if (resp.succ) {
                    mDialog.setAttention(!isWatch);
                    user.is_watch = !isWatch;
                } else {
                    mDialog.setAttention(isWatch);
                }

            }

            @Override
            public void doFailure(int i, String s) {
                if (mDialog == null || !mDialog.isShowing()) {
                    return;
                }
                // A network failure restores the button to its pre-click state.
                mDialog.setAttention(isWatch);
            }
        });
        launcher.excute(BaseBean.class);
        // Only follows are logged, right after sending, whatever the reply turns out to be.
        if ("watch".equals(action)) {
            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_client_live_videochat_watch);
            ContentValues values = new ContentValues();
            values.put("room_id", mGroupRoomId);
            values.put("user_id", user.uid);
            StatisticsUtil.post(mContext, R.string.um_client_live_videochat_watch, values);
        }
    }

    private void change(String id, String uid) {
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/circlechat/change");
        launcher.putParam("id", id);
        launcher.putParam("uid", uid);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object obj) {
            }

            @Override
            public void doFailure(int i, String s) {
            }
        });
        // The reply is ignored and the change is logged immediately after sending.
        launcher.excute(BaseBean.class);

        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_client_live_change_person);
        ContentValues values = new ContentValues();
        values.put("room_id", mGroupRoomId);
        values.put("user_id", uid);
        StatisticsUtil.post(mContext, R.string.um_client_live_change_person, values);
    }

    private void invite(String id, String uid) {
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/circlechat/invite");
        launcher.putParam("id", id);
        launcher.putParam("uid", uid);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object obj) {
            }

            @Override
            public void doFailure(int i, String s) {
            }
        });
        launcher.excute(BaseBean.class);
    }

    private void kickOff(String id, final String uid) {
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/circlechat/kick");
        launcher.putParam("id", id);
        launcher.putParam("uid", uid);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object obj) {
                // On refusal the server's own message is shown to the user.
                BaseBean resp = (BaseBean) obj;
                if (resp.succ) {
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_client_live_kick_off);
                    ContentValues values = new ContentValues();
                    values.put("room_id", mGroupRoomId);
                    values.put("user_id", uid);
                    StatisticsUtil.post(mContext, R.string.um_client_live_kick_off, values);
                } else {
                    ToastUtil.showTextShort(mContext, resp.msg);
                }
            }

            @Override
            public void doFailure(int i, String s) {
                // Network failures show the transport error text.
                ToastUtil.showTextShort(mContext, s);
            }
        });
        // The kick is counted only when the server accepts it; otherwise a message is shown.
        launcher.excute(BaseBean.class);
    }

    private void report(String id, String uid) {
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/circlechat/report");
        launcher.putParam("id", id);
        launcher.putParam("uid", uid);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object obj) {
                BaseBean resp = (BaseBean) obj;
                // A failed network call shows nothing, unlike kick.
                if (resp.succ) {
                    ToastUtil.showTextShort(mContext, R.string.ilive_toast_report_success);
                } else {
                    ToastUtil.showTextShort(mContext, resp.msg);
                }
            }

            @Override
            public void doFailure(int i, String s) {

            }
        });
        launcher.excute(BaseBean.class);
    }

    /**
     * Every method has an empty body so callers override only the events they need; the user
     * argument is the one last shown in the dialog.
     */
    public static abstract class OnActionClickListener {

        public void onHeadClicked(View v, BeanLiveUser user) {
        }

        public void onNameClicked(View v, BeanLiveUser user) {
        }

        public void onAttentionClicked(View v, boolean isWatch, BeanLiveUser user) {
        }

        public void onFullScreenClicked(View v, BeanLiveUser user) {
        }

        public void onMuteClicked(View v, boolean isMute, BeanLiveUser user) {
        }

        public void onChangeClicked(View v, BeanLiveUser user) {
        }

        public void onReportClicked(View v, BeanLiveUser user) {
        }

        public void onInviteClicked(View v, BeanLiveUser user) {
        }

        public void onKickOffClicked(View v, BeanLiveUser user) {
        }
    }
}
