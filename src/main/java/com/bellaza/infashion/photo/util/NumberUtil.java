/*
 * Adjusts numeric strings by one and tolerates empty or non-numeric input instead of throwing.
 */
package com.bellaza.infashion.photo.util;

import android.text.TextUtils;

public class NumberUtil {

    /**
     * Empty input gives "1"; a result of zero or less, such as "-5" giving -4 or "2147483647"
     * wrapping to Integer.MIN_VALUE, also gives "1"; text that fails to parse comes back
     * unchanged.
     */
    public static String addOne(String commentNum) {
        if (TextUtils.isEmpty(commentNum)) {
            commentNum = "1";
        } else {
            try {
                int tempNum = Integer.parseInt(commentNum) + 1;
                if (tempNum <= 0) {
                    commentNum = "1";
                } else {
                    commentNum = String.valueOf(tempNum);
                }
            } catch (Exception e) {
            }

        }
        return commentNum;
    }

    /**
     * Returns n-1 only when it is positive, so "5" gives "4" but "1" gives defaultResult; empty
     * input gives defaultResult and unparseable input returns itself.
     */
    public static String subtractOne(String commentNum, String defaultResult) {
        if (!TextUtils.isEmpty(commentNum)) {
            try {
                int tempNum = Integer.parseInt(commentNum) - 1;
                if (tempNum > 0) {
                    defaultResult = String.valueOf(tempNum);
                }
            } catch (Exception e) {
                defaultResult = commentNum;
            }
        }
        return defaultResult;
    }


}
