/*
 * Classifies the device by Build.MANUFACTURER for platform selection. getDeviceBrand returns the
 * single code that PushServiceManager hands to the selector, and the nested classes give 1/0 flags
 * for single brands. The Huawei checks also read the EMUI version through reflection on the hidden
 * SystemProperties class and treat EmotionUI_3.0 devices as not Huawei.
 */
package com.bellaza.lib.comm.pushcore.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public final class DeviceUtil {

    /**
     * 返回值：
     * 0;//小米牌子
     * 1;//华为牌子并且不是华为3.0
     * 2;//其他牌子
     */
    public static int getDeviceBrand() {
        final int XIAOMI = 0;//xiaomi
        final int HUAWEI = 1;//华为
        final int ELSE = 2;//其他手机品牌

        int deviceBrand = ELSE;

        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)) {
            // contains is a case-sensitive substring test, so a manufacturer such as "xiaomi" in
            // lower case falls through to ELSE.
            if (manufacturer.contains("Xiaomi")) {
                deviceBrand = XIAOMI;
            } else if (manufacturer.contains("HUAWEI") && !"EmotionUI_3.0".equals(getEmuiVersion())) {
                deviceBrand = HUAWEI;
            }
        }
        return deviceBrand;

    }

    public static String getEmuiVersion() {
        String emuiVersion = "";
        try {
            // Any reflection failure is swallowed and the empty string is returned, so the
            // EmotionUI_3.0 comparison fails and the device counts as Huawei.
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getDeclaredMethod("get", String.class);
            emuiVersion = (String) getMethod.invoke(classType, "ro.build.version.emui");
        } catch (Exception e) {
        }
        return emuiVersion;
    }

    /**
     * Applies the same Huawei rule as getDeviceBrand, but returns 1 or 0.
     */
    public static final class HUAWEI {
        /**
         * 是否为华为手机（EmotionUI_3.0除外）
         *
         * @return 1：是，0：否
         */
        public static final int isHUAWEI() {
            String manufacturer = android.os.Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer) && manufacturer.contains("HUAWEI")) {
                if ("EmotionUI_3.0".equals(getEmuiVersion())) {
                    return 0;
                }
                return 1;
            }
            return 0;
        }
    }

    public static final class MIUI {
        /**
         * 是否为小米手机
         *
         * @return 1：是，0：否
         */
        public static final int isMiui() {
            String manufacturer = android.os.Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer) && manufacturer.contains("Xiaomi")) {
                return 1;
            }
            return 0;
        }

    }

    /**
     * getDeviceBrand has no OPPO code; OPPO devices get 2 there and can only be detected through
     * this flag.
     */
    public static final class OPPO {
        /**
         * 是否为oppo手机
         *
         * @return 1：是，0：否
         */
        public static final int isOppo() {
            String manufacturer = android.os.Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer) && manufacturer.contains("OPPO")) {
                return 1;
            }
            return 0;
        }
    }
}
