/*
 * Reads and writes two integers, a login count and the last selected tab index, in the
 * "main_prefs" store through SpStore, which holds them as strings. Every method opens a new
 * SpStore for its call, writes with String.valueOf and reads with Integer.valueOf, so a stored
 * value that is not decimal integer text makes a reader throw NumberFormatException. Each method
 * first asks Robust's PatchProxy whether a patch is installed for its id, and if so returns the
 * patch's result instead of running its body.
 */
package com.bellaza.infashion.main.prefs;

import android.content.Context;

import com.bellaza.infashion.common.storage.SpStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrefsUtil {
    /**
     * Robust patch slot consulted by every PatchProxy check in this class; while it is null the
     * method bodies run as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    private static final String MAIN_PREFS = "main_prefs";
    private static final String MAIN_KEY_LOGIN_COUNT = "main_key_login_count";

    private static final String MAIN_KEY_LAST_TAB_INDEX = "main_key_last_tab_index";

    /**
     * True only when the stored count is exactly 0. That includes a count that was never written,
     * because the read defaults to "0"; any other value, negative ones included, gives false.
     */
    public static boolean isFirstLogin(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 14929, new Class[]{Context.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 14929, new Class[]{Context.class}, boolean.class);
        }
        boolean isFirst = true;
        int loginCount = Integer.valueOf(new SpStore(context, MAIN_PREFS).get(MAIN_KEY_LOGIN_COUNT, "0"));
        if (loginCount != 0) {
            isFirst = false;
        }
        return isFirst;
    }

    /**
     * True only when the stored count is exactly 1; a missing count reads as 0 and so gives false.
     */
    public static boolean isSecondLogin(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 14930, new Class[]{Context.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 14930, new Class[]{Context.class}, boolean.class);
        }
        boolean isSecond = true;
        int loginCount = Integer.valueOf(new SpStore(context, MAIN_PREFS).get(MAIN_KEY_LOGIN_COUNT, "0"));
        if (loginCount != 1) {
            isSecond = false;
        }
        return isSecond;
    }

    /**
     * Replaces the stored count with the given value rather than adding to it, so a caller that
     * wants to increment must read, add and write back.
     */
    public static void setLoginCount(Context context, int count) {
        if (PatchProxy.isSupport(new Object[]{context, count}, null, changeQuickRedirect, true, 14931, new Class[]{Context.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, count}, null, changeQuickRedirect, true, 14931, new Class[]{Context.class, int.class}, void.class);
            return;
        }
        new SpStore(context, MAIN_PREFS).put(MAIN_KEY_LOGIN_COUNT, String.valueOf(count));
    }

    // default tab index is 2
    public static int getLastTabIndex(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 14932, new Class[]{Context.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 14932, new Class[]{Context.class}, int.class);
        }
        return Integer.valueOf(new SpStore(context, MAIN_PREFS).get(MAIN_KEY_LAST_TAB_INDEX, "2"));
    }

    /**
     * Stores any int without a range check, and getLastTabIndex returns exactly what was saved
     * here.
     */
    public static void setLastTabIndex(Context context, int index) {
        if (PatchProxy.isSupport(new Object[]{context, index}, null, changeQuickRedirect, true, 14933, new Class[]{Context.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, index}, null, changeQuickRedirect, true, 14933, new Class[]{Context.class, int.class}, void.class);
            return;
        }
        new SpStore(context, MAIN_PREFS).put(MAIN_KEY_LAST_TAB_INDEX, String.valueOf(index));
    }
}
