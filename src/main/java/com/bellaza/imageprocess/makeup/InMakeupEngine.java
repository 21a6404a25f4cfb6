/*
 * Declares the Java entry points into a native image library that is loaded once when the class
 * initializes. Each method takes one or two Bitmaps plus integer, boolean or array parameters and
 * returns an int from native code. The _s variants take a single bitmap with no separate
 * destination.
 */
package com.bellaza.imageprocess.makeup;

import android.graphics.Bitmap;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;

public class InMakeupEngine {
    public static ChangeQuickRedirect changeQuickRedirect;

    //亮度调节
    public static native int native_In_Base_BrightAdjust(Bitmap srcBitmap, Bitmap dstBitmap, int intensity);

    //亮度调节
    public static native int native_In_Base_BrightAdjust_s(Bitmap bitmap, int intensity);

    //对比度调节
    public static native int native_In_Base_ContrastAdjust(Bitmap srcBitmap, Bitmap dstBitmap, int intensity);

    //对比度调节
    public static native int native_In_Base_ContrastAdjust_s(Bitmap bitmap, int intensity);

    //色温调节
    public static native int native_In_Base_ColorTemperature(Bitmap srcBitmap, Bitmap dstBitmap, int intensity);

    //色温调节
    public static native int native_In_Base_ColorTemperature_s(Bitmap bitmap, int intensity);

    public static native int native_In_Makeup_BeautyBackground(Bitmap srcBitmap, Bitmap dstBitmap, int blurRadius, int blurScales);

    //人脸变形
    public static native int native_In_Makeup_Facewarpping(Bitmap srcBitmap, Bitmap dstBitmap, int[] srcpoints, int[] tarpoints, int rotatenum, int flipnum, boolean eyemode, int strength);

    public static native int native_In_Makeup_StickerFilter(Bitmap srcBitmap, Bitmap dstBitmap, int[] con, int[] filter);

    public static native int native_In_Makeup_MapFilter(Bitmap srcBitmap, Bitmap dstBitmap, int model);

    public static native int native_In_Makeup_CartoonFilter(Bitmap srcBitmap, int intensity, int alphaRatio, int levels);

    public static native int native_In_Makeup_GenerateModel(Bitmap srcBitmap, Bitmap dstBitmap, int blurRadius, int dilateRadius, int thresh);

    static {
        // Runs on first use of the class, so any native method call first loads the library. If
        // the library cannot be found, class initialization fails with UnsatisfiedLinkError and
        // none of the methods here can be called.
        System.loadLibrary("InMakeupEngine");
        Log.d("loadlibrary", "load photoengine done!");
    }
}
