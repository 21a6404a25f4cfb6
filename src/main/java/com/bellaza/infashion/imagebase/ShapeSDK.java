/*
 * Declares native shape detection over image bytes given with width, height and stride, plus a
 * detector driven through a long[] array passed to its init, per-frame and release calls. The
 * libraries load in the constructor, so an instance must exist before any static method is called.
 */
package com.bellaza.infashion.imagebase;

import com.meituan.robust.ChangeQuickRedirect;

public class ShapeSDK {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ShapeSDK() {
        // gnustl_shared, the shared GNU C++ runtime, is loaded ahead of ShapeSDK.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("ShapeSDK");
    }
	
	public static native int DetectCircles(float[] params1, int[] params2, byte[] data, int w, int h, int stride);
	public static native int DetectEllipse(float[] params1, int[] params2, byte[] data, int w, int h, int stride);
	public static native int DetectRectangles(int[] params1, int[] params2, byte[] data, int w, int h, int stride);
	public static native int DetectSmoothArea(byte[] data, int[] params2, byte[] mask, int w, int h, int imgStride, int maskStride);
	public static native int EdgeDetect(byte[] data, int w, int h, int stride);

    public static native void AppleDetectorInit(String sTrainedDataPath, long[] detector);
    public static native int AppleDetectorRelease(long[] detector);
    public static native int AppleDetectorEveryFrame(float[] points, int[] params2, byte[] data, int w, int h, int imgStride, long[] detector, float fscalex);
}
