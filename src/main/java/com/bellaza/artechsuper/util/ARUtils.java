/*
 * Picks effect file names and flags from a BeanAR's front_rear block by camera index, where 1
 * selects the front fields and 0 the rear ones. Each BeanAR reader calls validBeanData first and
 * falls back to a built-in name or false when data is missing. The class also converts colour
 * strings to normalized RGB, derives a direction and flip pair from the accelerometer, and checks
 * whether an activity is still usable.
 */
package com.bellaza.artechsuper.util;

import android.text.TextUtils;

import com.bellaza.artech.util.DateUtilForAR;
import com.bellaza.camera2.dispatcher.BeanAR;
import com.bellaza.camera2.util.PhonePerformTool;
import com.bellaza.imageprocessor.utils.Accelerometer;
import com.bellaza.infashion.lib.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ARUtils {
    /**
     * The choice depends on DateUtilForAR.isDay over the scenario's start and end values and on
     * the camera index, and an empty field falls back to the matching built-in name. Example:
     * camera 0, isDay false and an empty rear_yw give "scene_mao_yw.json".
     */
    public static String getSceneJsonFileName(int cameraIndex, BeanAR beanAR) {
        if (!validBeanData(beanAR)) {
            return "scene_mao_bt.json";
        }
        String jsonFileName = "scene_mao_bt.json";
        // A non-numeric or null start or end makes parseInt throw; the exception is caught and
        // leaves "scene_mao_bt.json".
        try {
            boolean isDayTime = DateUtilForAR.isDay(Integer.parseInt(beanAR.data.usage_scenario.day_time_start),
                    Integer.parseInt(beanAR.data.usage_scenario.day_time_end));
            if (isDayTime) {
                if (cameraIndex == 1) {
                    jsonFileName = validFilename(beanAR.data.usage_scenario.front_rear.front_bt, "scene_mao_bt.json");
                } else if (cameraIndex == 0) {
                    jsonFileName = validFilename(beanAR.data.usage_scenario.front_rear.rear_bt, "scene_mao_bt.json");
                } else {
                    jsonFileName = "scene_mao_bt.json";
                }
            } else {
                if (cameraIndex == 1) {
                    jsonFileName = validFilename(beanAR.data.usage_scenario.front_rear.front_yw, "scene_mao_yw.json");
                } else if (cameraIndex == 0) {
                    jsonFileName = validFilename(beanAR.data.usage_scenario.front_rear.rear_yw, "scene_mao_yw.json");
                } else {
                    // Camera indexes other than 0 and 1 get "scene_mao_bt.json" here too, whatever
                    // isDay returns.
                    jsonFileName = "scene_mao_bt.json";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonFileName;
    }

    public static String validFilename(String filename, String defaultFileName) {
        return TextUtils.isEmpty(filename) ? defaultFileName : filename;
    }

    /**
     * Keeps the list's size and order and replaces each null or empty entry with defaultFileName.
     * A null or empty list yields a new empty list.
     */
    public static List<String> validFilenames(List<String> filenameList, String defaultFileName) {
        List<String> keptList = new ArrayList<>();
        if (filenameList != null && filenameList.size() > 0) {
            for (String filename : filenameList) {
                if (!TextUtils.isEmpty(filename)) {
                    keptList.add(filename);
                } else {
                    keptList.add(defaultFileName);
                }
            }
        }
        return keptList;
    }

    /**
     * Checks every link down to front_rear so callers can read its fields directly, though those
     * fields may still be null.
     */
    public static boolean validBeanData(BeanAR beanAR) {
        // 拦截 bean 缺省
        if (beanAR == null || beanAR.data == null || beanAR.data.usage_scenario == null || beanAR.data.usage_scenario.front_rear == null) {
            return false;
        }
        return true;
    }

    public static String getFaceStickerJsonFileName(int cameraIndex, BeanAR beanAR) {
        String jsonFileName = "templates_multi.json";
        if (!validBeanData(beanAR)) {
            return jsonFileName;
        }
        // Only indexes 1 and 0 can override "templates_multi.json", and only with a non-empty
        // value.
        if (cameraIndex == 1) {
            if (!TextUtils.isEmpty(beanAR.data.usage_scenario.front_rear.front_sticker)) {
                jsonFileName = beanAR.data.usage_scenario.front_rear.front_sticker;
            }
        } else if (cameraIndex == 0) {
            if (!TextUtils.isEmpty(beanAR.data.usage_scenario.front_rear.rear_sticker)) {
                jsonFileName = beanAR.data.usage_scenario.front_rear.rear_sticker;
            }
        }
        return jsonFileName;
    }


    /**
     * Missing bean data, a null virtual_bg or any value not covered below gives false.
     */
    public static boolean checkIsMaskBg(int cameraIndex, BeanAR beanAR) {
        if (!validBeanData(beanAR)) {
            return false;
        }
        // virtual_bg 为 "0"，或 cameraIndex 为 1 且为 "1"、cameraIndex 为 0 且为 "2" 时返回 true
        if ("0".equals(beanAR.data.usage_scenario.front_rear.virtual_bg)) {
            return true;
        } else if ((cameraIndex == 1 && "1".equals(beanAR.data.usage_scenario.front_rear.virtual_bg))) {
            return true;
        } else if ((cameraIndex == 0 && "2".equals(beanAR.data.usage_scenario.front_rear.virtual_bg))) {
            return true;
        } else if ("3".equals(beanAR.data.usage_scenario.front_rear.virtual_bg)) {
            return false;
        }
        return false;
    }

    /**
     * 色值转rgb
     */
    public static float[] toHexFromColor(String color) {
        // Expects "#RRGGBB": the first character is skipped and anything after seven characters is
        // ignored. Shorter input throws StringIndexOutOfBoundsException, and non-hex digits throw
        // NumberFormatException. Example: "#FF8000" gives {1.0, 0.502, 0.0}.
        String codeR = color.substring(1, 3);
        String codeG = color.substring(3, 5);
        String codeB = color.substring(5, 7);
        float f = 255.0f;
        return new float[]{(float) Integer.parseInt(codeR, 16) / f, (float) Integer.parseInt(codeG, 16) / f,
                (float) Integer.parseInt(codeB, 16) / f};

    }

    /**
     * Returns {dir, infoFlip}, and only camera 1 is adjusted. For that camera an odd dir is XORed
     * with 2, which swaps 1 and 3. Phones in the flip list then add 2 modulo 4 and set infoFlip to
     * 2. Example: dir 1 becomes 3, then 1 with infoFlip 2 on a listed phone. Other cameras get the
     * raw direction and 0.
     */
    public static int[] calculateDir(int mCurrentCameraId) {
        int dir = Accelerometer.getDirection();
        int infoFlip = 0;
        if (mCurrentCameraId == 1) {
            if ((dir & 1) == 1) {
                dir = dir ^ 2;
            }
            if (PhonePerformTool.isInMobileCameraFlipList()) {
                dir = (dir + 2) % 4;
                infoFlip = 2;
            } else {
                dir = dir % 4;
            }
        }
        return new int[]{dir, infoFlip};
    }

    // 方向 1、3 旋转 180 度，其余不变
    public static int tangyuanDir(int dir) {
        return dir == 1 || dir == 3 ? (dir + 2) % 4 : dir;
    }

    public static boolean validateActivity(BaseActivity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.mDestroyed || activity.isFinishing()) {
            return false;
        }
        return true;
    }


}
