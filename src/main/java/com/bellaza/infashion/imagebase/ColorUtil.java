/*
 * Exposes native green-detection routines over raw image bytes described by width, height and row
 * stride. The static block loads green_detect when the class initializes, before any of them can
 * run.
 */
package com.bellaza.infashion.imagebase;

import com.meituan.robust.ChangeQuickRedirect;

public class ColorUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        System.loadLibrary("green_detect");
    }

    public static native int detectGreen(byte[] data, int w, int h, int stride, int bDouble, int[] params, float[] params2, byte[] mask, int[] params3);

    public static native int detectGreenPoints(byte[] data, int w, int h, int stride, int num, float[] points);

    public static native int detectGreenMask(byte[] data, int w, int h, int stride, byte[] mask);
}
