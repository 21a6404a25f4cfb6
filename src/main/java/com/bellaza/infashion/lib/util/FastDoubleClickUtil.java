/*
 * Rejects clicks that arrive within 600 ms of the last accepted click, optionally only when the
 * same view id is clicked again. Both overloads share lastClickTime, so a click through one
 * affects the other.
 */
package com.bellaza.infashion.lib.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 双击判断
 */

public class FastDoubleClickUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static long lastClickTime;
    private static int viewId;

    public static boolean isFastDoubleClick() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12020, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12020, new Class[0], Boolean.TYPE)).booleanValue();
        }
        long time = System.currentTimeMillis();
        long duration = time - lastClickTime;
        // Rejected clicks do not move lastClickTime, so the window runs from the last accepted
        // click. Clicks at 0, 300 and 600 ms give false, true, false. A duration of zero or less
        // is accepted, and so is the very first call, which compares against 0.
        if (0 < duration && duration < 600) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isFastDoubleClick(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 12021, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 12021, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        long time = System.currentTimeMillis();
        long duration = time - lastClickTime;
        // A different id is always accepted and becomes the new viewId. For example, view A at 0
        // ms and then view B at 200 ms both pass.
        if (0 < duration && duration < 600 && viewId == id) {
            return true;
        }
        viewId = id;
        lastClickTime = time;
        return false;
    }

}
