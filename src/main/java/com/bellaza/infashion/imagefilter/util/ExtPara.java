/*
 * Groups per-call extras (face points, position data, texture ids, bitmaps, counts and scale
 * factors) into one mutable holder; arrays of it are what FilterJni.nativeRunProExt accepts. Every
 * accessor reads or writes a field directly with no checks, so unset arrays and bitmaps stay null
 * and numbers stay zero.
 */
package com.bellaza.infashion.imagefilter.util;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;

import org.jetbrains.annotations.Nullable;

public final class ExtPara {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Nullable private float[] facePoints;
    @Nullable private float[] positionInfo;
    @Nullable private int[] texIds;
    /**
     * faceNums is held apart from facePoints, and nothing here relates it to that array's length.
     */
    private int faceNums;
    private int stickerType;
    /**
     * Both clip scales default to 0.0f, not 1.0f, until a setter runs.
     */
    private float clipScaleX;
    private float clipScaleY;
    /**
     * para1 to para4 are held exactly as given, two ints and two floats, with no range checks.
     */
    private int para1;
    private int para2;
    private float para3;
    private float para4;
    /**
     * Bitmap references are only held; nothing here recycles them.
     */
    @Nullable private Bitmap[] bitmaps;

    @Nullable
    public final float[] getFacePoints() {
        return this.facePoints;
    }

    /**
     * Arrays are stored and returned by reference, not copied, so changes a caller makes to an
     * array after setting it show through this object.
     */
    public final void setFacePoints(@Nullable float[] facePoints) {
        this.facePoints = facePoints;
    }

    @Nullable
    public final float[] getPositionInfo() {
        return this.positionInfo;
    }

    public final void setPositionInfo(@Nullable float[] positionInfo) {
        this.positionInfo = positionInfo;
    }

    @Nullable
    public final int[] getTexIds() {
        return this.texIds;
    }

    public final void setTexIds(@Nullable int[] texIds) {
        this.texIds = texIds;
    }

    public final int getFaceNums() {
        return this.faceNums;
    }

    public final void setFaceNums(int faceNums) {
        this.faceNums = faceNums;
    }

    public final int getStickerType() {
        return this.stickerType;
    }

    public final void setStickerType(int stickerType) {
        this.stickerType = stickerType;
    }

    public final float getClipScaleX() {
        return this.clipScaleX;
    }

    public final void setClipScaleX(float clipScaleX) {
        this.clipScaleX = clipScaleX;
    }

    public final float getClipScaleY() {
        return this.clipScaleY;
    }

    public final void setClipScaleY(float clipScaleY) {
        this.clipScaleY = clipScaleY;
    }

    public final int getPara1() {
        return this.para1;
    }

    public final void setPara1(int para1) {
        this.para1 = para1;
    }

    public final int getPara2() {
        return this.para2;
    }

    public final void setPara2(int para2) {
        this.para2 = para2;
    }

    public final float getPara3() {
        return this.para3;
    }

    public final void setPara3(float para3) {
        this.para3 = para3;
    }

    public final float getPara4() {
        return this.para4;
    }

    public final void setPara4(float para4) {
        this.para4 = para4;
    }

    @Nullable
    public final Bitmap[] getBitmaps() {
        return this.bitmaps;
    }

    public final void setBitmaps(@Nullable Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
    }
}
