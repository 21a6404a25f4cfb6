/*
 * Shows a long-press action menu for one comment on a photo's comment page, offering copy, delete,
 * report, like or unlike, and cancel. The constructor inflates the layout, picks the like label
 * and decides which rows are visible from the CommentData flags. Click listeners are attached each
 * time the dialog starts. Each click is routed through onClick to one action; the like and both
 * delete actions send an HTTP request through HttpLauncher, and most actions dismiss the dialog.
 * Results are published to other screens as EventBus events, and a successful like also updates
 * the shared CommentData object in place.
 */
package com.bellaza.infashion.lib.widget.comment;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellaza.infashion.lib.bean.BeanCommonComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendCommon;
import com.bellaza.infashion.lib.busevent.CommentAddEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.dialog.CommonReportDialog;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.share.util.ShareUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.CountUtil;
import com.bellaza.infashion.lib.widget.comment.event.CommentZanEvent;
import com.bellaza.infashion.lib.widget.comment.event.SubCommentPageDeleteCommentEvent;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * 二级评论页长按弹出Dialog
 */

public class PhotoDetailCommentLongClickDialog extends Dialog implements View.OnClickListener {
    /**
     * Static hook read by every PatchProxy.isSupport call below; when isSupport returns true, the
     * call is handed to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View mVCopy;
    private View mVDelete;
    private View mVReport;
    private View mVCancel;
    private View mVZan;
    private TextView mTvZanText;

    /**
     * The CommentData reference passed in by the caller, not a copy, so the like flag and count
     * changed after a successful like are also seen by any other holder of the same object.
     */
    private CommentData mCurCommentData;

    private Context mContext;

