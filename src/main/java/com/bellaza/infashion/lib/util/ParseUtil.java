/*
 * Parses a decimal int from text and falls back to 0 instead of throwing.
 */
package com.bellaza.infashion.lib.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ParseUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static int parseInt(String intStr) {

        if (PatchProxy.isSupport(new Object[]{intStr},null,changeQuickRedirect,true,12143,new Class[]{String.class},int.class)){
            return (int) PatchProxy.accessDispatch(new Object[]{intStr},null,changeQuickRedirect,true,12143,new Class[]{String.class},int.class);
        }

        // TextUtils.isEmpty covers both null and "", so neither reaches Integer.parseInt.
        if (TextUtils.isEmpty(intStr)) {
            return 0;
        }
        int value = 0;
        // Any parse failure yields 0, for example "12a", " 7" (nothing is trimmed) or "2147483648"
        // (overflow). A returned 0 therefore can't be told apart from a real "0".
        try {
            value = Integer.parseInt(intStr);
        } catch (Exception e) {
        }
        return value;
    }

}
