/*
 * Static factory for the three dialog types used in this module. Each method constructs the
 * dialog, or for InAlertDialog its Builder, with the given context and returns it without showing
 * it. Before that, each method checks PatchProxy and returns the patched result instead when a
 * patch is registered in changeQuickRedirect.
 */
package com.bellaza.lib.in.delegate.indialog;

import android.content.Context;

import com.bellaza.lib.in.delegate.indialog.dialog.InAlertDialog;
import com.bellaza.lib.in.delegate.indialog.dialog.InBottomDialog;
import com.bellaza.lib.in.delegate.indialog.dialog.InCommonDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogManager {

    /**
     * 创建一个InAlertDialog
     */
    public static InAlertDialog.Builder createInAlertDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23945, new Class[]{Context.class}, InAlertDialog.Builder.class)) {
            return (InAlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23945, new Class[]{Context.class}, InAlertDialog.Builder.class);
        }
        // Returns a builder rather than a dialog, so the caller configures it and builds the
        // dialog itself.
        return new InAlertDialog.Builder(context);
    }

    /**
     * 创建一个InBottomDialog
     */
    public static InBottomDialog createInBottomDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23946, new Class[]{Context.class}, InBottomDialog.class)) {
            return (InBottomDialog) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23946, new Class[]{Context.class}, InBottomDialog.class);
        }
        return new InBottomDialog(context);
    }

    /**
     * 创建一个InCommonDialog
     */
    public static InCommonDialog createInCommonDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23947, new Class[]{Context.class}, InCommonDialog.class)) {
            return (InCommonDialog) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23947, new Class[]{Context.class}, InCommonDialog.class);
        }
        // The dialog is returned unshown; the caller sets content and calls show.
        return new InCommonDialog(context);
    }

    /**
     * While this is null, every factory method constructs its dialog directly.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
