/*
 * Modal status dialog with an over button, which dismisses by default, and a continue button that
 * has no action until setBtnWatchOtherClick is called. Back and outside touches do not close it.
 * Both setters replace listeners and return this, so they can be chained after construction.
 */
package com.bellaza.livecam.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.livecam.R;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;

public class MiddleStatusDialogSimple extends InBaseDialog {
    private TextView overButton;
    private TextView continueButton;

    public MiddleStatusDialogSimple(Context context) {
        super(context);
        this.setContentView(R.layout.dialog_middle_status_simple);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        overButton = (TextView) findViewById(R.id.dialog_btn_over);
        continueButton = (TextView) findViewById(R.id.dialog_btn_continue);
        overButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Overrides the default dismiss. A listener that does not call dismiss leaves the dialog open.
     */
    public MiddleStatusDialogSimple setBtnClick(View.OnClickListener clickListener) {
        if (overButton != null) {
            overButton.setOnClickListener(clickListener);
        }
        return this;
    }

    /**
     * Until this is called, tapping the continue button has no effect.
     */
    public MiddleStatusDialogSimple setBtnWatchOtherClick(View.OnClickListener clickListener) {
        if (continueButton != null) {
            continueButton.setOnClickListener(clickListener);
        }
        return this;
    }

}
