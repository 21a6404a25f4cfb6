/*
 * Reports whether external storage is mounted with read and write access, the state Environment
 * calls MEDIA_MOUNTED.
 */
package com.bellaza.im.utils;

import android.os.Environment;

public class CommonUtils {

    /**
     * 检测Sdcard是否存在
     */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
