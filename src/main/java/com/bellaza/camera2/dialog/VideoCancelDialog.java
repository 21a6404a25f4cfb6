/*
 * Shows a two-button dialog and reports which button was tapped to an optional listener. Every
 * constructor calls init, which inflates the layout, makes the dialog non-cancelable, finds the
 * two buttons and attaches their click handlers, in that order. Each click dismisses the dialog
 * first and then notifies the listener if one is set.
 */
package com.bellaza.camera2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.bellaza.app.camera.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 录像取消弹窗
 */
public class VideoCancelDialog extends Dialog {
   public static ChangeQuickRedirect changeQuickRedirect;
    private View leftView;
    private View rightView;

    /**
     * Read at click time, so it may be set or replaced at any point before a tap. While it is
     * null, a tap only dismisses.
     */
    private DialogListener dialogListener;

    /**
     * The first two constructors apply in_base_dialog_style, while the third passes the caller's
     * cancel settings to the default-theme Dialog constructor.
     */
    public VideoCancelDialog(Context context) {
        super(context, R.style.in_base_dialog_style);
        init();
    }

    public VideoCancelDialog(Context context, int theme) {
        super(context, R.style.in_base_dialog_style);
        init();
    }

    /**
     * init runs after super, so its setCancelable(false) applies whatever cancelable value is
     * passed here. The cancel listener stays registered.
     */
    public VideoCancelDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public void init(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3691, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3691, new Class[0], Void.TYPE);
        } else {

            setContentView(R.layout.dialog_video_cancel);
            // Back presses and outside touches are ignored, leaving the two buttons as the only
            // way to close the dialog from the UI.
            setCancelable(false);
            setCanceledOnTouchOutside(false);

            // initViews must come first, because initListeners dereferences leftView and
            // rightView.
            initViews();
            initListeners();
        }
    }

    private void initViews(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3692, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3692, new Class[0], Void.TYPE);
            return;
        }
        leftView = findViewById(R.id.dialog_cancel_left);
        rightView = findViewById(R.id.dialog_cancel_right);
    }

    private void initListeners(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3693, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3693, new Class[0], Void.TYPE);
        } else {

            leftView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3694, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3694, new Class[]{View.class}, Void.TYPE);
                    } else {

                        // dismiss is called before the callback, so the listener runs after the
                        // dialog has already been told to close.
                        dismiss();
                        if (dialogListener != null) {
                            dialogListener.onLeftOnClick();
                        }
                    }
                }
            });

            rightView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3695, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3695, new Class[]{View.class}, Void.TYPE);
                    } else {

                        // Same order as the left button: close first, then onRightOnClick if a
                        // listener is set.
                        dismiss();
                        if (dialogListener != null) {
                            dialogListener.onRightOnClick();
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener. Passing null makes both buttons just dismiss.
     */
    public void setDialogListener(DialogListener dialogListener){
        this.dialogListener = dialogListener;
    }

    public interface DialogListener{
        void onLeftOnClick();
        void onRightOnClick();
    }

}
