package com.bellaza.infashion.common.storage.tools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String helpers of the storage and log classes.
 */
public class StringTools {

    /**
     * Formats a time in milliseconds as "yyyy-MM-dd HH:mm:ss.SSS" in the local time zone.
     */
    public static String formatMillisecondToDateString(long millisecond) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        return format.format(new Date(millisecond));
    }

    /**
     * The folder part of a file path, e.g. "/sdcard/in" for "/sdcard/in/log.txt"; null when the
     * path is empty or has no folder part.
     */
    public static String getFileParentPath(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return null;
        }
        return new File(filePath).getParent();
    }
}
