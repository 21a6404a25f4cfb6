package com.bellaza.infashion.videolib;

/**
 * Java side of the native 68-landmark face tracker.
 */
public class InFaceSDK {

    static {
        System.loadLibrary("InFaceSDK");
    }

    /**
     * Loads the detector and tracker models; returns 0 on success.
     */
    public native int loadTracker(String detectDataFile, String trackDataFile);

    /**
     * Tracks the faces of one frame; returns null when the tracker finds nothing.
     */
    public native InFaceResult trackFaces(byte[] data, int width, int height, int stride, int format, int orientation, int type);

    public native void releaseTracker();
}
