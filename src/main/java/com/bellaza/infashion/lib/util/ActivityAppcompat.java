/*
 * Reports whether an activity is destroyed, returning false below SDK 17, where
 * Activity.isDestroyed is unavailable.
 */
package com.bellaza.infashion.lib.util;

import android.app.Activity;
import android.os.Build;

public class ActivityAppcompat {


    public static boolean isDestroid(Activity activity) {
        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            return true;
        }
        return false;
    }
}
