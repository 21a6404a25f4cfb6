/*
 * Declares native entry points for image recognition and enhancement, backed by two native
 * libraries loaded at class initialization. The create methods return a long handle, and every
 * other method takes such a handle as its first argument.
 */
package com.bellaza.infashion.geekeye.mobileai;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;

public class INMobileAI4Picasa {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int IN_PA_LOG_LEVEL = 0x0001;                // 设置MobileAI4Picasa日志级别（0无日志，1Error,2Warning，3Info,4debug)
    public static final int IN_PA_HUMAN_RATIO = 0x0002;               // 可见人体与图片长或宽的比例，取值范围0~1 0:没有人脸只有人体  1：只有人脸（全画幅人脸），默认值0
    static {
        // Prestissimo is loaded first. If either load throws, the UnsatisfiedLinkError escapes
        // class initialization and later uses of the class fail with NoClassDefFoundError.
        System.loadLibrary("Prestissimo");
        System.loadLibrary("GeekeyeMobileAI4Picasa");
    }
    public native long createImageEnhanceInstance(String moduleModelDir, int modelType);
    public native float[] faceRecognizeActionBitmap(long handle, Bitmap bitmap);
    public native float[] humanRecognizeActionBitmap(long handle,Bitmap bitmap);
    public native float[] sceneRecognizeActionBitmap(long handle,Bitmap bitmap, int orientation);
    public native long createImageRecognizeInstance(String moduleModelDir, int modelType);
    public native int imageEnhanceActionBitmap(long handle, Bitmap bitmap);
    public native float[] imageRecognizeActionBitmap(long handle, Bitmap bitmap,int imageWidth,int imageHeight);
    public native float[] packageActionBitmap(long handle, Bitmap bitmap, float[] humanAction, float[] sceneAction, float[] faceAction, int imageWidth, int imageHeight);
    /**
     * key matches the IN_PA_* constants above and value is a float, so a log level is passed as,
     * for example, 3.0f.
     */
    public native int setPicasaParams( long handle,  int key, float value);
    public native void destoryImageRecognizeInstance(long handle);
    public native void destoryImageEnhanceInstance(long handle);
}
