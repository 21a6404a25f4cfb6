/*
 * Emits every particle from one fixed point. getPosition ignores the fraction and returns the same
 * stored PointF instance each time, and the PointF constructor keeps the caller's object as given.
 */
package com.bellaza.infashion.particle2d;

import android.graphics.PointF;

import com.meituan.robust.ChangeQuickRedirect;

public class PointEmitterSource implements EmitterSource {

    public static ChangeQuickRedirect changeQuickRedirect;
    private PointF mPoint;

    public PointEmitterSource(float x, float y) {
        mPoint = new PointF(x, y);
    }

    public PointEmitterSource(PointF point) {
        mPoint = point;
    }

    @Override
    public PointF getPosition(float percentage) {
        return mPoint;
    }

}
