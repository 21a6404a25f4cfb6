/*
 * Dialog showing a single layout that closes on a tap anywhere: outside taps through
 * setCanceledOnTouchOutside, inside taps through a click listener on the root view.
 */
package com.bellaza.infashion.module.simpleplay.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bellaza.infashion.lib.base.dialog.BaseDialog;
import com.bellaza.infashion.module.square.R;

public class FirstShowStickerUserDialog extends BaseDialog {
    private View mVParent;
    private ImageView mIvStickerUserImg;

    public FirstShowStickerUserDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.simpleplay_stickeruser_dialog);
        // The layout's root view takes the click, so its whole area dismisses.
        mVParent = findViewById(R.id.simpleplay_stickeruser_layout);


        mVParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
