/*
 * Shows a popup dialog with a gift-exchange button and a close icon. onCreate inflates the layout,
 * sets it as content and wires both controls. The button forwards its click to the OnClickLister
 * given through setOnClickLister, and the icon dismisses the dialog. The listener is read at click
 * time, so it may be set before or after show(), but it has to be set by the time the button is
 * tapped.
 */
package com.bellaza.infashion.attention.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bellaza.app.friend.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FirstSubmitPicturePopupDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button mBtnGiftExchange;
    /**
     * Kept apart from Dialog's own context so that onCreate inflates with the exact Context passed
     * to the constructor.
     */
    private Context mContext;
    private ImageView mIvCancel;
    private OnClickLister mOnClickLister;
    private View mView;

    /**
     * Callback for the gift-exchange button; the dialog only forwards the clicked view and does
     * not dismiss itself.
     */
    public interface OnClickLister {
        void onCliceGiftExchange(View view);
    }

    public FirstSubmitPicturePopupDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * style is passed through to Dialog as the theme resource.
     */
    public FirstSubmitPicturePopupDialog(Context context, int style) {
        super(context, style);
        this.mContext = context;
    }

    /**
     * cancelable and cancelListener go to Dialog unchanged, so they govern back-press and outside
     * cancel, not the close icon.
     */
    public FirstSubmitPicturePopupDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7173, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7173, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent, so its root layout_ params from XML are not
        // applied before setContentView.
        this.mView = LayoutInflater.from(this.mContext).inflate(R.layout.first_submit_picture_popup_dialog, null);
        setContentView(this.mView);
        // findViewById only finds these views after setContentView, so the lookups must stay below
        // it.
        this.mBtnGiftExchange = (Button) findViewById(R.id.btn_pupup_dialog_gift_exchange);
        this.mIvCancel = (ImageView) findViewById(R.id.iv_pupup_dialog_cancel);
        this.mBtnGiftExchange.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7174, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 7174, new Class[]{View.class}, Void.TYPE);
                } else {
                    // The listener is read when the click happens, so the value from the latest
                    // setOnClickLister call is used.
                    FirstSubmitPicturePopupDialog.this.mOnClickLister.onCliceGiftExchange(view);
                }
            }
        });
        this.mIvCancel.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7175, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7175, new Class[]{View.class}, Void.TYPE);
                } else {
                    // The icon closes the dialog with dismiss rather than cancel, so a cancel
                    // listener passed to the constructor is not called for it.
                    FirstSubmitPicturePopupDialog.this.dismiss();
                }
            }
        });
    }

    public void setOnClickLister(OnClickLister onClickLister) {
        this.mOnClickLister = onClickLister;
    }
}
