/*
 * Abstract face-landmark model: subclasses supply detection from an RGBA bitmap or video frame
 * bytes, per-face rectangles, points and rotation angles, and the beauty and face-slimming warps,
 * while this base class holds only the paster array. The one concrete setter first asks PatchProxy
 * whether a patch installed on changeQuickRedirect handles the call; if so, the call is dispatched
 * there and the body is skipped.
 */
package com.bellaza.infashion.lib.face;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class FaceInfo {

    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    public static final double PI = 3.141592653589793;

    /**
     * Static, so one patch hook is shared by every instance of every FaceInfo subclass.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //装饰相关的参数
    private int[] mPasterArray;

    /**
     *
     * 获取美型和瘦脸的范围
     */
    public abstract void adjustFacesPoints();

    /**
     * 美型和瘦脸
     */
    public abstract void beauty(Bitmap outBitmap, int level);

    public abstract void beautyForVideo(byte[] img, int w, int h, int view_w, boolean isNeedBigEye, int level,
            int orientation, int workType);

    public abstract int getCount();

    /**
     *
     * 脸部数据的拷贝
     *
     * @return FaceInfo
     */
    public abstract FaceInfo faceResClone();

    public abstract Rect[] getFaceRects();

    public abstract Point[] getFaceInfo(int i);

    public abstract Point[][] getAllPoints();

    public abstract Point[][] getGeneralPoint(int presetType);

    public abstract Point[] getAdjustFaceInfo(int presetType);

    public abstract Point[][] getAdjustGeneralPoint(int presetType);

    public abstract Ellipse[] getEllipse();

    /**
     *
     * 获取用于构建椭圆的点，点的索引见FaceLocations
     *
     * @return Point[][]
     *
     */
    public abstract Point[][] getPointsForEllipse();

    /**
     *
     * 获取蒙板的所有点位置，点的索引见FaceLocations
     *
     * @return float[]
     *
     */
    public abstract float[] getPointsForMask(float scaleW, float scaleH);

    public abstract float[] getPointsForWarpAffine(int presetType);

    /**
     *
     * 点的索引见FaceLocations
     *
     * @return float[]
     *
     */
    public abstract float[] getPointsForConvexHull(int presetType);

    public abstract float[] getPointsForCheek(int presetType);

    public abstract Rect[] getAdjustFaceRects();

    public abstract int detectFacesForVideo(byte[] data, int w, int actual_w, int previewW, int previewH, int resType);

    public abstract int detectFacesForRGBA(Bitmap bmp, int resType);

    public abstract void fixRect();

    public abstract float[][] getFaceRotateAngles();

    public abstract float[][] getAdjustFaceRotateAngles();

    public abstract float[][] getFaceRotateAnglesByNose();

    public abstract float[][] getAdjustFaceRotateAnglesByNose();

    public abstract int initFaceInfo();

    public abstract void uninitFaceInfo();

    public abstract void clearInfo();

    public abstract void doScale(float f);

    public abstract void setInvokeMode(int mode);

    public abstract void setArcSoftMode(int inputImageFormat, int width, boolean isPrivewMode);

    public abstract void setPreviewSize(int surfaceWidth, int surfaceHeight, int previewWidth, int previewHeight);

    /**
     * Stores the caller's array itself rather than a copy, then clamps each negative entry to 0 in
     * place, so the caller sees the change too: {3, -1, 5} becomes {3, 0, 5}. The array must not
     * be null, because its length is read right after it is stored.
     */
    public void setPasterArray(int[] array) {
        if (PatchProxy.isSupport(new Object[] { array }, this, changeQuickRedirect, false, 10004,
                new Class[] { int[].class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { array }, this, changeQuickRedirect, false, 10004,
                    new Class[] { int[].class }, Void.TYPE);
            return;
        }
        mPasterArray = array;
        Log.i("DNA", "setPasterArray: " + mPasterArray.length);
        for (int i = 0; i < mPasterArray.length; i++) {

            // Only negatives are rewritten; zero and positive values are kept and logged
            // unchanged.
            if (mPasterArray[i] < 0) {
                mPasterArray[i] = 0;
            }
            Log.i("DNA", "setPasterArray[" + i + "]: " + mPasterArray[i]);
        }
    }

    /**
     * Returns the stored reference, which is null until setPasterArray has run, so writing through
     * it changes this object's state.
     */
    public int[] getPasterArray() {
        return mPasterArray;
    }

}
