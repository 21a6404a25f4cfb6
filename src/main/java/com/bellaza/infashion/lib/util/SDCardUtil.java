/*
 * True only when external storage reports the mounted, read-write state.
 */
package com.bellaza.infashion.lib.util;

import android.os.Environment;

/**
 * 外部存储状态
 */
public class SDCardUtil {

    public static boolean isSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
