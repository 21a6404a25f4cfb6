/*
 * Shows and hides one reusable loading dialog per instance and, through static methods, builds
 * bottom-anchored comment long-click sheets. Each method first asks PatchProxy whether a redirect
 * is registered on changeQuickRedirect. If one is, the method hands its arguments to
 * accessDispatch and returns without running its own body. The loading dialog is created lazily on
 * the first show and kept in mLoadingDialog, so hideLoadingDialog only has something to dismiss
 * after showLoadingDialog has run with an Activity context. Every dialog here is shown only when
 * the context is an Activity that is not finishing.
 */
package com.bellaza.infashion.friend.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.dialog.FriendPhotoDetailCommentLongClickDialog;
import com.bellaza.infashion.lib.dialog.StoryDetailCommentLongClickDialog;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Shows the loading dialog and the comment long-click dialogs.
 */

public class ShowSthUtil {
    /**
     * Static redirect target that PatchProxy.isSupport consults in every method. When no redirect
     * is reported, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Context given at construction. The loading methods act only when it is an Activity, so any
     * other context makes both of them do nothing.
     */
    private Context mContext;
    /**
     * Created on the first showLoadingDialog and reused afterwards. It stays null until then,
     * which hideLoadingDialog checks for.
     */
    private Dialog mLoadingDialog;

    public ShowSthUtil(Context context) {
        this.mContext = context;
    }

    public void showLoadingDialog() {
        // If PatchProxy reports a redirect, the call is forwarded with an empty argument array and
        // the method returns at once.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9029, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9029, new Class[0], Void.TYPE);
            return;
        }
        // A non-Activity context or a finishing Activity gets no dialog, so no window is added to
        // an Activity on its way out.
        if (this.mContext != null && (this.mContext instanceof Activity) && !((Activity) this.mContext).isFinishing()) {
            // Lazy creation means repeated calls show the same dialog rather than stacking new
            // ones.
            if (this.mLoadingDialog == null) {
                this.mLoadingDialog = new Dialog(this.mContext, R.style.friend_loading_dialog);
                // Touches outside the dialog do not close it, so it stays up until
                // hideLoadingDialog dismisses it.
                this.mLoadingDialog.setCanceledOnTouchOutside(false);
                this.mLoadingDialog.setContentView(R.layout.business_usercenter_dialog_loading);
            }
            this.mLoadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9030, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9030, new Class[0], Void.TYPE);
            return;
        }
        // The dismiss also runs while the Activity is finishing, so its window is released. Once the
        // Activity is destroyed its windows are already gone, and the dismiss is skipped.
        if (this.mContext != null && (this.mContext instanceof Activity) && !((Activity) this.mContext).isDestroyed()) {
            // Dismisses only a dialog that exists and is showing, so calling hide before any show,
            // or twice in a row, does nothing.
            if (this.mLoadingDialog != null && this.mLoadingDialog.isShowing()) {
                this.mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * Builds a FriendPhotoDetailCommentLongClickDialog for data, pins it to the bottom with a
     * slide-in animation style, shows it, then stretches it to the screen width. A new dialog is
     * created on each call and is not kept.
     */
    public static void showLongClickDialog(Context context, FriendPhotoDetailCommentLongClickDialog.CommentData data) {
        // Static method, so null is passed as the receiver and true as the static flag.
        if (PatchProxy.isSupport(new Object[]{context, data}, null, changeQuickRedirect, true, 9031, new Class[]{Context.class, FriendPhotoDetailCommentLongClickDialog.CommentData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, data}, null, changeQuickRedirect, true, 9031, new Class[]{Context.class, FriendPhotoDetailCommentLongClickDialog.CommentData.class}, Void.TYPE);
            return;
        }
        if (context != null && (context instanceof Activity) && !((Activity) context).isFinishing()) {
            FriendPhotoDetailCommentLongClickDialog longClickDialog = new FriendPhotoDetailCommentLongClickDialog(context, R.style.share_dialog_style, data);
            Window window = longClickDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);
            longClickDialog.show();
            // The width is written into the window attributes after show() and then set back, so
            // the sheet spans the width reported by DisplayUtil.getScreenWidth.
            WindowManager.LayoutParams params = longClickDialog.getWindow().getAttributes();
            params.width = DisplayUtil.getScreenWidth(context);
            longClickDialog.getWindow().setAttributes(params);
        }
    }

    /**
     * Follows the same steps as the two-argument overload, except that it switches the copy and
     * favor items on or off before the dialog is shown.
     */
    public static void showLongClickDialog(Context context, FriendPhotoDetailCommentLongClickDialog.CommentData data, boolean enableCopy, boolean enableFavor) {
        // The booleans are boxed as Byte 1 or 0 in the argument array while the declared types
        // stay Boolean.TYPE. For example, enableCopy true and enableFavor false give bytes 1 and
        // 0.
        if (PatchProxy.isSupport(new Object[]{context, data, new Byte(enableCopy ? (byte) 1 : (byte) 0), new Byte(enableFavor ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9032, new Class[]{Context.class, FriendPhotoDetailCommentLongClickDialog.CommentData.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, data, new Byte(enableCopy ? (byte) 1 : (byte) 0), new Byte(enableFavor ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9032, new Class[]{Context.class, FriendPhotoDetailCommentLongClickDialog.CommentData.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (context != null && (context instanceof Activity) && !((Activity) context).isFinishing()) {
            FriendPhotoDetailCommentLongClickDialog longClickDialog = new FriendPhotoDetailCommentLongClickDialog(context, R.style.share_dialog_style, data);
            Window window = longClickDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);
            // Item toggles are applied before show(), so the dialog opens with them already set.
            longClickDialog.enableCopyItem(enableCopy);
            longClickDialog.enableFavorItem(enableFavor);
            longClickDialog.show();
            WindowManager.LayoutParams params = longClickDialog.getWindow().getAttributes();
            params.width = DisplayUtil.getScreenWidth(context);
            longClickDialog.getWindow().setAttributes(params);
        }
    }

    /**
     * Uses the same bottom-sheet steps as showLongClickDialog, but for a
     * StoryDetailCommentLongClickDialog built from story comment data. Copy and favor items are
     * not touched here.
     */
    public static void showStoryLongClickDialog(Context context, StoryDetailCommentLongClickDialog.CommentData data) {
        if (PatchProxy.isSupport(new Object[]{context, data}, null, changeQuickRedirect, true, 9033, new Class[]{Context.class, StoryDetailCommentLongClickDialog.CommentData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, data}, null, changeQuickRedirect, true, 9033, new Class[]{Context.class, StoryDetailCommentLongClickDialog.CommentData.class}, Void.TYPE);
            return;
        }
        if (context != null && (context instanceof Activity) && !((Activity) context).isFinishing()) {
            StoryDetailCommentLongClickDialog longClickDialog = new StoryDetailCommentLongClickDialog(context, R.style.share_dialog_style, data);
            Window window = longClickDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);
            longClickDialog.show();
            WindowManager.LayoutParams params = longClickDialog.getWindow().getAttributes();
            params.width = DisplayUtil.getScreenWidth(context);
            longClickDialog.getWindow().setAttributes(params);
        }
    }
}
