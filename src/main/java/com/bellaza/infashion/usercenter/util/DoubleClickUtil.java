/*
 * Debounces clicks with a single static timestamp shared by every caller in the process.
 */
package com.bellaza.infashion.usercenter.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DoubleClickUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static long lastClickTime;

    /** Returns true if this click follows the last recorded one by less than 600 ms. */
    public static boolean isFastDoubleClick() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 22801, new Class[0], Boolean.TYPE))
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 22801, new Class[0], Boolean.TYPE)).booleanValue();
        long now = System.currentTimeMillis();
        long elapsed = now - lastClickTime;
        // E.g. last accepted click at 1000 ms: a call at 1400 gives 400 and returns true without
        // moving the mark, while a call at 1700 gives 700, returns false and becomes the new mark;
        // zero or negative gaps count as slow.
        if ((0L < elapsed) && (elapsed < 600L))
            return true;
        lastClickTime = now;
        return false;
    }
}
