/*
 * Checks what is installed on the device: whether some activity can take an intent, and whether a
 * package is present.
 */
package com.bellaza.infashion.sdk.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用检查
 */
public class AppUtil {

    /**
     * True when some installed activity can handle intent.
     */
    public static boolean checkActivityVaild(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // An unknown package makes getPackageInfo throw NameNotFoundException, which is
            // answered with false below; flags 0 asks for no extra details.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
