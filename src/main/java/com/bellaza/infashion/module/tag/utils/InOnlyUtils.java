/*
 * Scales an int by screen density against a 320 dpi base, snapping the device to one of four
 * density bands.
 */
package com.bellaza.infashion.module.tag.utils;

import android.content.Context;

public class InOnlyUtils {

    /**
     * 按屏幕密度缩放数值，以320dpi为基准
     */
    public static int getValueByDensity(Context context, int value) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;

        int valueToUse;

        // Bands are checked from the top down, so 560 dpi uses the 1.5 branch (10 becomes 15),
        // while 240 dpi gives 10 / 1.5, truncated to 6.
        if (densityDpi >= 640) {
            valueToUse = value * 2;
        } else if (densityDpi >= 480) {
            valueToUse = (int) (value * 1.5f);
        } else if (densityDpi >= 320) {
            valueToUse = value;
        } else {
            valueToUse = (int) (value / 1.5f);
        }

        return valueToUse;
    }
}
