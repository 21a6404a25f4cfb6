/*
 * Moves a count held as a decimal string up or down by one, with a floor, and returns text that
 * cannot be parsed unchanged.
 */
package com.bellaza.infashion.lib.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CountUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CountUtil() {
    }

    public static String addOne(String count) {
        if(PatchProxy.isSupport(new Object[]{count}, (Object) null, changeQuickRedirect, true, 12330, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{count}, (Object) null, changeQuickRedirect, true, 12330, new Class[]{String.class}, String.class);
        } else if(TextUtils.isEmpty(count)) {
            return String.valueOf(1);
        } else {
            try {
                int value = Integer.parseInt(count);
                ++value;
                // Results at or below zero become "1": "-3" gives -2 and so "1", and "5" gives
                // "6". Integer.MAX_VALUE wraps to a negative number and also gives "1". Text that
                // cannot be parsed, such as "1k", is returned as is.
                return value <= 0 ? String.valueOf(1) : "" + value;
            } catch (Exception e) {
                return count;
            }
        }
    }

    /**
     * zero is what the method returns when the count would fall below 1, so the caller picks its
     * own placeholder.
     */
    public static String subtractOne(String count, String zero) {
        if(PatchProxy.isSupport(new Object[]{count, zero}, (Object) null, changeQuickRedirect, true, 12331, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{count, zero}, (Object) null, changeQuickRedirect, true, 12331, new Class[]{String.class, String.class}, String.class);
        } else {
            if(!TextUtils.isEmpty(count)) {
                try {
                    int value = Integer.parseInt(count);
                    --value;
                    // Only a positive result replaces zero: "5" gives "4", while "1" gives 0 and
                    // the method returns zero. An empty count also returns zero, and a count that
                    // cannot be parsed returns count itself.
                    if(value > 0) {
                        zero = "" + value;
                    }
                } catch (Exception e) {
                    return count;
                }
            }

            return zero;
        }
    }
}
