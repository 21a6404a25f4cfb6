/*
 * Formats epoch-millisecond timestamps as day or hour strings in the device's default time zone
 * and compares them with the current time. Day comparison formats both instants as yyyy-MM-dd text
 * and compares the strings, so it follows local midnight rather than a 24-hour window. Each helper
 * builds a new SimpleDateFormat per call instead of sharing one instance.
 */
package com.bellaza.infashion.lib.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DateUtil() {
    }

    public static boolean isTimeToday(long timeStamp) {
        if(PatchProxy.isSupport(new Object[]{Long.valueOf(timeStamp)}, (Object) null, changeQuickRedirect, true, 12332, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Long.valueOf(timeStamp)}, (Object) null, changeQuickRedirect, true, 12332, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        } else {
            long lastTime = System.currentTimeMillis();
            String dayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeStamp));
            String lastTimeStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(lastTime));
            // Equal strings mean the same local date. For example, 23:59 yesterday and 00:01 today
            // are two minutes apart but give different strings, so the result is false.
            return dayStr.equals(lastTimeStr);
        }
    }

    /**
     * Both bounds are inclusive. If start is greater than end, no timestamp qualifies.
     */
    public static boolean isTimeInside(long start, long end, long timeStamp) {
        return timeStamp <= end && timeStamp >= start;
    }

    public static String getNowHour() {
        if(PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 12333, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 12333, new Class[0], String.class);
        } else {
            long nowTime = System.currentTimeMillis();
            // HH is the two-digit 24-hour field, so 9 a.m. returns "09" and 9 p.m. returns "21".
            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            String hourStr = sdf.format(new Date(nowTime));
            return hourStr;
        }
    }

    /**
     * Produces the same yyyy-MM-dd text that isTimeToday builds inline.
     */
    private static String Stamp2Day(long timeStamp) {
        if(PatchProxy.isSupport(new Object[]{Long.valueOf(timeStamp)}, (Object) null, changeQuickRedirect, true, 12334, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{Long.valueOf(timeStamp)}, (Object) null, changeQuickRedirect, true, 12334, new Class[]{Long.TYPE}, String.class);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dayStr = sdf.format(new Date(timeStamp));
            return dayStr;
        }
    }

    private static String Day2Stamp(String dayTime) {
        if(PatchProxy.isSupport(new Object[]{dayTime}, (Object) null, changeQuickRedirect, true, 12335, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{dayTime}, (Object) null, changeQuickRedirect, true, 12335, new Class[]{String.class}, String.class);
        } else {
            // The input must include a time part; a bare yyyy-MM-dd value does not match this
            // pattern.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;

            try {
                date = sdf.parse(dayTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The returned text is Date.toString output, not a numeric stamp.
            String time = date.toString();
            return time;
        }
    }
}
