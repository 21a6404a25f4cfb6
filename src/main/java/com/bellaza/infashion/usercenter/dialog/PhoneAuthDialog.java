/*
 * Shows a full-window translucent dialog from a layout holding an image, a message and two
 * buttons. The three-argument constructor sets the image, hides the message and both buttons, and
 * reports window touches to the given cancel listener. The two-argument constructor makes the
 * dialog non-cancellable and keeps the buttons visible, with cancel dismissing; setRightClick,
 * setLeftClick and setInformation fill in the rest. Both constructors cast the context to
 * Activity, so they need an Activity.
 */
package com.bellaza.infashion.usercenter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhoneAuthDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mTvReportCancel;
    private TextView mTvReportSure;
    private TextView mTvInfomation;

    /**
     * Any Context that is not an Activity fails the cast with a ClassCastException; the activity
     * becomes the dialog's owner.
     */
    public PhoneAuthDialog(Context context, int imageResId, final DialogInterface.OnCancelListener listener) {
        super(context, android.R.style.Theme_Translucent);
        this.setOwnerActivity((Activity) context);
        // requestWindowFeature has to come before setContentView, because the window rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.in_phone_auth_dialog);
        ImageView iv =  (ImageView) findViewById(R.id.usercenter_phone_auth_iv);
        iv.setImageResource(imageResId);

        mTvInfomation = (TextView) findViewById(R.id.dialog_report_title_name);
        // With the message and both buttons GONE here, setInformation, setRightClick and
        // setLeftClick have no visible effect in this variant.
        mTvInfomation.setVisibility(View.GONE);
        mTvReportCancel = (TextView) findViewById(R.id.dialog_report_cancel);
        mTvReportSure = (TextView) findViewById(R.id.dialog_report_ok);
        mTvReportCancel.setVisibility(View.GONE);
        mTvReportSure.setVisibility(View.GONE);

        InViewUtil.setRoundBtnBg(context, mTvReportSure, R.color.rcolor_ec584d_100);
        InViewUtil.setRoundBtnBg(context, mTvReportCancel, R.color.uc_color_dcdcdc);
        // Touches on the decor view reach the caller's listener, which gets null instead of this
        // dialog. The dialog itself is not dismissed here, and returning false leaves the event
        // unconsumed.
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 22107, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 22107, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                }
                if (listener != null) {
                    listener.onCancel(null);
                }
                return false;
            }
        });
    }

    public PhoneAuthDialog(Context context, int imageResId) {
        super(context, android.R.style.Theme_Translucent);
        this.setOwnerActivity((Activity) context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.in_phone_auth_dialog);
        // Back and outside touches are both disabled, and unlike the other constructor the buttons
        // here get no rounded background.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mTvReportCancel = (TextView) findViewById(R.id.dialog_report_cancel);
        mTvReportSure = (TextView) findViewById(R.id.dialog_report_ok);
        mTvInfomation = (TextView) findViewById(R.id.dialog_report_title_name);

        mTvReportCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 22108, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 22108, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                dismiss();
            }
        });
    }

    /**
     * Replaces the confirm button's listener; confirm closes nothing unless the listener calls
     * dismiss.
     */
    public void setRightClick(View.OnClickListener listener){

        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 22104, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 22104, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        mTvReportSure.setOnClickListener(listener);
    }
    /**
     * Replaces the default dismissing listener, so the new listener must dismiss the dialog itself
     * if it should close.
     */
    public void setLeftClick(View.OnClickListener listener){

        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 22105, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 22105, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        mTvReportCancel.setOnClickListener(listener);
    }

    public void setInformation(String information){
        if (PatchProxy.isSupport(new Object[]{information}, this, changeQuickRedirect, false, 22106, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{information}, this, changeQuickRedirect, false, 22106, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Null keeps the current text.
        if(information != null){
            mTvInfomation.setText(information);
        }
    }
}
