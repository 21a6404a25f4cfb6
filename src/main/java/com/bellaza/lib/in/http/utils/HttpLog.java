package com.bellaza.lib.in.http.utils;

import android.util.Log;

import com.bellaza.infashion.lib.http.HttpInitializer;

/**
 * Wraps Android logging so that each level writes only while mNeedLog is true.
 */
public class HttpLog {
    /**
     * Copied once from HttpInitializer.sDebug when this class loads, so later changes to sDebug
     * are not seen. The field is public and can be set directly instead.
     */
    public static boolean mNeedLog = HttpInitializer.sDebug;

    public static void v(String tag, String msg) {
        if(mNeedLog) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if(mNeedLog) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if(mNeedLog) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if(mNeedLog) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if(mNeedLog) {
            Log.e(tag, msg);
        }
    }
}
