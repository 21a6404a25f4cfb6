/*
 * A Dialog that skips show, dismiss and cancel while its Activity is finishing, and does nothing
 * when built with a null context. A context that is not an Activity passes through unchecked. The
 * constructor without a theme uses in_base_dialog_style. Each override first offers the call to a
 * PatchProxy redirect.
 */
package com.bellaza.lib.in.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.bellaza.lib.in.widget.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 对话框基类
 *
 */

public class InBaseDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept as passed in, because Dialog's own getContext() returns a theme wrapper that is never
     * an Activity.
     */
    protected Context mContextBase;

    public InBaseDialog(Context context) {
        super(context, R.style.in_base_dialog_style);
        mContextBase = context;
    }

    public InBaseDialog(Context context,int theme) {
        super(context,theme);
        mContextBase = context;
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24940, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24940, new Class[0], Void.TYPE);
        } else if(mContextBase != null){
            if (mContextBase instanceof Activity) {
                // A finishing Activity's window may no longer accept the dialog, so showing is
                // skipped.
                boolean isFinishing = ((Activity) mContextBase).isFinishing();
                if (!isFinishing) {
                    super.show();
                }
            } else {
                super.show();
            }
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24941, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24941, new Class[0], Void.TYPE);
        } else if(mContextBase != null) {
            if (mContextBase instanceof Activity) {
                boolean isFinishing = ((Activity) mContextBase).isFinishing();
                // Also requires isShowing, so dismissing a hidden dialog does nothing.
                if (!isFinishing && isShowing()) {
                    super.dismiss();
                }
            } else {
                super.dismiss();
            }
        }
    }

    @Override
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24942, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24942, new Class[0], Void.TYPE);
        } else if (mContextBase != null && mContextBase instanceof Activity) {
            boolean isFinishing = ((Activity) mContextBase).isFinishing();
            // Same guards as dismiss. When they skip the call, no cancel message is sent.
            if (!isFinishing&&isShowing()) {
                super.cancel();
            }
        } else if (mContextBase != null) {
            super.cancel();
        }
    }
}
