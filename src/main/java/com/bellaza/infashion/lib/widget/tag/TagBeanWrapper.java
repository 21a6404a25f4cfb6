/*
 * Pairs a TagBean with the scale factors and translated coordinates worked out for one display
 * size. It also holds its own copy of the mirror flag.
 */
package com.bellaza.infashion.lib.widget.tag;

public class TagBeanWrapper {

    public TagBean mTagBean;

    /**
     * TagHelper fills mScale with the view-to-screen width ratio and mRealScale with the
     * view-to-tag-frame ratio.
     */
    public float mScale, mRealScale;

    public float mTransX, mTransRx, mTransY;

    public boolean isMirror;

    public TagBeanWrapper(TagBean bean, float scale, float realScale, float transX,
                          float transRx, float transY, boolean isMirror) {
        this.mTagBean = bean;
        this.mScale = scale;
        this.mTransX = transX;
        this.mTransRx = transRx;
        this.mTransY = transY;
        this.mRealScale = realScale;
        this.isMirror = isMirror;
    }

    /**
     * This constructor leaves mTransRx at its default of 0.
     */
    public TagBeanWrapper(TagBean bean, float scale, float realScale, float transX, float transY, boolean isMirror) {
        this.mTagBean = bean;
        this.mScale = scale;
        this.mTransX = transX;
        this.mTransY = transY;
        this.mRealScale = realScale;
        this.isMirror = isMirror;
    }
}
