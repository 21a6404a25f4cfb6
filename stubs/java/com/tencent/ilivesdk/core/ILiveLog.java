// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.core.ILiveLog): SDK log level switch.
package com.tencent.ilivesdk.core;

import android.util.Log;

public class ILiveLog {
    public enum TILVBLogLevel {
        OFF, ERROR, WARN, INFO, DEBUG
    }

    private static TILVBLogLevel level = TILVBLogLevel.INFO;

    public static void setLogLevel(TILVBLogLevel logLevel) {
        level = logLevel;
    }

    public static TILVBLogLevel getLogLevel() {
        return level;
    }

    static void d(String tag, String msg) {
        if (level.ordinal() >= TILVBLogLevel.DEBUG.ordinal()) {
            Log.d(tag, msg);
        }
    }
}