    /**
     * Views are found and row visibility is fixed once, here, so the menu does not change while
     * the dialog is open; a null curCommentData makes setButtons dismiss the dialog at once.
     */
    public PhotoDetailCommentLongClickDialog(Context context, int themeResId, CommentData curCommentData) {
        super(context, themeResId);

        this.mCurCommentData = curCommentData;
        this.mContext = context;

        initViews();
        setButtons();

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onStart() {
        // Listeners are attached only when the dialog starts, after initViews has found every
        // view; a later start sets the same listener on each view again.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13063, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13063, new Class[0], Void.TYPE);
        } else {
            super.onStart();
            setListeners();
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13064, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13064, new Class[0], Void.TYPE);
        } else {
            setContentView(R.layout.delegate_dialog_comment_long_click);
            mVCopy = findViewById(R.id.ll_comment_copy);
            mVDelete = findViewById(R.id.ll_comment_delete);
            mVReport = findViewById(R.id.ll_comment_report);
            mVCancel = findViewById(R.id.tv_comment_cancel);
            mVZan = findViewById(R.id.ll_comment_zan);
            mTvZanText = (TextView) findViewById(R.id.tv_comment_zan);

            // The label follows the current state: an already liked comment offers to cancel the
            // like, while an unliked comment or null data shows the plain like label.
            if (mCurCommentData != null && mCurCommentData.is_zan) {
                mTvZanText.setText(R.string.photo_detail_dialog_cancel_zan);
            } else {
                mTvZanText.setText(R.string.photo_detail_dialog_zan);
            }
        }
    }

    private void setButtons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13065, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13065, new Class[0], Void.TYPE);
        } else {
            // Without comment data there is nothing to act on, so the dialog closes itself; the
            // steps below read mCurCommentData fields and would throw on null.
            if (mCurCommentData == null) {
                dismiss();
                return;
            }

            // The copy row is hidden when there is no text, so gotoCopy is only reachable with
            // non-empty content.
            if (TextUtils.isEmpty(mCurCommentData.content)) {
                mVCopy.setVisibility(View.GONE);
            } else {
                mVCopy.setVisibility(View.VISIBLE);
            }

            // On your own photo, delete is always shown and report only for other people's
            // comments; on someone else's photo, delete is shown only for your own comment and
            // report only for others'. For example, photoIsMine=false with commentIsMine=true
            // shows delete and hides report. The copy, like and cancel rows are not changed by
            // these flags.
            if (mCurCommentData.photoIsMine) {
                // 本人的照片
                if (mCurCommentData.commentIsMine) {
                    // 自己的评论
                    mVReport.setVisibility(View.GONE);
                } else {
                    // 别人的评论
                    mVReport.setVisibility(View.VISIBLE);
                }
                mVDelete.setVisibility(View.VISIBLE);
            } else {
                // 别人的照片
                if (mCurCommentData.commentIsMine) {
                    // 自己的评论
                    mVReport.setVisibility(View.GONE);
                    mVDelete.setVisibility(View.VISIBLE);
                } else {
                    // 别人的评论
                    mVDelete.setVisibility(View.GONE);
                    mVReport.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13066, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13066, new Class[0], Void.TYPE);
        } else {
            mVCopy.setOnClickListener(this);
            mVDelete.setOnClickListener(this);
            mVReport.setOnClickListener(this);
            mVCancel.setOnClickListener(this);
            mVZan.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13067, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13067, new Class[]{View.class}, Void.TYPE);
        } else {
            // This guard protects every action below; gotoCopy, gotoReport and
            // gotoDeleteSubComment read mCurCommentData fields without their own null check.
            if (mCurCommentData == null) return;

            int id = v.getId();
            if (id == R.id.ll_comment_copy) {
                gotoCopy();
            } else if (id == R.id.ll_comment_delete) {
                // A non-empty subCid marks a reply to a comment, which is removed through the
                // reply endpoint; otherwise the top-level comment identified by cid is deleted.
                if (TextUtils.isEmpty(mCurCommentData.subCid)) {
                    gotoDeleteComment();
                } else {
                    // 二级评论的删除
                    gotoDeleteSubComment();
                }
            } else if (id == R.id.ll_comment_report) {
                gotoReport();
            } else if (id == R.id.tv_comment_cancel) {
                gotoCancel();
            } else if (id == R.id.ll_comment_zan) {
                gotoZan();
            }
        }
    }

    private void gotoZan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13068, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13068, new Class[0], Void.TYPE);
        } else {
            // Without the comment author's id no request is sent, and the dialog stays open
            // because dismiss is not called on this path.
            if (mCurCommentData == null || TextUtils.isEmpty(mCurCommentData.commentUserid)) {
                return;
            }
            // The action string comes from the current state: a liked comment sends cancel, an
            // unliked one sends zan.
            if (mCurCommentData.is_zan) {
                commentLikeTask(mCurCommentData.cid, mCurCommentData.pid, "cancel", mCurCommentData.commentUserid);
            } else {
                commentLikeTask(mCurCommentData.cid, mCurCommentData.pid, "zan", mCurCommentData.commentUserid);
            }
        }
    }

    /**
     * 点赞，取消点赞
     *
     * @param cid
     * @param pid
     * @param action zan/cancel
     */
    private void commentLikeTask(String cid, String pid, String action, String userid) {
        if (PatchProxy.isSupport(new Object[]{cid, pid, action, userid}, this, changeQuickRedirect, false, 13069, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cid, pid, action, userid}, this, changeQuickRedirect, false, 13069, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
        } else {
            // cid - 评论ID
            // pid - 照片ID
            // uid - 评论用户的ID
            // action - zan:点赞 cancel: 取消点赞
            HttpLauncher zanLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/comment/zan");
            if (!TextUtils.isEmpty(cid)) {
                zanLauncher.putParam("cid", cid);
            }
            if (!TextUtils.isEmpty(pid)) {
                zanLauncher.putParam("pid", pid);
            }
            if (!TextUtils.isEmpty(userid)) {
                zanLauncher.putParam("uid", userid);
            }
            if (!TextUtils.isEmpty(action)) {
                zanLauncher.putParam("action", action);
            }
            zanLauncher.excute(BeanBaseFriendCommon.class);
            zanLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object object) {
                    if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 13075, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 13075, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanBaseFriendCommon common = (BeanBaseFriendCommon) object;
                        // Any server message is shown first, even when succ is false; when succ is
                        // false the local like state and count are left unchanged.
                        if (!TextUtils.isEmpty(common.msg)) {
                            ToastUtil.showTextShort(mContext, common.msg);
                        }
                        if (common.succ) {
                            // The local flag is flipped and the count moved by one through
                            // CountUtil. The updated CommentData is then posted in CommentZanEvent
                            // so that other views holding this comment can refresh.
                            if (mCurCommentData.is_zan) {
                                mCurCommentData.is_zan = false;
                                mCurCommentData.zan_count = CountUtil.subtractOne(mCurCommentData.zan_count, "");
                                ToastUtil.showTextShort(mContext, mContext.getString(R.string.photo_detail_comment_cancel_zan_success));
                            } else {
                                mCurCommentData.is_zan = true;
                                mCurCommentData.zan_count = CountUtil.addOne(mCurCommentData.zan_count);
                                ToastUtil.showTextShort(mContext, mContext.getString(R.string.photo_detail_comment_zan_success));
                            }
                            EventBus.getDefault().post(new CommentZanEvent(mCurCommentData));
                        }
                        // The dialog closes whether or not the server reported success.
                        dismiss();
                    }
                }

                @Override
                public void doFailure(int errCode, String errMsg) {
                    if (PatchProxy.isSupport(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 13076, new Class[]{int.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 13076, new Class[]{int.class, String.class}, Void.TYPE);
                    } else {
                        // On a network or server failure, the dialog closes and only a generic
                        // failure toast is shown; the like state is not touched.
                        dismiss();
                        ToastUtil.showTextShort(mContext, mContext.getString(R.string.photo_detail_dialog_comment_zan_false));
                    }
                }
            });
        }
    }

    private void gotoCopy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13070, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13070, new Class[0], Void.TYPE);
        } else {
            // 复制文字
            if (!TextUtils.isEmpty(mCurCommentData.content)) {
                ShareUtil.copy(mCurCommentData.content, mContext);
            }
            // The dialog closes even when there is no text to copy.
            dismiss();
        }
    }

    private void gotoDeleteComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13071, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13071, new Class[0], Void.TYPE);
        } else {
            // 删除评论
            if (mCurCommentData == null) {
                return;
            }

            // Only cid identifies the top-level comment to delete.
            HttpLauncher deleteLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/comment/del");
            if (!TextUtils.isEmpty(mCurCommentData.cid)) {
                deleteLauncher.putParam("cid", mCurCommentData.cid);
            }

            deleteLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object object) {
                    if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 13077, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 13077, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        // 二级评论页面的删除，需要刷新整个页面
                        EventBus.getDefault().post(new SubCommentPageDeleteCommentEvent(true, mCurCommentData.pid));

                        // 一级评论中的评论数字需要增减
                        BeanCommonComment comment = new BeanCommonComment();
                        // Only id is set on this comment object; together with the photo pid and
                        // false, it is all that CommentAddEvent carries about the removal.
                        comment.id = mCurCommentData.cid;
                        EventBus.getDefault().post(new CommentAddEvent(mCurCommentData.pid, comment, false));
                    }
                }

                @Override
                public void doFailure(int errCode, String errMsg) {

                }
            });
            // The request starts after the listener is set, and the dialog closes at once without
            // waiting. The callbacks therefore run after the dialog is closed and still read
            // mCurCommentData. A failed deletion gives no feedback, because doFailure is empty.
            deleteLauncher.excute(BaseBean.class);
            dismiss();
        }
    }

    /*删除二级评论，通知刷新二级评论*/
    private void gotoDeleteSubComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13072, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13072, new Class[0], Void.TYPE);
        } else {
            // A reply is deleted by its own id, sent as id, together with its parent comment's
            // cid.
            HttpLauncher deleteLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/comment/replydel");
            if (!TextUtils.isEmpty(mCurCommentData.subCid)) {
                deleteLauncher.putParam("id", mCurCommentData.subCid);
            }
            if (!TextUtils.isEmpty(mCurCommentData.cid)) {
                deleteLauncher.putParam("cid", mCurCommentData.cid);
            }
            deleteLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object object) {
                    if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 13078, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 13078, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        // 二级评论页面的删除，需要刷新整个页面
                        EventBus.getDefault().post(new SubCommentPageDeleteCommentEvent(false, mCurCommentData.pid));
                    }
                }

                @Override
                public void doFailure(int errCode, String errMsg) {

                }
            });
            // Unlike top-level deletion, success here posts SubCommentPageDeleteCommentEvent with
            // false and no CommentAddEvent, and excute is called without a result class.
            deleteLauncher.excute();
            dismiss();
        }
    }

    private void gotoReport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13073, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13073, new Class[0], Void.TYPE);
        } else {
            // Opens the shared report dialog for target type comment and this comment's cid, then
            // closes this menu.
            CommonReportDialog.build(mContext)
                    .configParam("comment", mCurCommentData.cid)
                    .show();
            dismiss();
        }
    }

    private void gotoCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13074, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13074, new Class[0], Void.TYPE);
        } else {
            // Cancel only closes the menu; nothing is sent and no event is posted.
            dismiss();
        }
    }

    /**
     * Plain data holder filled in by the caller. cid and pid identify the comment and its photo. A
     * non-empty subCid switches delete to the reply endpoint. The two ownership flags decide which
     * of the delete and report rows are visible.
     */
    public static class CommentData {
        public String cid;
        public String pid;
        /**
         * Sent as uid with like requests; when it is empty, tapping like does nothing.
         */
        public String commentUserid;
        /**
         * The like count is kept as a string and is rewritten through CountUtil after a successful
         * like or unlike.
         */
        public String zan_count;
        /**
         * Current like state; it decides both the button label and which action a tap sends.
         */
        public boolean is_zan;
        /** 照片是否是自己的 */
        public boolean photoIsMine;
        /** 评论是否是自己的 */
        public boolean commentIsMine;
        public String content;
        public String subCid;
    }
}
