/*
 * A themed success dialog from a fixed layout, with no views wired in code; tapping outside or
 * pressing back dismisses it.
 */
package com.bellaza.infashion.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;

import com.bellaza.app.usercenter.R;

public class ContactInviteSuccDialog extends Dialog {

    public ContactInviteSuccDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.dialog_contact_invite_succ);
    }
}
