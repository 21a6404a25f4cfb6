/*
 * Builds progress dialogs for a context that spin without a fixed end point and can be dismissed
 * by the user, with an optional message taken from a string resource or a plain string. Both
 * message overloads start from the no-message builder and then set the text, so the spinner and
 * cancel settings are kept in one place. Each method first asks PatchProxy whether a replacement
 * is registered on changeQuickRedirect and, if so, returns that result instead. The dialog comes
 * back unshown, so the caller must call show().
 */
package com.bellaza.infashion.module.paster.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogUtils {
    /**
     * Hook read by every PatchProxy check in this class; these static methods pass null where an
     * instance would go.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ProgressDialog getProgressDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 15666, new Class[]{Context.class}, ProgressDialog.class)) {
            return (ProgressDialog) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 15666, new Class[]{Context.class}, ProgressDialog.class);
        }
        ProgressDialog iv = new ProgressDialog(context);
        iv.setIndeterminate(true);
        // Cancelable means the back key dismisses the dialog, so callers must not rely on it
        // staying up until they dismiss it.
        iv.setCancelable(true);

        return iv;
    }

    public static ProgressDialog getProgressDialog(Context context, int msg) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(msg)}, null, changeQuickRedirect, true, 15667, new Class[]{Context.class, Integer.TYPE}, ProgressDialog.class)) {
            return (ProgressDialog) PatchProxy.accessDispatch(new Object[]{context, new Integer(msg)}, null, changeQuickRedirect, true, 15667, new Class[]{Context.class, Integer.TYPE}, ProgressDialog.class);
        }
        ProgressDialog iv = getProgressDialog(context);
        // msg is a string resource id; an id with no matching resource makes getString throw
        // Resources.NotFoundException.
        iv.setMessage(context.getString(msg));

        return iv;
    }

    public static ProgressDialog getProgressDialog(Context context, String msg) {
        if (PatchProxy.isSupport(new Object[]{context, msg}, null, changeQuickRedirect, true, 15668, new Class[]{Context.class, String.class}, ProgressDialog.class)) {
            return (ProgressDialog) PatchProxy.accessDispatch(new Object[]{context, msg}, null, changeQuickRedirect, true, 15668, new Class[]{Context.class, String.class}, ProgressDialog.class);
        }
        ProgressDialog iv = getProgressDialog(context);
        iv.setMessage(msg);

        return iv;
    }
}
