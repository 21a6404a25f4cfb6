/*
 * Wraps android.util.Log for third-party login code. Each level method passes its Log level
 * constant to trace, which appends "thirdparty" to the tag and writes through the matching Log
 * call. The static debug flag gates all output, so setting it to false silences every level at
 * once.
 */
package com.bellaza.infashion.lib.support;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ThirdPartyLogUtil {

    /**
     * Defaults to true, so messages are logged until some caller clears it. Because it is public
     * and static, a change affects all callers process-wide.
     */
    public static boolean debug = true;
    /**
     * Robust patch hook shared by every static method here. They pass null as the instance because
     * no object is involved.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * v, d, i, w and e differ only in the Log level constant they forward and the distinct number
     * each passes to the patch proxy.
     */
    public static void v(final String tag, final String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, 11737, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, 11737, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            trace(Log.VERBOSE, tag, msg);
        }
    }

    public static void d(final String tag, final String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, 11738, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, 11738, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            trace(Log.DEBUG, tag, msg);
        }
    }

    public static void i(final String tag, final String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, 11739, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, 11739, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            trace(Log.INFO, tag, msg);
        }
    }

    public static void w(final String tag, final String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, 11740, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, 11740, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            trace(Log.WARN, tag, msg);
        }
    }

    public static void e(final String tag, final String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, 11741, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, 11741, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            trace(Log.ERROR, tag, msg);
        }
    }

    /**
     * All five public methods end here, so the tag format and the debug check live in one place.
     */
    private static void trace(final int logLevel, final String tag, final String msg) {
        if (PatchProxy.isSupport(new Object[]{logLevel, tag, msg}, null, changeQuickRedirect, true, 11742, new Class[]{int.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{logLevel, tag, msg}, null, changeQuickRedirect, true, 11742, new Class[]{int.class, String.class, String.class}, Void.TYPE);
        } else {
            // The suffix is appended with no separator, so tag "Login" becomes "Loginthirdparty".
            // Through string concatenation, a null tag becomes "nullthirdparty".
            String fixedTag = tag + "thirdparty";
            // When debug is false nothing is logged, although the tag string above is still built.
            if (debug) {
                // Level values outside the five cases, such as Log.ASSERT, match no case and log
                // nothing.
                switch (logLevel) {
                    case Log.VERBOSE:
                        Log.v(fixedTag, msg);
                        break;
                    case Log.DEBUG:
                        Log.d(fixedTag, msg);
                        break;
                    case Log.INFO:
                        Log.i(fixedTag, msg);
                        break;
                    case Log.WARN:
                        Log.w(fixedTag, msg);
                        break;
                    case Log.ERROR:
                        Log.e(fixedTag, msg);
                        break;
                }
            }
        }
    }
}
