/*
 * Shows a cancelable dialog whose only action, the sure button, just dismisses it; touching
 * outside the dialog or pressing back also closes it.
 */
package com.bellaza.infashion.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.utils.InViewUtil;

public class ShowNoPressionDialog extends Dialog {

    private TextView mTvSure;

    public ShowNoPressionDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_show_no_permission);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mTvSure = (TextView) findViewById(R.id.dialog_no_per_sure);
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The button's background is applied through InViewUtil using the dialog's context and a
        // color resource.
        InViewUtil.setRoundBtnBg(context, mTvSure, R.color.rcolor_ec584d_100);

    }

}
