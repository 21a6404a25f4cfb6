/*
 * Declares the native entry points of a frame-to-frame object tracker; the static block loads the
 * ObjectTracker library when the class is first initialized, and one int[] model array is passed
 * to every call for a given tracker, from init through release.
 */
package com.bellaza.infashion.detect;

import com.meituan.robust.ChangeQuickRedirect;

public class ObjectTracker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static native int ObjectTrackerInit(int[] model, boolean isFastMode);

    public static native int ObjectTrackFirstFrame(int[] model, byte[] srcBuffer, int imgWidth, int imgHeight,
                                                   int imgStride, int imgChannels, String imageFormat, int[] roiLocation);

    public static native int ObjectTrackEveryFrame(int[] model, byte[] roiBuffer, int imgWidth, int imgHeight,
                                                   int imgStride, int imgChannels, String imageFormat, int[] roiLocation);

    public static native int ObjectTrackerRelease(int[] model);

    static {
        System.loadLibrary("ObjectTracker");
    }
}
