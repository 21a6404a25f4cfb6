// Stand-in for the plugin framework's log helper; see net.jaltador.small.Small.
package net.jaltador.small.util;

import android.util.Log;

/**
 * Static wrappers over android.util.Log. The one-argument e logs under the fixed tag; the other
 * overloads log under the tag the caller passes.
 */
public final class FormatLog {

    private static final String TAG = "Small";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
