/*
 * Bottom-anchored dialog on the AR page with a cancel button that dismisses it and a share button
 * that asks the hosting context to show its share dialog. Both constructors cast the context to
 * ArShowShareInterface and then call initWindow. That method positions and sizes the window,
 * inflates the layout, binds the two buttons and attaches their listeners, in that order. Each
 * method and listener first checks for a Robust patch and, if one is loaded, runs the patch
 * instead.
 */
package com.bellaza.artech.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bellaza.app.camera.R;
import com.bellaza.artech.interf.ArShowShareInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * AR页面红包时间限制dialog
 */

public class ARRedLimitDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View cancelButton;
    private View shareButton;
    private ArShowShareInterface shareInterface;

    public ARRedLimitDialog(@NonNull Context context) {
        super(context, R.style.in_ar_bottom_dialog);
        // The context must implement ArShowShareInterface; any other context makes construction
        // throw ClassCastException before the window is set up.
        shareInterface = (ArShowShareInterface) context;
        initWindow();
    }

    public ARRedLimitDialog(@NonNull Context context, int theme) {
        super(context, theme);
        shareInterface = (ArShowShareInterface) context;
        initWindow();
    }

    private void initWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2558, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2558, new Class[0], Void.TYPE);
        } else {
            // Changes to params reach the window only through the setAttributes call below.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.dialog_animation);
            // With bottom gravity, y lifts the dialog 40 pixels above the bottom edge, and the
            // width stays at 800 pixels whatever the screen width.
            params.y = 40;
            params.width = 800;
            getWindow().setAttributes(params);
            // The layout must be inflated before bindViews, because findViewById finds nothing
            // until then. bindViews must also run before setListeners, which calls methods on both
            // buttons.
            setContentView(R.layout.ar_camera_red_limit_dialog);
            bindViews();
            setListeners();
        }
    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2559, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2559, new Class[0], Void.TYPE);
        } else {
            cancelButton = findViewById(R.id.ar_camera_limit_dialog_cancel);
            shareButton = findViewById(R.id.ar_camera_limit_dialog_share);
        }
    }


    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2560, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2560, new Class[0], Void.TYPE);
        } else {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                // Each listener has its own patch hook, so a patch can replace it separately from
                // the dialog's own methods.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2561, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2561, new Class[]{View.class}, Void.TYPE);
                    } else {
                        dismiss();
                    }
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2562, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2562, new Class[]{View.class}, Void.TYPE);
                    } else {

                        // The dialog stays open after this call; only the cancel button dismisses
                        // it.
                        shareInterface.showShareDialog();
                    }
                }

            });

        }
    }


}
