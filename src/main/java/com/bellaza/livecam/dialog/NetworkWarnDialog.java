/*
 * Network warning dialog with continue and over buttons. Unlike the sibling dialogs, it keeps the
 * base dialog's cancel settings. The continue button calls cancel() by default, so any cancel
 * listener fires before the dismiss. The over button has no action until setOverClick.
 * initTextView sets both button labels from string resources through the inherited mContextBase.
 */
package com.bellaza.livecam.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.livecam.R;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;

public class NetworkWarnDialog extends InBaseDialog {
    private TextView overButton;
    private TextView continueButton;

    public NetworkWarnDialog(Context context) {
        super(context);
        this.setContentView(R.layout.dialog_network_warn);
        overButton = (TextView) findViewById(R.id.dialog_btn_over);
        continueButton = (TextView) findViewById(R.id.dialog_btn_continue);
        continueButton.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so a cancel listener registered by the caller
                // also runs.
                cancel();
            }
        });
    }

    /**
     * Sets both labels from string resources. The null checks cover calls made before the views
     * were bound.
     */
    public void initTextView() {
        if (continueButton != null) {
            continueButton.setText(mContextBase.getText(R.string.continue_live));
        }
        if (overButton != null) {
            overButton.setText(mContextBase.getText(R.string.over_live));
        }
    }


    /**
     * Unlike the other dialogs' setters, this returns void and cannot be chained.
     */
    public void setOverClick(View.OnClickListener li) {
        if (overButton != null) {
            overButton.setOnClickListener(li);
        }
    }

    /**
     * Replaces the default cancel behaviour, so the caller's listener must close the dialog if
     * needed.
     */
    public void setIgnoreClick(View.OnClickListener li) {
        if (continueButton != null) {
            continueButton.setOnClickListener(li);
        }
    }


}
