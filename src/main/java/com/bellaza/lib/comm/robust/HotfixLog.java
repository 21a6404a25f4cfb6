/*
 * Thin wrapper over android.util.Log that logs every hotfix message under one tag and drops them
 * all when the enable flag is false. Each level method passes its message straight to the matching
 * Log call, after the Robust PatchProxy guard gives a loaded patch the chance to replace it.
 */
package com.bellaza.lib.comm.robust;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HotfixLog {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The tag is the class's simple name, "HotfixLog", so all hotfix output can be filtered by
     * that one tag.
     */
    private static String TAG = HotfixLog.class.getSimpleName();
    /**
     * Public and static, so any code can silence all five levels at once. It starts out true.
     */
    public static boolean enable = true;

    /**
     * Checked before enable, so a patched version of a method runs even while logging is off.
     */
    public static void v(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, 23317, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, 23317, new Class[]{String.class}, Void.TYPE);
        } else if (enable) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, 23318, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, 23318, new Class[]{String.class}, Void.TYPE);
        } else if (enable) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, 23319, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, 23319, new Class[]{String.class}, Void.TYPE);
        } else if (enable) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, 23320, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, 23320, new Class[]{String.class}, Void.TYPE);
        } else if (enable) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, 23321, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, 23321, new Class[]{String.class}, Void.TYPE);
        } else if (enable) {
            Log.e(TAG, msg);
        }
    }
}
