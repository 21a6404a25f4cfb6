/*
 * Shows toasts from any thread through one shared Toast. init must run first: it stores the
 * application context and creates a Handler bound to the calling thread's Looper, so posted toasts
 * run on whichever thread called init. toast() calls doToast directly on the main thread and
 * otherwise posts it through that Handler. doToast ignores empty text and reuses the single Toast
 * by updating its text and duration.
 */
package com.bellaza.infashion.lib.function;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GlobalToast {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static Context sContext;
    private static Handler sHandler;
    private static Toast sToast;

    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10174, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10174, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The application context keeps the static field from holding a shorter-lived Context such
        // as an Activity.
        sContext = context.getApplicationContext();
        // new Handler() binds to the Looper of the thread calling init; on a thread without a
        // Looper this throws.
        sHandler = new Handler();
    }
    
    /**
     * Toasts a handle text with a given duration. This can be used on any
     * thread.
     */
    public static void toast(final String text, final int duration) {
        if (PatchProxy.isSupport(new Object[]{text, new Integer(duration)}, null, changeQuickRedirect, true, 10175, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, new Integer(duration)}, null, changeQuickRedirect, true, 10175, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Off the main thread the toast is posted, which needs init to have run first, since
        // sHandler is otherwise still null.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            sHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10177, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10177, new Class[0], Void.TYPE);
                        return;
                    }
                    doToast(text, duration);
                }
            });
        } else {
            doToast(text, duration);
        }
    }

    private static void doToast(String text, int duration) {
        if (PatchProxy.isSupport(new Object[]{text, new Integer(duration)}, null, changeQuickRedirect, true, 10176, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, new Integer(duration)}, null, changeQuickRedirect, true, 10176, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Null or empty text shows nothing and leaves any current toast as it is.
        if (!TextUtils.isEmpty(text)) {
            // Reusing one Toast means a new message replaces the text of the one showing instead
            // of queuing another toast behind it.
            if (sToast == null) {
                sToast = Toast.makeText(sContext, text, duration);
            } else {
                sToast.setDuration(duration);
                sToast.setText(text);
            }
            sToast.show();
        }
    }
}
