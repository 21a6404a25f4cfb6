package com.bellaza.infashion.particle2d;

import android.graphics.PointF;

/**
 * Delivers coordinates based on percentage <br></br><br></br> 0 = 0% = first point in emitter's source<br></br> .5 =
 * 50% = middle point in emitter's source<br></br> 1 = 100% = last point in emitter's source
 */
public interface EmitterSource {

    /**
     * Emitter passes Random.nextFloat() here, so values lie in [0, 1).
     */
    PointF getPosition(float percentage);

}
