/*
 * Builds a dialog of actions for one comment or reply: copy its text, delete it, report it, like
 * or unlike it, or cancel. The actions work on a CommentData snapshot handed to the constructor.
 * The constructor sets the like label from is_zan and chooses which items to show from the
 * ownership flags; click listeners are attached only when the dialog starts. onClick sends each
 * tap to one action; delete and like send an HTTP request through HttpLauncher and post EventBus
 * events so other screens can update, and most actions end by dismissing the dialog. Every method
 * first asks PatchProxy whether a redirect is installed in changeQuickRedirect and, if so, passes
 * its arguments to that redirect instead of running its own body.
 */
package com.bellaza.infashion.friend.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.bean.BeanBaseFriendCommon;
import com.bellaza.infashion.friend.event.FriendCommentZanEvent;
import com.bellaza.infashion.friend.event.FriendSubCommentPageDeleteCommentEvent;
import com.bellaza.infashion.friend.util.FriendConstants;
import com.bellaza.infashion.lib.bean.BeanCommonComment;
import com.bellaza.infashion.lib.busevent.CommentAddEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.dialog.CommonReportDialog;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.share.util.ShareUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class FriendPhotoDetailCommentLongClickDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private View mVCopy;
	private View mVDelete;
	private View mVReport;
	private View mVCancel;
	private View mVZan;
	/**
	 * Read by every action. It may be null, in which case setButtons dismisses the dialog and
	 * onClick ignores taps.
	 */
	private CommentData mCurCommentData;
	private TextView mTvZanText;
	
	/**
	 * Holds the comment the menu acts on. pid, cid and subCid become request parameters, and an
	 * empty subCid marks a top-level comment. is_zan is flipped in place after a successful like
	 * request, so the posted event carries the new state.
	 */
	public static class CommentData{
		public String pid;
		public String cid;
		public String subCid;
		public boolean commentIsMine;
		public boolean photoIsMine;
		public String commentUserid;
		public String content;
		public boolean is_zan;
	}
	
	
	
	/**
	 * initViews must run before setButtons, because setButtons changes the visibility of the views
	 * that initViews looks up. Touching outside the dialog or pressing back closes it.
	 */
	public FriendPhotoDetailCommentLongClickDialog(Context context, int theme, CommentData commentData) {
		super(context, theme);
		mCurCommentData = commentData;
		mContext = context;
		initViews();
		setButtons();
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Uses GONE rather than INVISIBLE, so a hidden like item takes no space and the remaining
	 * items close the gap. setButtons never touches this item, so this call alone decides whether
	 * it shows.
	 */
	public void enableFavorItem(boolean enable) {
		// The boolean is boxed as a Byte of 1 or 0 so it fits in the Object array, and
		// boolean.class records the real parameter type.
		if (PatchProxy.isSupport(new Object[]{ new Byte(enable ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 8876, new Class[]{ boolean.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ new Byte(enable ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 8876, new Class[]{ boolean.class }, Void.TYPE);
		} else {
			enableItem(mVZan, enable);
		}
	}
	
	/**
	 * Overrides the content-based choice made in setButtons. For example, enableCopyItem(true) on
	 * empty content shows an item whose tap only dismisses.
	 */
	public void enableCopyItem(boolean enable) {
		if (PatchProxy.isSupport(new Object[]{ new Byte(enable ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 8877, new Class[]{ boolean.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ new Byte(enable ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 8877, new Class[]{ boolean.class }, Void.TYPE);
		} else {
			enableItem(mVCopy, enable);
		}
	}
	
	/**
	 * A null view is ignored, so a layout without the item does not throw here.
	 */
	private void enableItem(View view, boolean enable) {
		if (PatchProxy.isSupport(new Object[]{ view, new Byte(enable ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 8878, new Class[]{ View.class, boolean.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ view, new Byte(enable ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 8878, new Class[]{ View.class, boolean.class }, Void.TYPE);
		} else if (view != null) {
			view.setVisibility(enable ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public void onStart() {
		if (PatchProxy.isSupport(new Object[]{  }, this, changeQuickRedirect, false, 8879, new Class[]{  }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{  }, this, changeQuickRedirect, false, 8879, new Class[]{  }, Void.TYPE);
		} else {
			super.onStart();
			setListeners();
		}
	}

	/**
	 * If is_zan is true the label offers to cancel the like; if it is false, or the data is null,
	 * it offers to like.
	 */
	private void initViews() {
		if (PatchProxy.isSupport(new Object[]{  }, this, changeQuickRedirect, false, 8880, new Class[]{  }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{  }, this, changeQuickRedirect, false, 8880, new Class[]{  }, Void.TYPE);
		} else {
			setContentView(R.layout.friend_photo_detail_comment_long_click_dialog);
			mVCopy = findViewById(R.id.ll_friend_comment_copy);
			mVDelete = findViewById(R.id.ll_friend_comment_delete);
			mVReport = findViewById(R.id.ll_friend_comment_report);
			mVCancel = findViewById(R.id.tv_friend_comment_cancel);
			mVZan = findViewById(R.id.ll_friend_comment_zan);
			mTvZanText = (TextView) findViewById(R.id.tv_friend_comment_zan);
			if(mCurCommentData != null && mCurCommentData.is_zan){
				mTvZanText.setText(R.string.friend_dialog_cancel_zan);
			}else{
				mTvZanText.setText(R.string.friend_dialog_zan);
			}
		}
	}
	
	/**
	 * Copy shows only when content is non-empty. Delete shows when the photo or the comment
	 * belongs to the user, and report shows when the comment is someone else's. Example:
	 * photoIsMine=true and commentIsMine=false show both delete and report, while both false show
	 * report only.
	 */
	private void setButtons(){
		if (PatchProxy.isSupport(new Object[]{  }, this, changeQuickRedirect, false, 8881, new Class[]{  }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{  }, this, changeQuickRedirect, false, 8881, new Class[]{  }, Void.TYPE);
		} else {
			if(mCurCommentData == null){
				dismiss();
				return;
			}
			if(TextUtils.isEmpty(mCurCommentData.content)){
				mVCopy.setVisibility(View.GONE);
			}else{
				mVCopy.setVisibility(View.VISIBLE);
			}
			if(mCurCommentData.photoIsMine){
				if(mCurCommentData.commentIsMine){
					mVReport.setVisibility(View.GONE);
				}else{
					mVReport.setVisibility(View.VISIBLE);
				}
				mVDelete.setVisibility(View.VISIBLE);
			}else{
				if(mCurCommentData.commentIsMine){
					mVReport.setVisibility(View.GONE);
					mVDelete.setVisibility(View.VISIBLE);
				}else{
					mVDelete.setVisibility(View.GONE);
					mVReport.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	private void setListeners() {
		if (PatchProxy.isSupport(new Object[]{  }, this, changeQuickRedirect, false, 8882, new Class[]{  }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{  }, this, changeQuickRedirect, false, 8882, new Class[]{  }, Void.TYPE);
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
		if (PatchProxy.isSupport(new Object[]{v }, this, changeQuickRedirect, false, 8883, new Class[]{View.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v }, this, changeQuickRedirect, false, 8883, new Class[]{View.class }, Void.TYPE);
		} else {
			if(mCurCommentData == null){
				return;
			}
			int id = v.getId();
			if (id == R.id.ll_friend_comment_copy) {
				gotoCopy();
			} else if (id == R.id.ll_friend_comment_delete) {
				if(TextUtils.isEmpty(mCurCommentData.subCid)){
					gotoDeleteComment();
				}else{
					gotoDeleteSubComment();
				}
			} else if (id == R.id.ll_friend_comment_report) {
				gotoReport();
			} else if (id == R.id.tv_friend_comment_cancel) {
				gotoCancel();
			}else if(id == R.id.ll_friend_comment_zan){
				gotoZan();
			}
		}
	}
	
	/**
	 * A comment author id is required. Without one the method returns and leaves the dialog open.
	 * The action string comes from the current state: is_zan true sends "cancel", false sends
	 * "zan".
	 */
	private void gotoZan(){
		if (PatchProxy.isSupport(new Object[]{  }, this, changeQuickRedirect, false, 8884, new Class[]{  }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{  }, this, changeQuickRedirect, false, 8884, new Class[]{  }, Void.TYPE);
		} else {
			if((mCurCommentData == null) || (TextUtils.isEmpty(mCurCommentData.commentUserid))){
				return;
			}
			if(mCurCommentData.is_zan){
				commentLikeTask(mCurCommentData.cid,mCurCommentData.pid,"cancel",mCurCommentData.commentUserid);
			}
			else{
				commentLikeTask(mCurCommentData.cid,mCurCommentData.pid,"zan",mCurCommentData.commentUserid);
			}
		}
	}
	
	/**
	 * Empty or null arguments are left out of the request instead of being sent blank. The request
	 * goes to the FriendConstants host, while both delete requests use the Constants host.
	 */
	private void commentLikeTask(String cid, String pid, String action, String commentUserId) {
		
		if (PatchProxy.isSupport(new Object[]{ cid, pid, action, commentUserId }, this, changeQuickRedirect, false, 8885, new Class[]{ String.class, String.class, String.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ cid, pid, action, commentUserId }, this, changeQuickRedirect, false, 8885, new Class[]{ String.class, String.class, String.class, String.class }, Void.TYPE);
			return;
		} else {
			HttpLauncher launcher = new HttpLauncher(mContext, 0, FriendConstants.Link.HOST, "client/comment/zan");
			if (!TextUtils.isEmpty(cid)) {
				launcher.putParam("cid", cid);
			}
			if (!TextUtils.isEmpty(pid)) {
				launcher.putParam("pid", pid);
			}
			if (!TextUtils.isEmpty(commentUserId)) {
				launcher.putParam("uid", commentUserId);
			}
			
			if (!TextUtils.isEmpty(action)) {
				launcher.putParam("action", action);
			}
			launcher.excute(BeanBaseFriendCommon.class);
			launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
				// The anonymous listener declares its own changeQuickRedirect, so its two
				// callbacks are checked against that field and not the dialog's.
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void doSuccess(Object obj) {
					if (PatchProxy.isSupport(new Object[]{ obj }, this, changeQuickRedirect, false, 8891, new Class[]{ Object.class }, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{ obj }, this, changeQuickRedirect, false, 8891, new Class[]{ Object.class }, Void.TYPE);
					} else {
						BeanBaseFriendCommon result = (BeanBaseFriendCommon) obj;
						if(!TextUtils.isEmpty(result.msg)){
							ToastUtil.showTextShort(mContext, result.msg);
						}
						if (result.succ) {
							if(mCurCommentData.is_zan){
								mCurCommentData.is_zan = false;
								ToastUtil.showTextShort(mContext, mContext.getString(R.string.friend_comment_cancel_zan_success));
							}else{
								mCurCommentData.is_zan = true;
								ToastUtil.showTextShort(mContext, mContext.getString(R.string.friend_comment_zan_success));
							}
							EventBus.getDefault().post(new FriendCommentZanEvent(mCurCommentData));	
						}
						dismiss();
					}					
				}

				@Override
				public void doFailure(int statusCode, String str) {
					if (PatchProxy.isSupport(new Object[]{ new Integer(statusCode), str }, this, changeQuickRedirect, false, 8892, new Class[]{ int.class, String.class }, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{ new Integer(statusCode), str }, this, changeQuickRedirect, false, 8892, new Class[]{ int.class, String.class }, Void.TYPE);
					} else {
						dismiss();
						ToastUtil.showTextShort(mContext, mContext.getString(R.string.friend_dialog_comment_zan_false));
					}
				}
			});
		}
	}
	/**
	 * Copies through ShareUtil only when there is text, and dismisses in either case.
	 */
	private void gotoCopy() {
		if (PatchProxy.isSupport(new Object[]{  }, this, changeQuickRedirect, false, 8886, new Class[]{  }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{  }, this, changeQuickRedirect, false, 8886, new Class[]{  }, Void.TYPE);
		} else {
			if(!TextUtils.isEmpty(mCurCommentData.content)){
				ShareUtil.copy(mCurCommentData.content, mContext);
			}
			dismiss();
		}
	}

	/**
	 * Posts two events right after starting the request, without waiting for its result.
	 * FriendSubCommentPageDeleteCommentEvent(true) carries pid and cid. CommentAddEvent, with its
	 * flag false, carries a BeanCommonComment that holds only the id.
	 */
	private void gotoDeleteComment() {
		if (PatchProxy.isSupport(new Object[]{  }, this, changeQuickRedirect, false, 8887, new Class[]{  }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{  }, this, changeQuickRedirect, false, 8887, new Class[]{  }, Void.TYPE);
		} else {
			if(mCurCommentData == null){
				return;
			}
			HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/comment/del");
			if (!TextUtils.isEmpty(mCurCommentData.cid)) {
				launcher.putParam("cid", mCurCommentData.cid);
			}
			// No result type or listener is given, so the response is not examined here.
			launcher.excute();
			FriendSubCommentPageDeleteCommentEvent event = new FriendSubCommentPageDeleteCommentEvent(true);
			event.pid = mCurCommentData.pid;
			event.cid = mCurCommentData.cid;
			EventBus.getDefault().post(event);
			BeanCommonComment comment = new BeanCommonComment();
			comment.id = mCurCommentData.cid;
			EventBus.getDefault().post(new CommentAddEvent(mCurCommentData.pid, comment, false));
			dismiss();
		}
	}
	
	/**
	 * The reply's own id is sent as "id" and its parent as "cid". The event is built with false
	 * and also carries subCid, and no CommentAddEvent is posted for replies.
	 */
	private void gotoDeleteSubComment() {
		if (PatchProxy.isSupport(new Object[]{  }, this, changeQuickRedirect, false, 8888, new Class[]{  }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{  }, this, changeQuickRedirect, false, 8888, new Class[]{  }, Void.TYPE);
		} else {
			HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/comment/replydel");
			if (!TextUtils.isEmpty(mCurCommentData.subCid)) {
				launcher.putParam("id", mCurCommentData.subCid);
			}
			if (!TextUtils.isEmpty(mCurCommentData.cid)) {
				launcher.putParam("cid", mCurCommentData.cid);
			}
			launcher.excute();
			FriendSubCommentPageDeleteCommentEvent event = new FriendSubCommentPageDeleteCommentEvent(false);
			event.pid = mCurCommentData.pid;
			event.cid = mCurCommentData.cid;
			event.subCid = mCurCommentData.subCid;
			EventBus.getDefault().post(event);
			dismiss();
		}
	}
	
	/**
	 * The report dialog is keyed by type "comment" and cid, and this dialog closes once it is
	 * shown.
	 */
	private void gotoReport() {
		if (PatchProxy.isSupport(new Object[]{  }, this, changeQuickRedirect, false, 8889, new Class[]{  }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{  }, this, changeQuickRedirect, false, 8889, new Class[]{  }, Void.TYPE);
		} else {
			CommonReportDialog.build(mContext).configParam("comment", mCurCommentData.cid).show();
			dismiss();
		}
	}

	private void gotoCancel() {
		if (PatchProxy.isSupport(new Object[]{  }, this, changeQuickRedirect, false, 8890, new Class[]{  }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{  }, this, changeQuickRedirect, false, 8890, new Class[]{  }, Void.TYPE);
		} else {
			dismiss();
		}
	}
	/**
	 * Null unless a redirect is installed; every PatchProxy.isSupport check in the outer class
	 * reads this field.
	 */
	static public ChangeQuickRedirect changeQuickRedirect;
}
