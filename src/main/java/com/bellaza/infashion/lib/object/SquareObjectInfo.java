/*
 * Implements ObjectInfo with no behaviour: the tracking methods return null or 0, or do nothing.
 * Its only state is a rect stored through setRect, and nothing in this class reads it back.
 */
package com.bellaza.infashion.lib.object;

import android.graphics.Point;
import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;

public class SquareObjectInfo implements ObjectInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Rect getObjectRect(byte[] _Image, Rect mTarget) {
        // Returns null whatever the image and target, so a caller gets no tracked box from this
        // type.
        return null;
    }

    @Override
    public Rect getCurrentRect() {
        return null;
    }

    @Override
    public Point getLocation(int direction) {
        return null;
    }

    @Override
    public int initialize(int mWidth, int mHeight) {
        // Reports 0 without storing the size it is given.
        return 0;
    }

    @Override
    public State getState() {
        return null;
    }

    @Override
    public void resetState() {

    }

    @Override
    public void onStop() {

    }

    private Rect mRect;

    public void setRect(Rect mRect) {
        this.mRect = mRect;
    }
}
