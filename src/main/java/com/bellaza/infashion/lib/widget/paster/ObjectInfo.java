/*
 * Holds an item's four corner points, its centre and a bottom value; all fields are public and
 * start at zero.
 */
package com.bellaza.infashion.lib.widget.paster;

import android.graphics.PointF;

public class ObjectInfo {
    public PointF mRawCorner1 = new PointF();
    public PointF mRawCorner2 = new PointF();
    public PointF mRawCorner3 = new PointF();
    public PointF mRawCorner4 = new PointF();
    public PointF mCenter = new PointF();
    public float mRealBottom = 0f;
}
