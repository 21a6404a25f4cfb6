/*
 * A Dialog that only forwards a context and a theme resource to the platform Dialog.
 */
package com.bellaza.infashion.module.square.dialog;

import android.app.Dialog;
import android.content.Context;

public class SetDialog extends Dialog {

    public SetDialog(Context context, int theme) {
        super(context, theme);
    }
}
