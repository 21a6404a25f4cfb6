/*
 * Groups a clipped width and height with two rate values as public, mutable floats that the
 * constructor sets together.
 */
package com.bellaza.glrender.refactor.bean;

/**
 * 类说明：扣图后的大小尺寸
 */
public class ClipSize {


    public float w;
    public float h;
    public float wrate;
    public float hrate;

    public ClipSize(float w, float h, float wrate, float hrate) {
        this.w = w;
        this.h = h;
        this.wrate = wrate;
        this.hrate = hrate;
    }

}
