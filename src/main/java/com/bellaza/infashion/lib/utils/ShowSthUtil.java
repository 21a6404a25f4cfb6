/*
 * Shows dialogs tied to an Activity context: a loading dialog that each instance creates once and
 * reuses, a bottom-anchored full-width comment long-press dialog, and a comment report dialog.
 * Every path first checks that the context is an Activity still usable for windows, and returns
 * silently otherwise.
 */
package com.bellaza.infashion.lib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.bellaza.infashion.lib.dialog.CommonReportDialog;
import com.bellaza.infashion.lib.dialog.StoryDetailCommentLongClickDialog;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 显示一些对话框的操作，如加载对话框
 *
 */
public class ShowSthUtil {
	/**
	 * Hot-patch redirect checked by PatchProxy before each method body; when a patch is present
	 * the body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Expected to be an Activity; any other context makes both loading-dialog methods do nothing.
	 */
	private Context mContext;
	/**
	 * Created lazily by the first showLoadingDialog call and reused by later calls on the same
	 * instance.
	 */
	private Dialog mLoadingDialog;//加载对话框

    public ShowSthUtil(Context context) {
        mContext = context;
    }

    /**
     * 显示加载对话框
     */
    public void showLoadingDialog() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12405, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12405, new Class[0], Void.TYPE);
		}else{
			// A finishing Activity can no longer host a new window, so no dialog is shown.
			if(null == mContext || !(mContext instanceof Activity) || ((Activity) mContext).isFinishing()){
				return;
			}
			if (null == mLoadingDialog) {
				// Touching outside does not close the loading dialog; hideLoadingDialog is the way
				// to dismiss it from code.
				mLoadingDialog = new Dialog(mContext, R.style.friend_loading_dialog);
				mLoadingDialog.setCanceledOnTouchOutside(false);
				mLoadingDialog.setContentView(R.layout.business_usercenter_dialog_loading);
			}
			// Calling this again while the dialog is already up only re-shows the same dialog, so
			// no second one appears.
			mLoadingDialog.show();
		}
    }

    /**
     * 隐藏加载对话框
     */
	public void hideLoadingDialog() {

		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12406, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12406, new Class[0], Void.TYPE);
		}else{
			// The dismiss also runs while the Activity is finishing, so its window is released.
			// Once the Activity is destroyed its windows are already gone, and nothing is done.
			if (null == mContext || !(mContext instanceof Activity) || ((Activity) mContext).isDestroyed()) {
				return;
			}
			// Dismisses only a dialog that exists and is showing, so calling hide without a prior
			// show is harmless.
			if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}
    }

    //评论长按对话框
    public static void showStoryLongClickDialog(Context context, StoryDetailCommentLongClickDialog.CommentData data) {

        if (PatchProxy.isSupport(new Object[]{context, data}, null, changeQuickRedirect, true, 12407, new Class[]{Context.class, StoryDetailCommentLongClickDialog.CommentData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, data}, null, changeQuickRedirect, true, 12407, new Class[]{Context.class, StoryDetailCommentLongClickDialog.CommentData.class}, Void.TYPE);
        } else {
            // Static helper, so the Activity check is done against the given context instead of an
            // instance field.
            if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
                return;
            }

            StoryDetailCommentLongClickDialog shareDialog = new StoryDetailCommentLongClickDialog(context, R.style.share_dialog_style, data);
            Window window = shareDialog.getWindow();
            // Gravity and window animation are set before show() so the dialog enters from the
            // bottom.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);
            shareDialog.show();

            WindowManager.LayoutParams attributes = shareDialog.getWindow().getAttributes();
            // Stretches the dialog window to the full screen width reported by DisplayUtil.
            attributes.width = DisplayUtil.getScreenWidth(context);
            shareDialog.getWindow().setAttributes(attributes);

        }
    }

    //评论举报
    public static void showCommentReportDialog(Context context, String commentValue) {

        if (PatchProxy.isSupport(new Object[]{context, commentValue}, null, changeQuickRedirect, true, 12408, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, commentValue}, null, changeQuickRedirect, true, 12408, new Class[]{Context.class, String.class}, Void.TYPE);
        } else {
            if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
                return;
            }

            // The comment value is passed to the report dialog under the key "comment".
            CommonReportDialog.build(context).configParam("comment", commentValue).show();

        }
    }
}
