/*
 * Keeps one shared static point that any caller can set and read.
 */
package com.bellaza.lib.in.delegate.util;

import android.graphics.Point;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 崩溃发生时点位置
 */
public class CrashLogEventPoint {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static Point crashPoint = new Point();


    public static void setCrashPoint(int x,int y) {

        crashPoint.x = x;
        crashPoint.y = y;
    }

    /**
     * Returns the shared Point itself, so later setCrashPoint calls change what earlier callers
     * hold.
     */
    public static Point getCrashPoint() {

        return crashPoint;
    }
}
