/*
 * Picks emission points along a straight segment by linear interpolation between a start and an
 * end point. A fraction of 0 gives the start and 1 gives the end.
 */
package com.bellaza.infashion.particle2d;

import android.graphics.PointF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LineEmitterSource implements EmitterSource {

    public static ChangeQuickRedirect changeQuickRedirect;
    private PointF mStart;
    private PointF mEnd;

    public LineEmitterSource(float startX, float startY, float endX, float endY) {
        mStart = new PointF(startX, startY);
        mEnd = new PointF(endX, endY);
    }

    /**
     * The given PointF objects are kept as they are, so later changes to them move the line.
     */
    public LineEmitterSource(PointF start, PointF end) {
        mStart = start;
        mEnd = end;
    }

    @Override
    public PointF getPosition(float percentage) {

        PointF point;

        if (PatchProxy.isSupport(new Object[]{new Float(percentage)}, this, changeQuickRedirect, false, 16433, new Class[]{Float.TYPE}, PointF.class)) {
            point = (PointF) PatchProxy.accessDispatch(new Object[]{new Float(percentage)}, this, changeQuickRedirect, false, 16433, new Class[]{Float.TYPE}, PointF.class);
        } else {
            // With start (0, 0), end (100, 50) and 0.25, this yields (25, 12.5). Fractions outside
            // 0 to 1 land beyond the ends.
            float newX = mStart.x + ((mEnd.x - mStart.x) * percentage);
            float newY = mStart.y + ((mEnd.y - mStart.y) * percentage);

            point = new PointF(newX, newY);
        }

        return point;

    }
}
