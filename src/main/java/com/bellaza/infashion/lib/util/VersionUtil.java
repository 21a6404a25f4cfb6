/*
 * Reads this app's PackageInfo for its version; a null context or any lookup failure gives "" for
 * the name and 0 for the code.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 本应用的版本名与版本号
 */
public class VersionUtil {

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Flags 0 fetches only the basic package data, which holds both version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
