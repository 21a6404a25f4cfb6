/*
 * Modal exit confirmation with a continue button, an over button and an information line. Back and
 * outside touches are disabled, and both buttons just dismiss by default. setLeftClick and
 * setRightClick replace those default listeners and return this, so calls can be chained.
 */
package com.bellaza.livecam.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.livecam.R;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;

public class ExitConfirmDialogHasFens extends InBaseDialog {
    private TextView continueButton;
    private TextView overButton;
    private TextView informationText;

    public ExitConfirmDialogHasFens(Context context) {
        super(context);
        this.setContentView(R.layout.dialog_exit_confirm_has_fens);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        continueButton = (TextView) findViewById(R.id.dialog_btn_continue);
        overButton = (TextView) findViewById(R.id.dialog_btn_over);
        informationText = (TextView) findViewById(R.id.dialog_information);
        // Default behaviour only; setRightClick swaps this listener out entirely.
        overButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the continue button's dismiss listener. If the dialog should close on that button,
     * the caller's listener must call dismiss itself.
     */
    public ExitConfirmDialogHasFens setLeftClick(View.OnClickListener li) {
        if (continueButton != null) {
            continueButton.setOnClickListener(li);
        }
        return this;
    }

    public ExitConfirmDialogHasFens setRightClick(View.OnClickListener li) {
        if (overButton != null) {
            overButton.setOnClickListener(li);
        }
        return this;
    }

    /**
     * A null argument is ignored, so the layout's own text stays. An empty string still overwrites
     * it.
     */
    public ExitConfirmDialogHasFens setInformation(String information) {
        if (information != null)
            informationText.setText(information);
        return this;
    }
}
