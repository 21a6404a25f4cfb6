/*
 * Keeps one process-wide instance that shows toast messages on an activity it holds only weakly,
 * so it does not keep that activity alive. init must run before getInstance returns anything but
 * null. Only the first init call sets the activity, and later calls are ignored. postMessage hands
 * the toast to the activity's UI thread, and uninit drops the activity so that later messages show
 * nothing.
 */
package com.bellaza.camera.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ErrorReporter {
    private static ErrorReporter gInstance = null;

    private WeakReference<Activity> mActivity;

    private ErrorReporter(Activity act) {
        this.mActivity = new WeakReference<Activity>(act);
    }

    public static ErrorReporter getInstance() {
        return gInstance;
    }

    public synchronized static void init(Activity activity) {
        if (gInstance == null) {
            gInstance = new ErrorReporter(activity);
        }
    }

    public void postMessage(final String mes, final boolean important) {
        final WeakReference<Activity> ref = mActivity;
        final Activity activity = ref != null ? ref.get() : null;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Reads the reference again here because uninit may have cleared it after the
                    // message was posted but before this runs; in that case the message is
                    // dropped.
                    WeakReference<Activity> cur = mActivity;
                    Activity act = cur != null ? cur.get() : null;
                    if (act == null) {
                        return;
                    }
                    if (important) {
                        Toast.makeText((Context) act, mes, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText((Context) act, mes, Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    /**
     * The instance itself stays in place, so a later init does nothing and postMessage on this
     * instance stays silent.
     */
    public void uninit() {
        if (mActivity != null) {
            mActivity.clear();
        }
        mActivity = null;
    }
}
