/*
 * Sends messages to android.util.Log under the fixed tag "ServiceManager", one method per level;
 * each writes only while the public static enable flag is true, and that flag starts false.
 */
package com.bellaza.service;

import android.util.Log;

public class ServiceLog {
    private static String TAG = "ServiceManager";

    //是否输出日志
    public static boolean enable = false;

    public static void v(String msg) {
        if (enable) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (enable) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (enable) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (enable) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (enable) {
            Log.e(TAG, msg);
        }
    }
}
