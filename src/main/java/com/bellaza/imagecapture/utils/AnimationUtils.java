/*
 * Drives a two-phase point animation from an Android Scroller that runs x from 0 to 100, so each
 * read divides the scroller position by 100 to get progress between 0 and 1. During the first
 * 1/swingCount of progress, x slides to the end x while y dips below startY by up to amplitude in
 * one sine arch. After that, x holds at the end and y moves linearly with progress toward the end
 * y. Callers start a run with startAnimation, then call computeScrollOffset each frame before
 * reading getCurrentX and getCurrentY, which share the same scroller and endpoints.
 */
package com.bellaza.imagecapture.utils;

import android.content.Context;
import android.graphics.Point;
import android.widget.Scroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnimationUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Point startPoint = new Point();
    private Point endPoint = new Point();
    /**
     * Replaced by the constructor and by each startAnimation call, so the 20 is never read.
     */
    private int amplitude = 20;// 振幅

    private Scroller scroller = null;
    /**
     * Sets the length of the first phase, which ends once progress passes 1/swingCount, here 1/6
     * or about 0.167.
     */
    private int swingCount = 6;

    public AnimationUtils(Context context, int startX, int startY, int endX,
                          int endY, int amplitude) {
        startPoint.x = startX;
        startPoint.y = startY;
        endPoint.x = endX;
        endPoint.y = endY;
        this.amplitude = amplitude;
        scroller = new Scroller(context, Quad.INOUT);
    }

    /**
     * Changes the endpoints without restarting the scroller, so a running animation continues from
     * its current progress toward the new points.
     */
    public void setStartEndPosition(int startX, int startY, int endX, int endY) {
        startPoint.x = startX;
        startPoint.y = startY;
        endPoint.x = endX;
        endPoint.y = endY;
    }

    /**
     * In the first phase x moves eight times as fast as progress until it reaches endPoint.x, and
     * afterwards it stays at endPoint.x. With startX 0, endX 60 and progress 0.1, x is 48.
     */
    private int computeX(float factor) {
        int x;
        // The test is the same as factor ≤ 1/swingCount, and since the factor-times-8 term caps at
        // 0.125, x has already arrived before this phase ends near 0.167.
        if (factor * Math.PI * swingCount <= Math.PI) {
            x = (int) (startPoint.x - (startPoint.x - endPoint.x) * Math.min(factor * 8, 1f));
        } else {
            x = endPoint.x;
        }
        return x;
    }

    private int computeY(float factor){
        if (PatchProxy.isSupport(new Object[]{new Float(factor)}, this, changeQuickRedirect, false, 5845, new Class[]{Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(factor)}, this, changeQuickRedirect, false, 5845, new Class[]{Float.TYPE}, Integer.TYPE)).intValue();
        }
        int y;
        if (factor * Math.PI * swingCount <= Math.PI) {
            // sin(factor·π·swingCount) goes 0 to 1 to 0 across the first phase, so y leaves startY
            // and returns to it; with startY 100, amplitude 20 and factor 1/12, y is 80.
            y = (int) (startPoint.y - amplitude * Math.sin(factor * Math.PI * swingCount));
        } else {
            // Uses total progress, not progress since the phase began: with startY 100, endY 300
            // and factor 0.5, y is 200, and factor 1 lands exactly on endY.
            y = (int) (startPoint.y + (endPoint.y - startPoint.y) * factor);
        }
        return y;
    }

    public void startAnimation(int startX, int startY, int endX, int endY,
                               int amplitude) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startX), new Integer(startY), new Integer(endX), new Integer(endY), new Integer(amplitude)}, this, changeQuickRedirect, false, 5846, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(startX), new Integer(startY), new Integer(endX), new Integer(endY), new Integer(amplitude)}, this, changeQuickRedirect, false, 5846, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        startPoint.x = startX;
        startPoint.y = startY;
        endPoint.x = endX;
        endPoint.y = endY;
        this.amplitude = amplitude;
        // Scrolls x from 0 to 100 over the Scroller's default duration; the 100 matches the
        // divisor in getCurrentX and getCurrentY.
        scroller.startScroll(0, 0, 100, 0);
    }

    public void startAnimation(int startX, int startY, int endX, int endY,
                               int amplitude, int duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startX), new Integer(startY), new Integer(endX), new Integer(endY), new Integer(amplitude), new Integer(duration)}, this, changeQuickRedirect, false, 5847, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(startX), new Integer(startY), new Integer(endX), new Integer(endY), new Integer(amplitude), new Integer(duration)}, this, changeQuickRedirect, false, 5847, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        startPoint.x = startX;
        startPoint.y = startY;
        endPoint.x = endX;
        endPoint.y = endY;
        this.amplitude = amplitude;
        // Same run as the overload above, but it lasts duration milliseconds.
        scroller.startScroll(0, 0, 100, 0, duration);
    }

    public void startScaleAnimation(int startScale, int endScale, int startX,
                                    int startY, int duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startScale), new Integer(endScale), new Integer(startX), new Integer(startY), new Integer(duration)}, this, changeQuickRedirect, false, 5848, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(startScale), new Integer(endScale), new Integer(startX), new Integer(startY), new Integer(duration)}, this, changeQuickRedirect, false, 5848, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        scroller.startScroll(startScale, endScale, startX, startY, duration);
    }

    public int getCurrentX() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5849, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5849, new Class[0], Integer.TYPE)).intValue();
        }
        // Reads the position last computed by computeScrollOffset, so the value only advances if
        // that method is called each frame.
        return computeX(scroller.getCurrX() / 100.0f);
    }

    public int getCurrentY() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5850, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5850, new Class[0], Integer.TYPE)).intValue();
        }
        return computeY(scroller.getCurrX() / 100.0f);
    }

    public boolean computeScrollOffset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5851, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5851, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Moves the scroller to the current time and returns true while the run is still going, or
        // false once it has finished.
        return scroller.computeScrollOffset();
    }
}
