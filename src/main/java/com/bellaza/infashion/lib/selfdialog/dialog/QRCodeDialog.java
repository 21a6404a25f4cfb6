/*
 * Builds a full-screen dialog that shows a QR code bitmap for an id, centred on a translucent dark
 * backdrop, and shows it at once. Each initDialog call creates a new Dialog and stores it in the
 * field, and the tap listener dismisses that field's dialog.
 */
package com.bellaza.infashion.lib.selfdialog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.infashion.lib.util.EncodingHandler;
import com.bellaza.lib.in.delegate.R;

/**
 * Shows the user's QR code enlarged in a full-screen dark dialog. A tap anywhere closes it.
 */
public class QRCodeDialog {

    private Dialog mDialog;

    /**
     * Builds the code for the given user id (with the app icon in its middle) and shows it.
     */
    public void initDialog(Context context, String id) {
        mDialog = new Dialog(context, R.style.dialog_style_dark);

        FrameLayout root = new FrameLayout(context);
        // #99000000 is black at alpha 0x99 (153 of 255), about 60% opaque, so the screen behind
        // stays faintly visible.
        root.setBackgroundColor(Color.parseColor("#99000000"));
        ImageView ivQRCode = new ImageView(context);
        ivQRCode.setBackgroundColor(Color.WHITE);
        // Converts 12 dp to pixels; at density 3.0 this gives 36 px of white margin around the
        // code.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        ivQRCode.setPadding(padding, padding, padding, padding);
        Bitmap bitmap = EncodingHandler.setQRcodePicture(context, R.drawable.share_default_icon, id);
        // A null bitmap leaves the image view empty, but the white padded box still shows.
        if (bitmap != null) {
            ivQRCode.setImageBitmap(bitmap);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(ivQRCode, lp);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses through the field, so the tap closes the dialog most recently built by
                // initDialog.
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        // Making the window match its parent in both directions lets the dark root cover the whole
        // screen and catch taps anywhere.
        WindowManager.LayoutParams wlp = mDialog.getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mDialog.getWindow().setAttributes(wlp);
        mDialog.show();
    }
}
