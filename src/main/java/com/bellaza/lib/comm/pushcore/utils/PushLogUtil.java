/*
 * Wraps android.util.Log behind a static debug switch that PushServiceManager.setDebug controls.
 * Empty messages are dropped, and an empty tag is replaced with "PushLogUtil".
 */
package com.bellaza.lib.comm.pushcore.utils;

import android.text.TextUtils;
import android.util.Log;

public class PushLogUtil {
    /**
     * Starts enabled, so every level logs until setDebug(false) is called.
     */
    private static boolean debugEnabled = true;//是否开启调试模式，默认开启，由外部控制

    public static void setDebug(boolean debug) {
        debugEnabled = debug;
    }

    public static void logd(String tag, String msg) {
        if (debugEnabled && !TextUtils.isEmpty(msg)) {
            if (!TextUtils.isEmpty(tag)) {
                Log.d(tag, msg);
            } else {
                Log.d("PushLogUtil", msg);
            }
        }
    }

    public static void logw(String tag, String msg) {
        if (debugEnabled && !TextUtils.isEmpty(msg)) {
            if (!TextUtils.isEmpty(tag)) {
                Log.w(tag, msg);
            } else {
                Log.w("PushLogUtil", msg);
            }
        }
    }

    /**
     * Error logs are gated by the same flag, so with debug off even the client-id timing and
     * missing push_id messages are not written.
     */
    public static void loge(String tag, String msg) {
        if (debugEnabled && !TextUtils.isEmpty(msg)) {
            if (!TextUtils.isEmpty(tag)) {
                Log.e(tag, msg);
            } else {
                Log.e("PushLogUtil", msg);
            }
        }
    }
}
