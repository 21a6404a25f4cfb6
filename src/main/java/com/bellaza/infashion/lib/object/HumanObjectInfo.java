package com.bellaza.infashion.lib.object;

/**
 * Result of one human detection: the person mask, one byte per mask cell, and the mask size.
 */
public class HumanObjectInfo {
    private byte[] mMask;
    private int width, height;

    public HumanObjectInfo(byte[] mask, int width, int height) {
        this.mMask = mask;
        this.width = width;
        this.height = height;
    }

    public byte[] getmMask() {
        return mMask;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
