/*
 * Turns SenseTime tracker results into the FaceInfo shape. A detect call replaces the stored face
 * array, and every getter then reads that array. Boxes and points are multiplied by the factor set
 * with doScale before they are returned. Video frames go NV21 to JPEG to Bitmap and then through
 * the bitmap path. Adjust, fix and mode calls do nothing here, so the Adjust and ByNose getters
 * return the same data as the plain ones.
 */
package com.bellaza.infashion.lib.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.sensetime.cv.faceapi.CvFace;
import com.sensetime.cv.faceapi.CvFaceTrack;

import java.io.ByteArrayOutputStream;

/**
 * FaceInfo backed by the SenseTime tracker (CvFaceTrack). Each face has its box and the landmark
 * points the tracker gives (x,y pairs). This backend does no beauty work; beauty goes through
 * ArcSoft.
 */
public class SenseTimeInfo extends FaceInfo {

    private final Context mContext;
    private final CvFaceTrack mTracker = new CvFaceTrack();
    /**
     * Kept as an empty array rather than null, so with no faces every getter loops zero times and
     * returns empty results.
     */
    private CvFace[] mFaces = new CvFace[0];
    /**
     * Factor applied to all output coordinates; after doScale(2) a box left edge of 10 is returned
     * as 20. Detect calls leave it unchanged.
     */
    private float mScale = 1f;

    public SenseTimeInfo(Context context) {
        mContext = context;
    }

    @Override
    public int detectFacesForRGBA(Bitmap bmp, int resType) {
        // A null or recycled bitmap clears the previous result instead of leaving stale faces.
        if (bmp == null || bmp.isRecycled()) {
            mFaces = new CvFace[0];
            return 0;
        }
        mFaces = mTracker.track(bmp, resType);
        return mFaces.length;
    }

