/*
 * Shows a dialog asking the user about a saved draft, but only for the "camera_from_one_key_use"
 * entry point and only when PublishHelper reports that a draft was saved before. checkDraft builds
 * a new ReeditDialog, stores the caller's listener and shows the dialog. One click handler serves
 * both buttons: it maps the tapped button to VIEW_CONFIRM or VIEW_CANCEL, reports that to the
 * stored listener, then dismisses the dialog. Touches outside the dialog do not close it.
 */
package com.bellaza.camera2.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.bellaza.app.camera.R;
import com.bellaza.camera.dialog.ReeditDialog;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description 草稿箱确认弹窗
 */

public class DraftConfirmView {
    /**
     * Values passed as the which argument of OnDraftClickListener.onDraftClick.
     */
    public static final int VIEW_CONFIRM = 0;
    public static final int VIEW_CANCEL = 1;
    public static final int VIEW_NONE = -1;
    /**
     * Replaced by a new dialog on each checkDraft call that passes the check; it stays null until
     * then, which the click handler guards against.
     */
    private ReeditDialog dialog;
    /**
     * Assigned only when the dialog is actually shown, so a call that fails the check leaves any
     * earlier listener in place.
     */
    private OnDraftClickListener listener;
    /**
     * Static hook for the Robust library; every method below first asks PatchProxy whether a
     * replacement is registered.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface OnDraftClickListener {
        public void onDraftClick(View clickView, int which);
    }

    /**
     * Attached in createDialog, so a back-press cancel comes here rather than to the button
     * handler, and the listener hears nothing.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {

        }
    };

    public void checkDraft(Context context, OnDraftClickListener listener, String from) {
        // When PatchProxy reports a replacement for this method, the call is dispatched there and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{context, listener, from}, this, changeQuickRedirect, false, 3960, new Class[]{Context.class, OnDraftClickListener.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener, from}, this, changeQuickRedirect, false, 3960, new Class[]{Context.class, OnDraftClickListener.class, String.class}, Void.TYPE);
            return;
        }
        // 草稿箱是否要先保存
        if ("camera_from_one_key_use".equals(from) && PublishHelper.getInstance().checkSaveBefore()) {
            // The dialog is built before the listener is stored and before show(), so no click can
            // reach it before the new listener is in place.
            createDialog(context);
            this.listener = listener;
            dialog.show();
        }
    }

    /**
     * 创建确定弹窗
     */
    private void createDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3961, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3961, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        dialog = new ReeditDialog(context, R.style.dialog_style_common);
        // Both buttons get the same handler, which tells them apart by view id.
        dialog.setConfirmButtonClickListener(confirmClickListener);
        dialog.setCancelButtonClickListener(confirmClickListener);
        // With outside touches ignored, only the two buttons or a back-press can close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
    }


    /**
     * 弹窗确认点击
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3962, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3962, new Class[]{View.class}, Void.TYPE);
                return;
            }
            int id = v.getId();

            // Guards against a click arriving when checkDraft never built a dialog.
            if (dialog != null) {
                if (dialog.isClickOnConfirmButton(id)) {
                    if (listener != null) {
                        listener.onDraftClick(v, VIEW_CONFIRM);
                    }
                } else if (dialog.isClickOnCancelButton(id)) {
                    if (listener != null) {
                        listener.onDraftClick(v, VIEW_CANCEL);
                    }
                }
                // Runs after either button, and also when the id matches neither, so any click
                // routed here closes the dialog.
                dialog.dismiss();
            }
        }
    };

}
