/*
 * Reads two system properties once, through reflection on android.os.SystemProperties, then
 * lowercases and caches them. MIUI checks need an exact match on the version name. The Meizu check
 * uses the display id or the brand.
 */
package com.bellaza.lib.in.delegate.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * Tells MIUI versions and Flyme (Meizu) apart, for the status bar tweaks in StatusBarUtil.
 */
class QMUIDeviceHelper {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_FLYME_VERSION_NAME = "ro.build.display.id";

    private static String sMiuiVersionName;
    private static String sFlymeVersionName;
    /**
     * Set after the first read, so later checks reuse the cached values, even when a lookup failed
     * and left them null.
     */
    private static boolean sRead;

    private static void readProperties() {
        if (!sRead) {
            sMiuiVersionName = getSystemProperty(KEY_MIUI_VERSION_NAME);
            sFlymeVersionName = getSystemProperty(KEY_FLYME_VERSION_NAME);
            sRead = true;
        }
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Object value = clazz.getMethod("get", String.class).invoke(null, key);
            // Lowercasing lets "V10" match "v10"; any reflection failure gives null.
            return value instanceof String ? ((String) value).toLowerCase() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isMIUIVersion(String version) {
        readProperties();
        // Plain equality, so "v10" never counts as "v1" or as any other version.
        return !TextUtils.isEmpty(sMiuiVersionName) && sMiuiVersionName.equals(version);
    }

    public static boolean isMIUIV5() {
        return isMIUIVersion("v5");
    }

    public static boolean isMIUIV6() {
        return isMIUIVersion("v6");
    }

    public static boolean isMIUIV7() {
        return isMIUIVersion("v7");
    }

    public static boolean isMIUIV8() {
        return isMIUIVersion("v8");
    }

    public static boolean isMIUIV9() {
        return isMIUIVersion("v9");
    }

    public static boolean isMIUIV10() {
        return isMIUIVersion("v10");
    }

    public static boolean isMeizu() {
        readProperties();
        // Either "flyme" anywhere in the display id or "meizu" in Build.BRAND is enough.
        boolean flyme = !TextUtils.isEmpty(sFlymeVersionName) && sFlymeVersionName.contains("flyme");
        String brand = Build.BRAND;
        return flyme || (brand != null && brand.toLowerCase().contains("meizu"));
    }
}
