/*
 * Holds a single helper that steps a numeric count string up or down by one.
 */
package com.bellaza.lib.in.delegate.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CalculationUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 数字字符串加一或减一（不小于 0），无法解析时原样返回
     */
    public static String stringAdd(String str, boolean isSelected) {
        if(PatchProxy.isSupport(new Object[]{str, new Byte(isSelected ? (byte)1 : (byte)0)}, null, changeQuickRedirect, true, 24391, new Class[]{String.class, Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, new Byte(isSelected ? (byte)1 : (byte)0)}, null, changeQuickRedirect, true, 24391, new Class[]{String.class, Boolean.TYPE}, String.class);
        }
        try {
            // Examples: "5" with true gives "6", "0" with false stays "0", and "-3" with false is
            // clamped to "0". "2147483647" with true wraps to "-2147483648" because int addition
            // overflows.
            int num = Integer.parseInt(str);
            if (isSelected) {
                num++;
            } else {
                num--;
                if (num < 0) {
                    num = 0;
                }
            }
            return num + "";
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return str;
        }
    }
}
