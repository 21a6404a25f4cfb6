/*
 * Detects the phone maker from Build.MANUFACTURER and returns 1 for a match or 0 otherwise. The
 * HUAWEI check also reads the EMUI version and returns 0 when it is exactly "EmotionUI_3.0". That
 * version string is read from a system property through reflection.
 */
package com.bellaza.lib.push.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 设备相关信息判断..
 */
public final class DeviceUtil {
    /**
     * 判断设备是不是xiaomi
     */
    public static final class MIUI {
        public static final int isMiui() {
            String keyword = "Xiaomi";
            String manufacturer = Build.MANUFACTURER;
            // The match is a case-sensitive substring test, so a manufacturer written "xiaomi"
            // yields 0.
            if (!TextUtils.isEmpty(manufacturer) && manufacturer.contains(keyword)) {
                return 1;
            }
            return 0;
        }
    }


    /**
     * 判断设备是不是华为（EmotionUI_3.0 除外）
     */
    public static final class HUAWEI {

        public static final int isHUAWEI() {
            String keyword = "HUAWEI";
            String manufacturer = Build.MANUFACTURER;
            boolean isHuaWei = !TextUtils.isEmpty(manufacturer) && manufacturer.contains(keyword);
            if (isHuaWei) {
                // Calling equals on the constant keeps this check safe when getEmuiVersion returns
                // an empty string.
                if ("EmotionUI_3.0".equals(DeviceUtil.getEmuiVersion())) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                return 0;
            }
        }
    }

    /**
     * 判断设备是不是oppo
     */
    public static final class OPPO {

        public static final int isOppo() {
            String keyword = "OPPO";
            String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer) && manufacturer.contains(keyword)) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * 获取emui版本号
     */
    public static String getEmuiVersion() {
        String emuiVer = "";
        try {
            // SystemProperties is a hidden platform class, so reflection is used here. Any
            // exception leaves emuiVer as "", which the HUAWEI check treats as any version other
            // than 3.0.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getDeclaredMethod("get", String.class);
            emuiVer = (String) get.invoke(clazz, "ro.build.version.emui");
        } catch (Exception e) {
        }
        return emuiVer;
    }

}
