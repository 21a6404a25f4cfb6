package com.bellaza.infashion.module.tag.utils;

import android.content.Context;

/**
 * Facility class for accessing device specific properties.
 */
public class DeviceUtils {

    /**
     * Get the screen's density in dpi.
     */
    public static float getScreenDensityDpi(Context context) {
        // Returns the integer dpi bucket widened to float, e.g. 480 becomes 480.0.
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
