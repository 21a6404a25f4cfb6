/*
 * Declares the Java face of the simple3D native library, which the static block loads when the
 * class first initializes. The calls fall into groups by the handle they pass. nativeInit returns
 * the long inst that the other native filter calls take, MovieDecode and MovieStartEncode return
 * the long movie for the Movie calls, and BHNewInstance returns the long for the BH calls. The
 * ImageProc and PointProc calls take no handle.
 */
package com.bellaza.infashion.imagefilter.util;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.InputStream;
import java.io.OutputStream;

public class FilterJni {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // If loading fails, the UnsatisfiedLinkError escapes class initialization unchanged, and
        // later uses of the class get NoClassDefFoundError.
        System.loadLibrary("simple3D");
    }

    /**
     * init
     */
    public static native long nativeInit();

    /**
     * set filter chain
     */
    public static native void nativeSetFilterChain(long inst, int[] types, float[] params, int num);

    /**
     * add 1 filter
     */
    public static native void nativeAddWork(long inst, String name, Bitmap[] images, float value);

    /**
     * Takes the same arguments as nativeAddWork plus two strings, vs and fs.
     */
    public static native void nativeAddWorkFromJava(long inst, String name, Bitmap[] images, float value, String vs, String fs);

    /**
     * run
     */
    public static native void nativeRun(long inst, int w, int h, int strideSrc, float[] leftTopPos, float[] rightBottomPos, int type);

    /**
     * run
     */
    public static native void nativeRunPro(long inst, int w, int h, int strideSrc, float[] leftTopPos, float[] rightBottomPos, int type, float[] ext);

    /**
     * release one instance
     */
    public static native void nativeRelease(long inst);

    public static native int nativeGetCurrentIndex(long inst);

    public static native void nativeRunForBitmap(long inst, Bitmap imgSrc, Bitmap imgDst, float[] leftTopPos, float[] rightBottomPos, int[] ids, float[] ext, int bFront);

    /**
     * Takes the same arguments as nativeRunForBitmap, with one more float array, texSrc, at the
     * end.
     */
    public static native void nativeRunForBitmapPro(long inst, Bitmap imgSrc, Bitmap imgDst, float[] leftTopPos, float[] rightBottomPos, int[] ids, float[] ext, int bFront, float[] texSrc);

    public static native void nativeBitmapToYUV(byte[] data, Bitmap imgSrc, int stride);

    public static native void nativeReleaseGLWorks(long inst);

    public static native int nativeStoreBmp(Bitmap imgSrc, String name);

    public static native int nativeRunForBitmapOpt(long inst, Bitmap imgSrr, Bitmap imgDst, int w, int h, int stride, int stride2, int stride3, int[] ids, float[] texSrc, int bFront);

    /**
     * Takes separate source and destination arrays, and passes bFront as a boolean, while the
     * other bFront parameters here are ints.
     */
    public static native void nativeRotate(byte[] dataSrc, byte[] dataDst, int w, int h, boolean bxFilp, boolean byFilp, boolean bFront);

    /**
     * Takes ExtPara holders as an array, so several sets of extras travel in one native call.
     */
    public static native void nativeRunProExt(long inst, int w, int h, int sw, float[] texSrc, float[] pos, int bFront, ExtPara[] extPara);

    public static native void nativeTurnRGBA2Grey(Bitmap in, Bitmap grey);

    public static native void nativeTurnGrey2RGBA(Bitmap in, Bitmap rgba);

    public static native void nativeGreyBitmapMerge(Bitmap in, Bitmap grey);

    public static native void nativeTurnToRGBA(byte[] rgbIn, int w, int h, int frontFlag, int[] rgba);

    /**
     * A compile-time constant, so javac copies its value into callers, and reading it neither
     * initializes this class nor loads the library.
     */
    public static final int YUV420SP = 0;

    /**
     * MovieGetInfo, MovieAddBitmap, MovieRender, MovieEndEncode and MovieRelease each take the
     * long movie returned by MovieDecode or MovieStartEncode.
     */
    public static native int MovieGetInfo(long movie, int[] info);

    public static native int MovieAddBitmap(long movie, Bitmap bitmap, int delay, int flag);

    public static native long MovieDecode(InputStream input, byte[] buffer);

    public static native long MovieStartEncode(Bitmap bitmap, OutputStream output, byte[] buffer, int flag);

    public static native int MovieRelease(long movie);

    public static native int MovieEndEncode(long movie);

    public static native int MovieRender(long movie, Bitmap bitmap, int time, boolean flag);

    /**
     * BHNewInstance returns the long inst that every BH call below takes, including
     * BHReleaseInstance.
     */
    public static native long BHNewInstance();
    public static native int[] BHGetMaskBounderOffsetPoints(long inst, Bitmap img1, int model, int tolerance, int w, int h, int winX, int winY, int winW, int winH);
    public static native void BHReleaseInstance(long inst);
    public static native int BHEclosion(long inst, Bitmap img);
    public static native int BHFillInterval(long inst, Bitmap img);
    public static native int BHCropByMask(long inst, Bitmap imgSrc, Bitmap imgDst, int radius, int flag);
    public static native int BHMeasure(long inst, Bitmap img, int[] params);
    public static native int BHReduceRegion(long inst, Bitmap img);
    public static native int BHAddNewMask(long inst, Bitmap img1, Bitmap img2, int w, int h, int x, int y, int radius);
    public static native int BHSetUpOriginBitmap(long inst, Bitmap img);
    public static native int BHAddNewMaskConnected(long inst, Bitmap img1, Bitmap img2, int w, int h, int x, int y, int radius);
    public static native int BHSkinDetect(long inst, Bitmap img, int uSkinW, int uSkinH);
    /**
     * From here on, calls take Bitmaps or arrays directly with no instance handle. Two of them
     * return new float arrays, and ImageProcGetFilterNames returns one String.
     */
    public static native float[] ImageProcRegistration(Bitmap imgSrc, Bitmap imgDst);
    public static native int ImageProcRunFilter(Bitmap imgSrc, Bitmap imgDst, String mName, float value);
    public static native int ImageProcGetMeanWidth(Bitmap imgSrc, float ratio);
    public static native float[] PointProcOval(float imgInSize[], int face_num);
    public static native void ImageProcMergeBitmap(Bitmap image1, Bitmap image2, Bitmap mask, int a, int b);
    public static native String ImageProcGetFilterNames();
    public static native int ImageProcMorphing(Bitmap image, int width, int height, int op_type, int kernel_type, int kernel_size, int iterations);
}
