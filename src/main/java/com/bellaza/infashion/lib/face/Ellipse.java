/*
 * Value holder for a rotated ellipse: center coordinates, long and short half-axis lengths and a
 * rotation value, all floats set by the constructor.
 */
package com.bellaza.infashion.lib.face;

public class Ellipse {

    public float mCenterX = 0f;
    public float mCenterY = 0f;
    public float mLongHalfAxis = 0f;
    public float mShortHalfAxis = 0f;
    public float mRotateDegree = 0f;

    public Ellipse(float x, float y, float longHalfAxis, float shortHalfAxis, float degree) {
        mCenterX = x;
        mCenterY = y;
        mLongHalfAxis = longHalfAxis;
        mShortHalfAxis = shortHalfAxis;
        mRotateDegree = degree;
    }
}
