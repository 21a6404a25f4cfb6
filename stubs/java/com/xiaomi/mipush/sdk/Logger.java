/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry serves.
 * Routes the SDK's log lines to the logger the app sets.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static volatile LoggerInterface sLogger;
    private static volatile boolean sFileLogEnabled = true;

    public static void setLogger(Context context, LoggerInterface logger) {
        sLogger = logger;
    }

    public static void disablePushFileLog(Context context) {
        sFileLogEnabled = false;
    }

    static void log(String content) {
        LoggerInterface logger = sLogger;
        if (logger != null) {
            logger.log(content);
        }
    }
}
