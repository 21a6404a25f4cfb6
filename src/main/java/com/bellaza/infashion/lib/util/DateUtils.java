/*
 * Formats dates with SimpleDateFormat in the default locale, creating a new formatter on each call
 * so no formatter is shared between threads.
 */
package com.bellaza.infashion.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtils {

    /**
     * 当前时间 yyyyMMddHHmmss，用作文件名
     */
    public static String getCurrentYearMonthDHMS() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static String getFormatDateTime(Date date, String format) {
        if (date == null) {
            return "";
        }
        // An invalid format pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }
}
