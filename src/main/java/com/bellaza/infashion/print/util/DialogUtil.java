/*
 * Static helpers that create and show the print flow's dialogs, all built with the
 * share_dialog_style theme and shown centered through showDialog. The get methods only construct a
 * dialog, so the caller keeps the instance to show or dismiss later. The two show methods return
 * silently for a null context or an Application context, since a dialog needs a window token that
 * only an activity-like context has.
 */
package com.bellaza.infashion.print.util;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.print.dialog.ContinueUpLoadingDialog;
import com.bellaza.infashion.print.dialog.QuitDialog;
import com.bellaza.infashion.print.dialog.UpLoadingDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogUtil {
    /**
     * Robust hot-patch hook for the static methods; while it is null, each method runs its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static UpLoadingDialog getUpLoadingDialog(Context context) {
        // Only builds the dialog; the caller passes it to showUpLoadingDialog and keeps it to
        // dismiss later.
        return (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 16948, new Class[]{Context.class}, UpLoadingDialog.class)) ? (UpLoadingDialog) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 16948, new Class[]{Context.class}, UpLoadingDialog.class) : new UpLoadingDialog(context, R.style.share_dialog_style);
    }

    public static void showUpLoadingDialog(Context context, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{context, dialog}, null, changeQuickRedirect, true, 16949, new Class[]{Context.class, Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, dialog}, null, changeQuickRedirect, true, 16949, new Class[]{Context.class, Dialog.class}, Void.TYPE);
            return;
        }
        // An Application context cannot host a dialog window, and showing one would throw a
        // BadTokenException, so such calls are dropped.
        if (context == null || context instanceof Application) {
            return;
        }
        showDialog(context, dialog);
    }

    public static void showContinueUpLoadingDialog(Context context, View.OnClickListener clickListener) {
        if (PatchProxy.isSupport(new Object[]{context, clickListener}, null, changeQuickRedirect, true, 16950, new Class[]{Context.class, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, clickListener}, null, changeQuickRedirect, true, 16950, new Class[]{Context.class, View.OnClickListener.class}, Void.TYPE);
            return;
        }
        if (context == null || context instanceof Application) {
            return;
        }
        // A new dialog is built on each call, so repeated calls can stack several dialogs on
        // screen.
        ContinueUpLoadingDialog dialog = new ContinueUpLoadingDialog(context, R.style.share_dialog_style);
        dialog.setOnClickListener(clickListener);
        showDialog(context, dialog);
    }

    public static QuitDialog getQuitDialog(Context context) {
        // Built but not shown; the caller decides when to show it.
        return (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 16951, new Class[]{Context.class}, QuitDialog.class)) ? (QuitDialog) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 16951, new Class[]{Context.class}, QuitDialog.class) : new QuitDialog(context, R.style.share_dialog_style);
    }

    public static void showDialog(Context context, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{context, dialog}, null, changeQuickRedirect, true, 16952, new Class[]{Context.class, Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, dialog}, null, changeQuickRedirect, true, 16952, new Class[]{Context.class, Dialog.class}, Void.TYPE);
            return;
        }
        // showDialog does no context check itself, so direct callers must pass a dialog built on a
        // live activity context.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }
}
