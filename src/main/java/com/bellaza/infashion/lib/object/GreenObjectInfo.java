/*
 * Plain holder for one green detection: its bound, the mask with its dimensions, an optional list
 * of tagged points, and a flag telling the consumer to reset its stability state.
 */
package com.bellaza.infashion.lib.object;

import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;

public class GreenObjectInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 绿色pixel位置index
     */
    private int[] mIndex;
    /**
     * 绿色pixel位置x,y
     */
    private float[] mPoints;
    /**
     * 绿色pixel数量
     */
    private int mCount;
    /**
     * 绿色pixel mask
     */
    private byte[]  mMask;
    /**
     * The mask's width and height, as reported by detection, not the bound's.
     */
    private int     width, height;
    /**
     * mask区域
     */
    private Rect    mRect;
    /**
     * 是否需要重置稳定状态
     */
    private boolean resetStable;
    public Rect getmRect() {
        return mRect;
    }

    /**
     * Holds x, y pairs; only the first mCount pairs are meaningful, and it is null when no points
     * were kept.
     */
    public float[] getmPoints() {
        return mPoints;
    }

    public byte[] getmMask() {
        return mMask;
    }

    public int[] getmIndex() {
        return mIndex;
    }

    public int getmCount() {
        return mCount;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean getresetStable() {
        return resetStable;
    }

    public void setmRect(Rect mRect) {
        this.mRect = mRect;
    }

    public void setmPoints(float[] mPoints) {
        this.mPoints = mPoints;
    }

    public void setmMask(byte[] mMask) {
        this.mMask = mMask;
    }

    public void setmIndex(int[] mIndex) {
        this.mIndex = mIndex;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setresetStable(boolean resetStable) {
        this.resetStable = resetStable;
    }
}
