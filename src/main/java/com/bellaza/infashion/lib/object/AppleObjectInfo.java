/*
 * Describes one detected object as an axis-aligned box (x, y, width, height) and maps it into a
 * rotated preview frame. The getters report the box as a Rect, a size pair, a single center point
 * and a fixed orientation. calcAdjust swaps width and height and moves the box according to the
 * camera id and model type, filling the adjusted fields that the getAdjust* methods return. Call
 * calcAdjust before getAdjustRect, because that Rect is built once and then cached.
 */
package com.bellaza.infashion.lib.object;

import android.graphics.PointF;
import android.graphics.Rect;

import com.bellaza.infashion.lib.object.ObjectInterface.ObjectInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppleObjectInfo implements ObjectInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    private float x, y, width, height;
    /**
     * Each call to getSize overwrites this array and returns it, so every caller gets the same
     * instance.
     */
    private float[] size = {0, 0};
    private PointF[] points = new PointF[1];
    /**
     * Never written by this class, so getOrientation always returns 90, 0, 0.
     */
    private float[] orientation = {90, 0, 0};
    private float mAdjustX, mAdjustY;
    private float[] mAdjustSize = {0, 0};
    private PointF[] mAdjusPoints = new PointF[1];
    /**
     * Never written here, so getAdjustOrientation always returns 90, 0, 0.
     */
    private float[] mAdjustOrientation = {90, 0, 0};
    private int mPreviewWidth, mPreviewHeight, mCameraId, mMobelType;

    public AppleObjectInfo(int previewWidth, int previewHeight, int cameraId, int modelType) {
        mPreviewWidth = previewWidth;
        mPreviewHeight = previewHeight;
        mCameraId = cameraId;
        mMobelType = modelType;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    private Rect rect;
    @Override
    public Rect getRect() {
        // When PatchProxy reports a redirect for this method, its result is returned in place of
        // the body below.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10661, new Class[0], Rect.class)){
           return (Rect)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10661, new Class[0], Rect.class);
        }
        // The Rect is built on the first call only, so a later setX, setY, setWidth or setHeight
        // does not change the returned Rect.
        if(rect == null){
            rect = new Rect((int)x,(int)y,(int)(x+width),(int)(y+height));
        }
        return rect;
    }

    @Override
    public float[] getSize() {
        size[0] = width;
        size[1] = height;
        return size;
    }

    @Override
    public PointF[] getPoints() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10662, new Class[0], PointF[].class)){
            return (PointF[])PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10662, new Class[0], PointF[].class);
        }
        // Replaces the single entry with a new center each call, for example x=10, width=20 gives
        // a center x of 20.
        points[0] = new PointF(x + width * 0.5f, y + height * 0.5f);
        return points;
    }

    @Override
    public float[] getOrientation() {
        return orientation;
    }

    @Override
    public void calcAdjust() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10663, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10663, new Class[0], void.class);
            return;
        }
        // The adjusted box is the original turned a quarter turn, so its width is the original
        // height and its height is the original width.
        mAdjustSize[0] = height;
        mAdjustSize[1] = width;
        float halfW = width * 0.5f;
        float halfH = height * 0.5f;
        float centerX = x + halfW, centerY = y + halfH;
        if (mCameraId == 0) {
            // Mirrors along the preview height and transposes: with previewHeight 480, y=100 and
            // height=40, centerY=120 and halfH=20, so mAdjustX=480-120-20=340, which equals
            // previewHeight-(y+height).
            mAdjustX = mPreviewHeight - centerY - halfH;
            mAdjustY = x;
            mAdjusPoints[0] = new PointF(mPreviewHeight - centerY, centerX);
        } else {
            if (2 == mMobelType) {
                // Model type 2 on a non-zero camera is a plain transpose with no mirroring.
                mAdjustX = y;
                mAdjustY = x;
                mAdjusPoints[0] = new PointF(centerY, centerX);
            } else {
                // Every other model on a non-zero camera mirrors both axes, against previewHeight
                // and previewWidth, after the transpose.
                mAdjustX = mPreviewHeight - centerY - halfH;
                mAdjustY = mPreviewWidth - centerX - halfW;
                mAdjusPoints[0] = new PointF(mPreviewHeight - centerY, mPreviewWidth - centerX);
            }
        }
    }

    private Rect mAdjustRect;
    @Override
    public Rect getAdjustRect() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10664, new Class[0], Rect.class)){
            return (Rect)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10664, new Class[0], Rect.class);
        }
        // This is cached on first use, so values from a later calcAdjust are not seen here; before
        // any calcAdjust the Rect is all zeros.
        if (mAdjustRect == null) {
            mAdjustRect = new Rect((int) mAdjustX, (int) mAdjustY, (int) (mAdjustX + mAdjustSize[0]), (int) (mAdjustY + mAdjustSize[1]));
        }
        return mAdjustRect;
    }

    @Override
    public float[] getAdjustSize() {
        return mAdjustSize;
    }

    @Override
    public PointF[] getAdjustPoints() {
        return mAdjusPoints;
    }

    @Override
    public float[] getAdjustOrientation() {
        return mAdjustOrientation;
    }
}
