/*
 * Modal notice whose title and body depend on which TYPE of ban applies. It ignores the back key
 * and outside touches, so only the cancel button closes it. The contact-service button opens the
 * chat service through LauncherFacade and leaves the dialog open. setBannedType can re-target the
 * texts after construction.
 */
package com.bellaza.livecam.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.lib.in.widget.dialog.InBaseDialog;

public class BannedDialog extends InBaseDialog {
    /**
     * BANNED_BY_ANCHOR selects the anchor strings. The other value selects the report strings.
     */
    public enum TYPE {
        BANNED_BY_ANCHOR, BANNED_BY_COPYREADER
    }

    private TextView titleText;
    private TextView contentText;
    private TextView cancelButton;
    private TextView contactServiceButton;
    private TYPE type;

    public BannedDialog(Context context, TYPE type) {
        super(context);
        this.type = type;
        this.setContentView(R.layout.dialog_disable_send_message);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        titleText = (TextView) findViewById(R.id.tv_banned_title);
        contentText = (TextView) findViewById(R.id.tv_banned_content);
        cancelButton = (TextView) findViewById(R.id.dialog_btn_cancel);
        contactServiceButton = (TextView) findViewById(R.id.dialog_btn_contact_service);

        // Must run after the findViewById calls above, because it writes into titleText and
        // contentText.
        setBannedType(this.type);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contactServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so it is still showing when the user comes
                // back from the chat service.
                LauncherFacade.CENTER.launchChatService(getContext());
            }
        });
    }

    /**
     * With null, the field is cleared but the texts keep whatever they showed before. Any non-null
     * type other than BANNED_BY_ANCHOR falls into the report branch.
     */
    public void setBannedType(TYPE type) {
        this.type = type;
        if (type != null) {
            if (type == TYPE.BANNED_BY_ANCHOR) {
                titleText.setText(getContext().getText(R.string.live_banned_by_anchor_title));
                contentText.setText(getContext().getText(R.string.live_banned_by_anchor_content_new));
            } else {
                titleText.setText(getContext().getText(R.string.live_banned_by_report_title));
                contentText.setText(getContext().getText(R.string.live_banned_by_report_content));
            }
        }
    }
}
