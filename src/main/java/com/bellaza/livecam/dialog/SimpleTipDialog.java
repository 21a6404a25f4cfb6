/*
 * A tip dialog with a title and one button that dismisses it by default; setBtnClick can replace
 * that button behavior.
 */
package com.bellaza.livecam.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.livecam.R;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;

/**
 * 通用提示框
 */
public class SimpleTipDialog extends InBaseDialog {

    private TextView dismissButton;
    private TextView tipNameView;

    public SimpleTipDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_simple_tip);
        setCancelable(false);
        // The order matters: setCanceledOnTouchOutside(true) also turns cancelable back on, so
        // after both calls the back key and an outside touch both cancel the dialog.
        setCanceledOnTouchOutside(true);
        dismissButton = (TextView) findViewById(R.id.dialog_btn_over);
        tipNameView = (TextView) findViewById(R.id.tv_name_simple_tip);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A null or empty title keeps the text that the layout defines.
     */
    public void setTipTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tipNameView.setText(title);
        }
    }

    /**
     * Replaces the default dismiss listener, so the supplied listener must close the dialog itself
     * if needed. Returns this for chaining.
     */
    public SimpleTipDialog setBtnClick(View.OnClickListener click) {
        if (dismissButton != null)
            dismissButton.setOnClickListener(click);
        return this;
    }
}
