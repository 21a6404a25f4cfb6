/*
 * Dialog base class that lets callers show short or long toasts through a NotOverlayToast from any
 * thread. Both constructors run init, which builds the toast helper and a Handler bound to the
 * constructing thread's Looper; toastShort and toastLong show the toast directly on the main
 * thread and otherwise post the same call to that Handler.
 */
package com.bellaza.infashion.lib.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bellaza.infashion.lib.widget.NotOverlayToast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in init with no arguments, so it posts to the Looper of the thread that built the
     * dialog; that thread must have a Looper or construction throws.
     */
    private Handler mHandler;
    private NotOverlayToast mNotOverlayToast;

    public BaseDialog(Context context) {
        super(context);
        init();
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9465, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9465, new Class[0], void.class);
            return;
        }

        mNotOverlayToast = new NotOverlayToast(getContext());
        mHandler = new Handler();
    }

    public void toastShort(final String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 9466, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 9466, new Class[]{String.class}, void.class);
            return;
        }

        // On the main thread the toast shows at once; from any other thread the call is queued and
        // runs on the Handler's thread after the caller returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mNotOverlayToast.toastShow(text, Toast.LENGTH_SHORT);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The anonymous Runnable reads the dialog's static changeQuickRedirect, so a
                    // patch for the posted body is looked up through the same hook as the outer
                    // method.
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9468, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9468, new Class[0], void.class);
                        return;
                    }

                    mNotOverlayToast.toastShow(text, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    public void toastLong(final String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 9467, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 9467, new Class[]{String.class}, void.class);
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            mNotOverlayToast.toastShow(text, Toast.LENGTH_LONG);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9469, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9469, new Class[0], void.class);
                        return;
                    }

                    mNotOverlayToast.toastShow(text, Toast.LENGTH_LONG);
                }
            });
        }
    }
}
