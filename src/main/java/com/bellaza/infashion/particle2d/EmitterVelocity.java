/*
 * Builds a velocity vector of fixed length mValue whose direction comes from an angle span. A
 * random fraction picks an angle between mAngleFrom and mAngleFrom plus mAngleRange, and the
 * result is that angle's cosine and sine scaled by the speed. Emitter calls getVelocity once for
 * each new particle.
 */
package com.bellaza.infashion.particle2d;

import android.graphics.PointF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EmitterVelocity {

    public static ChangeQuickRedirect changeQuickRedirect;
    private float mAngleFrom;
    private float mAngleRange;
    private float mValue;

    public EmitterVelocity(float angleFrom, float angleRange, float value) {
        mAngleFrom = angleFrom;
        mAngleRange = angleRange;
        mValue = value;
    }

    public void setOrientation(float angleFrom, float angleRange) {
        mAngleFrom = angleFrom;
        mAngleRange = angleRange;
    }

    public void setValue(float value) {
        mValue = value;
    }

    public PointF getVelocity(float random) {
        PointF point;

        if (PatchProxy.isSupport(new Object[]{new Float(random)}, this, changeQuickRedirect, false, 16432, new Class[]{Float.TYPE}, PointF.class)) {
            point = (PointF) PatchProxy.accessDispatch(new Object[]{new Float(random)}, this, changeQuickRedirect, false, 16432, new Class[]{Float.TYPE}, PointF.class);
        } else {
            // Angles are in radians, as Math.cos and Math.sin expect. With from 0, range PI and
            // random 0.5, the angle is PI/2, giving about (0, value).
            float angle = mAngleFrom + (mAngleRange * random);

            float x = (float) (mValue * Math.cos(angle));
            float y = (float) (mValue * Math.sin(angle));

            point = new PointF(x, y);
        }

        return point;

    }


}
