/*
 * Declares static native face-search calls backed by the face_validator library.
 */
package com.bellaza.infashion.imagebase;

import com.meituan.robust.ChangeQuickRedirect;

public class FaceValidator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FaceValidator() {
        // Loading happens only here, so construct a FaceValidator before calling any static native
        // method, or the call throws UnsatisfiedLinkError.
        System.loadLibrary("face_validator");
    }

    /**
     * 初始化参数
     */
    public static native int initSystem(int w, int h);

    /**
     * face search
     */
    public static native int searchFace(byte[] data, int w, int h, int stride, float point[], int num);

    /**
     * release data
     */
    public static native void releaseData();
}