    /**
     * data is an NV21 preview frame of w x actual_w (width x height); previewW is the row stride.
     */
    @Override
    public int detectFacesForVideo(byte[] data, int w, int actual_w, int previewW, int previewH, int resType) {
        if (data == null || w <= 0 || actual_w <= 0) {
            mFaces = new CvFace[0];
            return 0;
        }
        try {
            // Per the YuvImage arguments the frame is w wide and actual_w tall; previewW is not
            // read.
            YuvImage yuv = new YuvImage(data, ImageFormat.NV21, w, actual_w, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole frame is compressed at JPEG quality 80 and decoded again, which yields a
            // Bitmap for the tracker.
            yuv.compressToJpeg(new Rect(0, 0, w, actual_w), 80, out);
            byte[] jpeg = out.toByteArray();
            Bitmap frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            // previewH goes through as the resType argument. A failed decode gives null, which the
            // bitmap path treats as no faces.
            int count = detectFacesForRGBA(frame, previewH);
            if (frame != null) {
                frame.recycle();
            }
            return count;
        } catch (RuntimeException e) {
            mFaces = new CvFace[0];
            return 0;
        }
    }

    @Override
    public int getCount() {
        return mFaces.length;
    }

    @Override
    public Rect[] getFaceRects() {
        Rect[] rects = new Rect[mFaces.length];
        for (int i = 0; i < mFaces.length; i++) {
            Rect r = mFaces[i].getRect();
            // Each edge is scaled and then truncated to int.
            rects[i] = new Rect((int) (r.left * mScale), (int) (r.top * mScale), (int) (r.right * mScale), (int) (r.bottom * mScale));
        }
        return rects;
    }

    @Override
    public Rect[] getAdjustFaceRects() {
        return getFaceRects();
    }

    @Override
    public Point[] getFaceInfo(int i) {
        // An index out of range, or a face without points, gives an empty array.
        if (i < 0 || i >= mFaces.length || mFaces[i].points_array == null) {
            return new Point[0];
        }
        float[] p = mFaces[i].points_array;
        // points_array holds x,y pairs, so n values give n/2 points; an odd last value is dropped.
        Point[] points = new Point[p.length / 2];
        for (int k = 0; k < points.length; k++) {
            points[k] = new Point((int) (p[2 * k] * mScale), (int) (p[2 * k + 1] * mScale));
        }
        return points;
    }

    @Override
    public Point[][] getAllPoints() {
        Point[][] all = new Point[mFaces.length][];
        for (int i = 0; i < mFaces.length; i++) {
            all[i] = getFaceInfo(i);
        }
        return all;
    }

    @Override
    public Point[][] getGeneralPoint(int presetType) {
        return getAllPoints();
    }

    @Override
    public Point[] getAdjustFaceInfo(int presetType) {
        // Only the first face is returned.
        return mFaces.length > 0 ? getFaceInfo(0) : new Point[0];
    }

    @Override
    public Point[][] getAdjustGeneralPoint(int presetType) {
        return getAllPoints();
    }

    /**
     * One ellipse per face, fitted to its box.
     */
    @Override
    public Ellipse[] getEllipse() {
        Rect[] rects = getFaceRects();
        Ellipse[] ellipses = new Ellipse[rects.length];
        for (int i = 0; i < rects.length; i++) {
            Rect r = rects[i];
            float h = r.height() / 2f;
            float w = r.width() / 2f;
            // The larger half-side is passed first and the angle is 90 when the box is at least as
            // tall as it is wide; a 100-wide, 140-tall box gives (cx, cy, 70, 50, 90).
            ellipses[i] = new Ellipse(r.exactCenterX(), r.exactCenterY(), Math.max(h, w), Math.min(h, w), h >= w ? 90f : 0f);
        }
        return ellipses;
    }

    @Override
    public Point[][] getPointsForEllipse() {
        return getAllPoints();
    }

    @Override
    public float[] getPointsForMask(float scaleW, float scaleH) {
        return flatPoints(scaleW, scaleH);
    }

    @Override
    public float[] getPointsForWarpAffine(int presetType) {
        return flatPoints(1f, 1f);
    }

    @Override
    public float[] getPointsForConvexHull(int presetType) {
        return flatPoints(1f, 1f);
    }

    @Override
    public float[] getPointsForCheek(int presetType) {
        return flatPoints(1f, 1f);
    }

    /**
     * Uses only the first face and keeps its x,y layout; p = [10, 20] with mScale 2, scaleW 0.5
     * and scaleH 1 gives [10, 40]. With an odd length the last slot stays 0.
     */
    private float[] flatPoints(float scaleW, float scaleH) {
        if (mFaces.length == 0 || mFaces[0].points_array == null) {
            return new float[0];
        }
        float[] p = mFaces[0].points_array;
        float[] out = new float[p.length];
        for (int k = 0; k + 1 < p.length; k += 2) {
            out[k] = p[k] * mScale * scaleW;
            out[k + 1] = p[k + 1] * mScale * scaleH;
        }
        return out;
    }

    /**
     * Roll angle of each face from its two eye points, in degrees; yaw and pitch are 0.
     */
    @Override
    public float[][] getFaceRotateAngles() {
        // Each row is {0, 0, roll}; faces with fewer than four point values keep roll 0.
        float[][] angles = new float[mFaces.length][3];
        for (int i = 0; i < mFaces.length; i++) {
            float[] p = mFaces[i].points_array;
            if (p != null && p.length >= 4) {
                // Uses the first two points; (0,0) and (10,10) give atan2(10, 10) = 45 degrees.
                angles[i][2] = (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
            }
        }
        return angles;
    }

    @Override
    public float[][] getAdjustFaceRotateAngles() {
        return getFaceRotateAngles();
    }

    @Override
    public float[][] getFaceRotateAnglesByNose() {
        return getFaceRotateAngles();
    }

    @Override
    public float[][] getAdjustFaceRotateAnglesByNose() {
        return getFaceRotateAngles();
    }

    @Override
    public FaceInfo faceResClone() {
        SenseTimeInfo clone = new SenseTimeInfo(mContext);
        // Cloning the array copies it shallowly, so the clone shares the same CvFace objects but
        // can be cleared or re-detected on its own.
        clone.mFaces = mFaces.clone();
        clone.mScale = mScale;
        return clone;
    }

    /**
     * Points and boxes are used as the tracker gives them; neither call changes them.
     */
    @Override
    public void adjustFacesPoints() {
    }

    @Override
    public void fixRect() {
    }

    @Override
    public void doScale(float f) {
        mScale = f;
    }

    @Override
    public int initFaceInfo() {
        // Reports 0 without doing any setup; the tracker is created with the object.
        return 0;
    }

    @Override
    public void uninitFaceInfo() {
        // Clears the faces but keeps mScale, as clearInfo does too.
        mFaces = new CvFace[0];
    }

    @Override
    public void clearInfo() {
        mFaces = new CvFace[0];
    }

    @Override
    public void beauty(Bitmap outBitmap, int level) {
    }

    @Override
    public void beautyForVideo(byte[] img, int w, int h, int view_w, boolean isNeedBigEye, int level, int orientation, int workType) {
    }

    @Override
    public void setInvokeMode(int mode) {
    }

    @Override
    public void setArcSoftMode(int inputImageFormat, int width, boolean isPrivewMode) {
    }

    @Override
    public void setPreviewSize(int surfaceWidth, int surfaceHeight, int previewWidth, int previewHeight) {
    }
}
