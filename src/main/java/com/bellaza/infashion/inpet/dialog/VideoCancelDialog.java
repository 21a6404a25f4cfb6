/*
 * Modal two-button dialog built from dialog_video_cancel. It cannot be closed with back or an
 * outside touch, so it closes only through the left or right view. Each click dismisses it first
 * and then tells the optional listener which side was chosen.
 */
package com.bellaza.infashion.inpet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.bellaza.app.inpet.R;

/**
 * 类说明：视频录制确认取消弹窗
 */
public class VideoCancelDialog extends Dialog {

    private DialogListener mDialogListener;

    private View mLeftView;
    private View mRightView;

    public VideoCancelDialog(Context context) {
        super(context, R.style.in_base_dialog_style);
        init();
    }

    public VideoCancelDialog(Context context, int theme) {
        super(context, R.style.in_base_dialog_style);
        init();
    }

    /**
     * The cancelable flag and cancel listener passed here are overridden by init, which turns
     * cancelation off.
     */
    protected VideoCancelDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * setContentView must run before initView, because findViewById looks in the content just
     * inflated.
     */
    public void init() {
        setContentView(R.layout.dialog_video_cancel);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initView();
        initClick();
    }

    private void initView() {
        mLeftView = findViewById(R.id.dialog_cancel_left);
        mRightView = findViewById(R.id.dialog_cancel_right);
    }

    /**
     * Dismissing before the callback means a listener that shows another dialog finds this one
     * already closed; with no listener set, a click only dismisses.
     */
    private void initClick() {
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mDialogListener != null) {
                    mDialogListener.onLeftOnClick();
                }
            }
        });
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mDialogListener != null) {
                    mDialogListener.onRightOnClick();
                }
            }
        });
    }

    /**
     * May be called before or after show; clicks read the field at click time, and null is
     * allowed.
     */
    public void setDialogListener(DialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    public interface DialogListener {
        void onLeftOnClick();

        void onRightOnClick();
    }

}
