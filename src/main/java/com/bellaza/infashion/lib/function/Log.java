/*
 * Wraps android.util.Log so that verbose, debug, info and warning messages are written only while
 * the static mNeedLog flag is true, whereas e always writes.
 */
package com.bellaza.infashion.lib.function;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 只在需要时才需要记录Log
 */
public class Log {
    /**
     * Filled in by Robust; each method checks it through PatchProxy and runs a patch instead of
     * its own body when one covers it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts false, so v, d, i and w do nothing until a caller sets it to true. The change applies
     * to every later call in the process.
     */
    public static boolean mNeedLog = false;

    public static void v(String TAG, String msg) {
        if (PatchProxy.isSupport(new Object[]{TAG, msg}, null, changeQuickRedirect, true, 10188, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{TAG, msg}, null, changeQuickRedirect, true, 10188, new Class[]{String.class, String.class}, void.class);
            return;
        }
        // The flag is read on each call, so toggling it takes effect from the next message.
        if (mNeedLog) {
            android.util.Log.v(TAG, msg);
        }
    }

    public static void d(String TAG, String msg) {
        if (PatchProxy.isSupport(new Object[]{TAG, msg}, null, changeQuickRedirect, true, 10189, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{TAG, msg}, null, changeQuickRedirect, true, 10189, new Class[]{String.class, String.class}, void.class);
            return;
        }
        if (mNeedLog) {
            android.util.Log.d(TAG, msg);
        }
    }

    public static void i(String TAG, String msg) {
        if (PatchProxy.isSupport(new Object[]{TAG, msg}, null, changeQuickRedirect, true, 10190, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{TAG, msg}, null, changeQuickRedirect, true, 10190, new Class[]{String.class, String.class}, void.class);
            return;
        }
        if (mNeedLog) {
            android.util.Log.i(TAG, msg);
        }
    }

    public static void w(String TAG, String msg) {
        if (PatchProxy.isSupport(new Object[]{TAG, msg}, null, changeQuickRedirect, true, 10191, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{TAG, msg}, null, changeQuickRedirect, true, 10191, new Class[]{String.class, String.class}, void.class);
            return;
        }
        if (mNeedLog) {
            android.util.Log.w(TAG, msg);
        }
    }

    public static void e(String TAG, String msg) {
        if (PatchProxy.isSupport(new Object[]{TAG, msg}, null, changeQuickRedirect, true, 10192, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{TAG, msg}, null, changeQuickRedirect, true, 10192, new Class[]{String.class, String.class}, void.class);
            return;
        }
        android.util.Log.e(TAG, msg);
    }
}
