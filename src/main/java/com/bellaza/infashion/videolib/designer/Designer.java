package com.bellaza.infashion.videolib.designer;

/**
 * Java side of the native renderer used when encoding video: draws a texture into the current
 * GL surface.
 */
public class Designer {

    static {
        System.loadLibrary("designer");
    }

    public static native void rdrProcess(int type, int texId, float rotation, int flip, int blend, int alpha);
}
