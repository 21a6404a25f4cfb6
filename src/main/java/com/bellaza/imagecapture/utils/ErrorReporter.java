/*
 * Shows toast messages through one shared reporter that holds only a weak reference to an
 * activity. init must run before getInstance returns anything but null. postMessage then moves
 * onto that activity's UI thread, and it silently drops the message once the activity is gone or
 * uninit has run. init, postMessage and uninit first ask PatchProxy whether to dispatch the call
 * through changeQuickRedirect instead of running their own body.
 */
package com.bellaza.imagecapture.utils;

import android.app.Activity;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class ErrorReporter {
    /**
     * When this is set and PatchProxy.isSupport accepts a call, the method passes its arguments to
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Weak so that the reporter does not keep a finished activity alive; uninit sets it to null,
     * after which postMessage does nothing.
     */
    private WeakReference<Activity> activityRef = null;

    private static ErrorReporter instance = null;

    /**
     * Returns null until init has run, so callers such as JYBitmapUtils depend on init having been
     * called first.
     */
    public static ErrorReporter getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the reporter. Later calls, even after uninit or with another
     * activity, keep that first instance and whatever reference it still holds.
     */
    public synchronized static void init(Activity activity){
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 5874, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 5874, new Class[]{Activity.class}, Void.TYPE);
        } else if (null == instance){
            instance = new ErrorReporter(activity);
        }
    }

    private ErrorReporter(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public void postMessage(final String message, final boolean useLongDuration) {

        // The boolean is passed to PatchProxy boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{message, new Byte(useLongDuration ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5875, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Byte(useLongDuration ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5875, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else if (null != activityRef && null != activityRef.get()) {
            // Toasts have to be shown from the UI thread, so the work is posted there rather than
            // done on the calling thread.
            activityRef.get().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5877, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5877, new Class[0], Void.TYPE);
                        return;
                    }
                    // Read again when the task runs, because the activity may have been collected,
                    // or uninit may have run, between posting and running.
                    WeakReference<Activity> ref = activityRef;
                    Activity activity = null != ref ? ref.get() : null;
                    if (null == activity) {
                        return;
                    }
                    if (useLongDuration) {
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Clears the reference but leaves the singleton in place, so every later postMessage call is
     * dropped.
     */
    public void uninit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5876, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5876, new Class[0], Void.TYPE);
            return;
        }
        if (null != activityRef) {
            activityRef.clear();
        }
        activityRef = null;
    }

}
