/*
 * Shows an action dialog for one story comment where the user can like or unlike it, copy its
 * text, delete it or report it, with the actions on offer set by ownership flags in the
 * CommentData passed in. The constructor inflates the layout, sets the like label and chooses
 * which actions are visible. Click listeners are attached only in onStart, so the actions respond
 * once the dialog is shown. onClick routes by view id to one handler per action. Like and delete
 * send HTTP requests, and the results reach other code through EventBus events that carry this
 * same CommentData object.
 */
package com.bellaza.infashion.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendCommon;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.event.StoryCommentZanEvent;
import com.bellaza.infashion.lib.event.StorySubCommentPageDeleteCommentEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.share.util.ShareUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * 点赞、复制、删除评论,查看举报
 * 
 */
public class StoryDetailCommentLongClickDialog extends Dialog implements View.OnClickListener {
    /**
     * Static hook read by each PatchProxy check in this class; when it holds a patch for a
     * method's number, accessDispatch runs the patch instead of that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;

    /**
     * The comment being acted on; handlers read its ids and flags, and a successful like flips its
     * is_zan in place, so any holder of the same object sees the new state.
     */
    private CommentData mCurCommentData;
    private View mVZan;
    private View mVCopy;
    private View mVDelete;
    private View mVReport;
    private View mVCancel;
    private TextView mTvZanText;

    /**
     * initViews must run before setButtons, because setButtons changes the visibility of the views
     * that initViews looks up; the back key and touches outside both close the dialog.
     */
    public StoryDetailCommentLongClickDialog(Context context, int theme, CommentData data) {
        super(context, theme);
        mCurCommentData = data;
        mContext = context;
        initViews();
        setButtons();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onStart() {
        // If a patch is registered for method number 9779 it runs instead and the body is skipped;
        // every method below opens with the same guard under its own number.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9779, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9779, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Listeners are set on each start, not in the constructor; setting the same listener again
        // just replaces it.
        setListeners();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9780, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9780, new Class[0], Void.TYPE);
            return;
        }

        setContentView(R.layout.story_comment_long_click_dialog);
        mVCopy = findViewById(R.id.ll_friend_comment_copy);
        mVDelete = findViewById(R.id.ll_friend_comment_delete);
        mVReport = findViewById(R.id.ll_friend_comment_report);
        mVCancel = findViewById(R.id.tv_friend_comment_cancel);
        mVZan = findViewById(R.id.ll_friend_comment_zan);
        mTvZanText = (TextView) findViewById(R.id.tv_friend_comment_zan);

