/*
 * Builds a dialog from R.layout.dialog_clipboard that the back key and outside touches cannot
 * close, so closing is left to code such as the cancel listener. The constructor sets the content
 * view, then looks up the two buttons, then gives the cancel button a default listener that
 * dismisses. Callers chain setUseClick and setCancelClick, which return the dialog itself. Calling
 * setCancelClick replaces the default dismiss listener, so the caller's listener must dismiss if
 * the dialog should close.
 */
package com.bellaza.infashion.publish.component.publish.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 剪贴板对话框
 */
public class InClipboardDialog extends InBaseDialog {
    /**
     * Robust redirect holder read by the outer class's PatchProxy checks; while it routes a method
     * elsewhere, PatchProxy runs that replacement and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTvOk, mTvCancel;

    public InClipboardDialog(Context pContext) {
        super(pContext);

        // The layout must be in place before initView, since findViewById searches this content
        // view.
        setContentView(R.layout.dialog_clipboard);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // initView must run before initListener, which calls setOnClickListener on mTvCancel and
        // would throw NullPointerException if it were still null.
        initView();
        initListener();
    }

    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17619, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17619, new Class[0], Void.TYPE);
            return;
        }
        // Default cancel behaviour; a view holds one click listener, so a later setCancelClick
        // call overwrites this one rather than adding to it.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17623, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17623, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                InClipboardDialog.this.dismiss();
            }
        });
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17620, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17620, new Class[0], Void.TYPE);
            return;
        }
        // The setters below tolerate a null from these lookups by doing nothing.
        mTvOk = (TextView) findViewById(R.id.dialog_btn_use);
        mTvCancel = (TextView) findViewById(R.id.dialog_btn_cancel);
    }

    /**
     * Sets the use button's action and returns this dialog for chaining; passing null clears the
     * listener, and if the button was not found the listener is dropped.
     */
    public InClipboardDialog setUseClick(View.OnClickListener pListener) {
        if (PatchProxy.isSupport(new Object[]{pListener}, this, changeQuickRedirect, false, 17621, new Class[]{View.OnClickListener.class}, InClipboardDialog.class)) {
            return (InClipboardDialog) PatchProxy.accessDispatch(new Object[]{pListener}, this, changeQuickRedirect, false, 17621, new Class[]{View.OnClickListener.class}, InClipboardDialog.class);
        }
        if (mTvOk != null) {
            mTvOk.setOnClickListener(pListener);
        }
        return this;
    }

    /**
     * Works like setUseClick for the cancel button and replaces the dismiss listener from
     * initListener, so pListener must call dismiss() if the dialog should close.
     */
    public InClipboardDialog setCancelClick(View.OnClickListener pListener) {
        if (PatchProxy.isSupport(new Object[]{pListener}, this, changeQuickRedirect, false, 17622, new Class[]{View.OnClickListener.class}, InClipboardDialog.class)) {
            return (InClipboardDialog) PatchProxy.accessDispatch(new Object[]{pListener}, this, changeQuickRedirect, false, 17622, new Class[]{View.OnClickListener.class}, InClipboardDialog.class);
        }
        if (mTvCancel != null) {
            mTvCancel.setOnClickListener(pListener);
        }
        return this;
    }
}
