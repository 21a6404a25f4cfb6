/*
 * Static bindings into the native "Illuminate" library. create returns a long handle, and every
 * other method takes that handle as its first argument, so create must be called before any of
 * them.
 */
package com.bellaza.infashion.jni.illuminate;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;

public class IlluminateJni {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once, when the class is first initialized, so the native methods are bound before
        // any call; if the library cannot be found, loadLibrary throws UnsatisfiedLinkError and
        // the class fails to initialize.
        System.loadLibrary("Illuminate");
    }

    public static native long create();

    public static native void release(long lightbuilder);

    public static native void addLayer(long lightbuilder, String type, int orient, float x, float y, float z, int r, int g, int b);

    public static native void buildTexture(long lightbuilder, Bitmap background);

    public static native void setTextureAlpha(long lightbuilder, float alpha);

    public static native void apply(long lightbuilder, Bitmap bmp, int width, int height, float brightness, float saturate);

    public static native void setLightenTexture(long lightbuilder, Bitmap mask);

    public static native void setLightenAlpha(long lightbuilder, float alpha);

    public static native void addCntlPoint(long lightbuilder, int x, int y, int r);

    public static native void setLightenParam(long lightbuilder, int r, float g, float b, float param);
}