        // The label offers the opposite of the current state: a liked comment offers to cancel the
        // like, an unliked one offers to like it.
        if (mCurCommentData.is_zan) {
            mTvZanText.setText(R.string.delegate_dialog_cancel_zan);
        } else {
            mTvZanText.setText(R.string.delegate_dialog_zan);
        }
    }

    private void setButtons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9781, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9781, new Class[0], Void.TYPE);
            return;
        }

        // With no comment data there is nothing to act on, so the dialog closes.
        if (mCurCommentData == null) {
            this.dismiss();
            return;
        }

        // 隐藏复制
        if (TextUtils.isEmpty(mCurCommentData.content)) {
            // Copy is offered only when there is text; both null and empty content hide it.
            mVCopy.setVisibility(View.GONE);
        } else {
            mVCopy.setVisibility(View.VISIBLE);
        }
        // 自己的图片可删除任意评论
        if (mCurCommentData.photoIsMine) {
            // Resulting visibility: own photo with own comment gives delete only; own photo with
            // another's comment gives delete and report; another's photo with own comment gives
            // delete only; another's photo with another's comment gives report only.
            if (mCurCommentData.commentIsMine) {
                mVReport.setVisibility(View.GONE);
            } else {
                mVReport.setVisibility(View.VISIBLE);
            }
            mVDelete.setVisibility(View.VISIBLE);
        } else {
            if (mCurCommentData.commentIsMine) {
                mVReport.setVisibility(View.GONE);
                mVDelete.setVisibility(View.VISIBLE);
            } else {
                mVDelete.setVisibility(View.GONE);
                mVReport.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9782, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9782, new Class[0], Void.TYPE);
            return;
        }

        mVCopy.setOnClickListener(this);
        mVDelete.setOnClickListener(this);
        mVReport.setOnClickListener(this);
        mVCancel.setOnClickListener(this);
        mVZan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9783, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9783, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // Clicks are ignored when there is no comment data.
        if (mCurCommentData == null) {
            return;
        }
        // Any id not matched below does nothing and leaves the dialog open.
        int i = v.getId();
        if (i == R.id.ll_friend_comment_copy) {
            gotoCopy();
        } else if (i == R.id.ll_friend_comment_delete) {
            gotoDeleteComment();
        } else if (i == R.id.ll_friend_comment_report) {
            gotoReport();
        } else if (i == R.id.tv_friend_comment_cancel) {
            gotoCancel();
        } else if (i == R.id.ll_friend_comment_zan) {
            gotoLike();
        }
    }

    /**
     * 点赞
     */
    private void gotoLike() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9784, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9784, new Class[0], Void.TYPE);
            return;
        }

        // The request needs the comment author's id; without it nothing is sent and the dialog
        // stays open.
        if (mCurCommentData == null || TextUtils.isEmpty(mCurCommentData.commentUserid)) {
            return;
        }

        // The action follows the current state, so is_zan true sends "cancel" and false sends
        // "zan".
        if (mCurCommentData.is_zan) {
            // 取消赞
            commentLikeTask(mCurCommentData, "cancel");
        } else {
            // 赞
            commentLikeTask(mCurCommentData, "zan");
        }
    }

    /**
     * 评论点赞请求
     * 
     * @param data 评论数据
     * @param like 取消赞：cancel   赞：zan
     */
    private void commentLikeTask(final CommentData data, final String like) {
        if (PatchProxy.isSupport(new Object[]{data, like}, this, changeQuickRedirect, false, 9785, new Class[]{CommentData.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, like}, this, changeQuickRedirect, false, 9785, new Class[]{CommentData.class, String.class}, Void.TYPE);
            return;
        }

        // Each parameter is added only when non-empty, so null or empty ids are left out; gid and
        // sid start as "0" in CommentData, so they are sent unless the caller clears them.
        HttpLauncher http = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/story_interact/commentzan");
        if (!TextUtils.isEmpty(data.cid)) {
            http.putParam("comment_id", data.cid);
        }
        if (!TextUtils.isEmpty(data.sid)) {
            http.putParam("sid", data.sid);
        }
        if (!TextUtils.isEmpty(data.gid)) {
            http.putParam("gid", data.gid);
        }
        if (!TextUtils.isEmpty(like)) {
            http.putParam("action", like);
        }
        if (!TextUtils.isEmpty(data.commentUserid)) {
            http.putParam("uid", data.commentUserid);
        }

        // The response is parsed into BeanBaseFriendCommon, which doSuccess casts back from
        // Object.
        http.excute(BeanBaseFriendCommon.class);
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 9790, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 9790, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                BeanBaseFriendCommon bean = (BeanBaseFriendCommon)obj;
                // Any message from the server is shown, whether or not the call succeeded.
                if (!TextUtils.isEmpty(bean.msg)) {
                    ToastUtil.showTextShort(mContext, bean.msg);
                }

                // Only success flips the local state: after a "zan" request is_zan goes from false
                // to true. The event then carries the updated object to its subscribers.
                if (bean.succ) {
                    //切换本地该条评论的点赞状态
                    if (mCurCommentData.is_zan) {
                        mCurCommentData.is_zan = false;
                    } else {
                        mCurCommentData.is_zan = true;
                    }
                    EventBus.getDefault().post(new StoryCommentZanEvent(mCurCommentData));
                }

                // The dialog closes after every response, success or not.
                StoryDetailCommentLongClickDialog.this.dismiss();
            }

            @Override
            public void doFailure(int errCode, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 9791, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 9791, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }

                // On failure the dialog closes, a fixed failure text is shown and is_zan stays
                // unchanged.
                StoryDetailCommentLongClickDialog.this.dismiss();
                ToastUtil.showTextShort(mContext, mContext.getString(R.string.delegate_dialog_comment_zan_false));
            }
        });
    }

    /**
     * 复制
     */
    private void gotoCopy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9786, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9786, new Class[0], Void.TYPE);
            return;
        }
        // Empty content copies nothing but still closes the dialog.
        if (!TextUtils.isEmpty(mCurCommentData.content)) {
            ShareUtil.copy(mCurCommentData.content, mContext);
        }

        this.dismiss();
    }

    /**
     * 删除
     */
    private void gotoDeleteComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9787, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9787, new Class[0], Void.TYPE);
            return;
        }

        if (mCurCommentData != null) {
            // Unlike the like request, uid, gid and sid are put here even when empty; only
            // comment_id is optional.
            HttpLauncher http = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/story_interact/delcomment");

            if (!TextUtils.isEmpty(mCurCommentData.cid)) {
                http.putParam("comment_id", mCurCommentData.cid);
            }

            http.putParam("uid", mCurCommentData.commentUserid);
            http.putParam("gid", mCurCommentData.gid);
            http.putParam("sid", mCurCommentData.sid);
            // The request is sent with no result listener, and the delete event is posted right
            // after it, so subscribers are told before the server answers.
            http.excute();

            EventBus.getDefault().post(new StorySubCommentPageDeleteCommentEvent(true, mCurCommentData));
            this.dismiss();
        }
    }

    /**
     * 举报
     */
    private void gotoReport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9788, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9788, new Class[0], Void.TYPE);
            return;
        }
        // The report dialog gets three parameters under the "story_comment" group: comment_id from
        // cid, sid, and uid taken from the uid field rather than from commentUserid.
        CommonReportDialog.build(mContext).configParam("story_comment", "comment_id", mCurCommentData.cid).configParam(
                "story_comment", "sid", mCurCommentData.sid).configParam("story_comment",
                "uid", mCurCommentData.uid).show();

        // This dialog closes as soon as the report dialog has been shown.
        this.dismiss();
    }

    /**
     * 取消
     */
    private void gotoCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9789, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9789, new Class[0], Void.TYPE);
            return;
        }
        // Cancel only closes the dialog, with no request and no event.
        this.dismiss();
    }

    /**
     * Data holder filled by the caller: gid and sid start as "0" while the other strings start
     * null, and photoIsMine with commentIsMine decide which actions appear.
     */
    public static class CommentData {
        public String uid;
        public String gid = "0";
        public String sid = "0";
        public String cid;
        public String subCid;
        public String pid;
        public String content;
        public boolean photoIsMine;
        public boolean commentIsMine;
        public String commentUserid;
        public boolean is_zan;
    }
}
