/*
 * Asks the user to grant camera and recording permission with two buttons. Continue closes the
 * dialog by cancelling it unless setIgnoreClick replaces that handler, and the over button does
 * nothing until setOverClick gives it a listener.
 */
package com.bellaza.livecam.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.livecam.R;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;

/**
 *
 * 开启相机录音权限dialog
 *
 */
public class RecordPermissionDialog extends InBaseDialog {

    private TextView overButton;
    private TextView continueButton;

    public RecordPermissionDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_record_permission);
        overButton = (TextView) findViewById(R.id.dialog_btn_over);
        continueButton = (TextView) findViewById(R.id.dialog_btn_continue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
    }

    public void setOverClick(View.OnClickListener listener){
        if(overButton != null){
            overButton.setOnClickListener(listener);
        }
    }

    /**
     * Replaces the default cancel handler rather than adding to it, so the given listener must
     * close the dialog itself if that is wanted.
     */
    public void setIgnoreClick(View.OnClickListener listener){
        if(continueButton != null){
            continueButton.setOnClickListener(listener);
        }
    }

}
