package com.bellaza.infashion.videolib.ar;

import java.nio.ByteBuffer;

/**
 * Java side of the native planar target tracker (logo scanning).
 */
public class InAR {

    static {
        System.loadLibrary("InAR");
    }

    /**
     * Registers the target image at path, of the given size, under name.
     */
    public static native void nativeAddTarget(String path, int width, int height, boolean replace, String name);

    /**
     * Looks for the registered targets in a luma frame; the corners of a found target go to out.
     */
    public static native boolean nativeTrackFrame(ByteBuffer frame, float[] out, int width, int height);
}
