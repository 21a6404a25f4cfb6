/*
 * Interface for classes that turn an Intent into a Dialog for a Context.
 */
package com.bellaza.infashion.lib.selfdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

public interface IHandleDialog {

    public Dialog handleIntent(Context context, Intent intent);
}
