/*
 * Parses a decimal integer string without throwing, using Integer.MIN_VALUE as the failure marker.
 */
package com.bellaza.artech.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NumberUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int safeGetInteger(String p) {
        if (PatchProxy.isSupport(new Object[]{p}, null, changeQuickRedirect, true, 2669, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{p}, null, changeQuickRedirect, true, 2669, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        // Any parse failure, including null or "12a", leaves this sentinel; "42" gives 42, but a
        // real input of "-2147483648" cannot be told apart from failure.
        int result = Integer.MIN_VALUE;
        try {
            result = Integer.valueOf(p);
        } catch (Exception e) {
        }
        return result;
    }
}
