/*
 * Lazily creates and caches one Handler bound to the main looper, so callers can post work onto
 * the UI thread.
 */
package com.bellaza.lib.in.http.utils;

import android.os.Handler;
import android.os.Looper;

public class GlobalDispatchHandler {
    private static Handler mainHandler;

    public static Handler getGlobalDispatchHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
