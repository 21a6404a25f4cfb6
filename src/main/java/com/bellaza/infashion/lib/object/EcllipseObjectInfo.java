/*
 * Holds an ellipse described by its center, long and short axis lengths, a rotation in radians, a
 * score and the four axis end points, all given through setters. It reports a square of side
 * longAxis centered on the ellipse as its Rect and size. Its points are the center followed by the
 * axis end points, and its orientation is the rotation in degrees. calcAdjust does nothing, and
 * each getAdjust* method returns the same values as its unadjusted counterpart, writing into the
 * same shared fields.
 */
package com.bellaza.infashion.lib.object;

import android.graphics.PointF;
import android.graphics.Rect;

import com.bellaza.infashion.lib.object.ObjectInterface.ObjectInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EcllipseObjectInfo implements ObjectInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * rad is in radians; it has a setter but no getter and is read only through the orientation
     * methods.
     */
    private float centerX, centerY, longAxis, shortAxis, rad;
    private float score;
    private float longAxisDownX, longAxisDownY, longAxisUpX, longAxisUpY;
    private float shortAxisLeftX, shortAxisLeftY, shortAxisRightX, shortAxisRightY;
    private float[] size = {0, 0};
    /**
     * A new five-element array is assigned here on every getPoints or getAdjustPoints call.
     */
    private PointF[] points;
    private float[] orientation = {0, 0, 0};
    /**
     * Equals 1/π, so rad * 180 * REPI converts radians to degrees.
     */
    static final float REPI = 0.31830987F;

    private Rect rect;

    @Override
    public Rect getRect() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10665, new Class[0], Rect.class)){
           return (Rect)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10665, new Class[0], Rect.class);
        }
        // shortAxis is not used, so the box is a square of side longAxis: center (100, 50) with
        // longAxis 40 gives (80, 30, 120, 70). It is cached after the first call.
        if (rect == null) {
            rect = new Rect((int) (centerX - longAxis * 0.5f), (int) (centerY - longAxis * 0.5f), (int) (centerX + longAxis * 0.5f), (int) (centerY + longAxis * 0.5f));
        }
        return rect;
    }

    @Override
    public float[] getSize() {
        // Both entries are longAxis, matching the square from getRect.
        size[0] = longAxis;
        size[1] = longAxis;
        return size;
    }

    @Override
    public PointF[] getPoints() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10666, new Class[0], PointF[].class)){
            return (PointF[])PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10666, new Class[0], PointF[].class);
        }
        // The order is center, long-axis up end, short-axis left end, long-axis down end,
        // short-axis right end.
        points = new PointF[5];
        points[0] = new PointF(centerX, centerY);
        points[1] = new PointF(longAxisUpX, longAxisUpY);
        points[2] = new PointF(shortAxisLeftX, shortAxisLeftY);
        points[3] = new PointF(longAxisDownX, longAxisDownY);
        points[4] = new PointF(shortAxisRightX, shortAxisRightY);
        return points;
    }

    @Override
    public float[] getOrientation() {
        // Rewritten on each call from rad, so rad = π/2 gives 90; entries 1 and 2 stay 0.
        orientation[0] = rad * 180.f * REPI;
        return orientation;
    }

    /**
     * Intentionally empty; the adjusted getters below return unadjusted values.
     */
    @Override
    public void calcAdjust() {
    }

    @Override
    public Rect getAdjustRect() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10667, new Class[0], Rect.class)){
            return (Rect)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10667, new Class[0], Rect.class);
        }
        // Shares the rect cache with getRect, so whichever of the two runs first fixes the Rect
        // for both.
        if (rect == null) {
            rect = new Rect((int) (centerX - longAxis * 0.5f), (int) (centerY - longAxis * 0.5f), (int) (centerX + longAxis * 0.5f), (int) (centerY + longAxis * 0.5f));
        }
        return rect;
    }

    @Override
    public float[] getAdjustSize() {
        // Writes the same size array that getSize returns.
        size[0] = longAxis;
        size[1] = longAxis;
        return size;
    }

    @Override
    public PointF[] getAdjustPoints() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10668, new Class[0], PointF[].class)){
            return (PointF[])PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10668, new Class[0], PointF[].class);
        }
        // Overwrites the same points field as getPoints, giving identical content in a new array.
        points = new PointF[5];
        points[0] = new PointF(centerX, centerY);
        points[1] = new PointF(longAxisUpX, longAxisUpY);
        points[2] = new PointF(shortAxisLeftX, shortAxisLeftY);
        points[3] = new PointF(longAxisDownX, longAxisDownY);
        points[4] = new PointF(shortAxisRightX, shortAxisRightY);
        return points;
    }

    @Override
    public float[] getAdjustOrientation() {
        // Writes the same orientation array that getOrientation returns.
        orientation[0] = rad * 180.f * REPI;
        return orientation;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public float getLongAxis() {
        return longAxis;
    }

    public void setLongAxis(float longAxis) {
        this.longAxis = longAxis;
    }

    public float getShortAxis() {
        return shortAxis;
    }

    public void setShortAxis(float shortAxis) {
        this.shortAxis = shortAxis;
    }

    public void setRad(float rad) {
        this.rad = rad;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getLongAxisDownX() {
        return longAxisDownX;
    }

    public void setLongAxisDownX(float longAxisDownX) {
        this.longAxisDownX = longAxisDownX;
    }

    public float getLongAxisDownY() {
        return longAxisDownY;
    }

    public void setLongAxisDownY(float longAxisDownY) {
        this.longAxisDownY = longAxisDownY;
    }

    public float getLongAxisUpX() {
        return longAxisUpX;
    }

    public void setLongAxisUpX(float longAxisUpX) {
        this.longAxisUpX = longAxisUpX;
    }

    public float getLongAxisUpY() {
        return longAxisUpY;
    }

    public void setLongAxisUpY(float longAxisUpY) {
        this.longAxisUpY = longAxisUpY;
    }

    public float getShortAxisLeftX() {
        return shortAxisLeftX;
    }

    public void setShortAxisLeftX(float shortAxisLeftX) {
        this.shortAxisLeftX = shortAxisLeftX;
    }

    public float getShortAxisLeftY() {
        return shortAxisLeftY;
    }

    public void setShortAxisLeftY(float shortAxisLeftY) {
        this.shortAxisLeftY = shortAxisLeftY;
    }

    public float getShortAxisRightX() {
        return shortAxisRightX;
    }

    public void setShortAxisRightX(float shortAxisRightX) {
        this.shortAxisRightX = shortAxisRightX;
    }

    public float getShortAxisRightY() {
        return shortAxisRightY;
    }

    public void setShortAxisRightY(float shortAxisRightY) {
        this.shortAxisRightY = shortAxisRightY;
    }
}
