/*
 * Logs the wall-clock milliseconds between start and each later end, using one static start time
 * shared by all callers.
 */
package com.bellaza.lib.in.delegate.util;

import com.bellaza.infashion.lib.util.LogUtil;

public class TimeMonitor {
    private static long startTime;

    public static void start() {
        startTime = System.currentTimeMillis();
    }

    public static void end(String name) {
        long endTime = System.currentTimeMillis();
        // Nothing is logged before the first start; end does not reset the start time, so repeated
        // ends all measure from that same start.
        if (startTime > 0) {
            LogUtil.d("mytest", String.format("%s:%dms", name, endTime - startTime));
        }
    }

    public static void end() {
        end("");
    }
}
