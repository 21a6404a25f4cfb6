/*
 * Plain holder for the eight edge points of a detected rectangle, each stored as a separate x and
 * y int, plus a bounding Rect. The fields are filled and read through setters and getters that
 * store and return values as given, with no checks and nothing derived.
 */
package com.bellaza.infashion.lib.object;

import android.graphics.Rect;

/**
 * A rectangle found in a camera frame: its eight edge points (corners and edge middles, in
 * frame pixels) and its bounding rect.
 */
public class RectObjectInfo {

    /**
     * The corner and mid-edge points are not tied to mRect or to each other, so callers must keep
     * the points and the bounding rect consistent themselves.
     */
    private int leftMidX;
    private int leftMidY;
    private int leftTopX;
    private int leftTopY;
    private int topMidX;
    private int topMidY;
    private int rightTopX;
    private int rightTopY;
    private int rightMidX;
    private int rightMidY;
    private int rightBottomX;
    private int rightBottomY;
    private int bottomMidX;
    private int bottomMidY;
    private int leftBottomX;
    private int leftBottomY;
    /**
     * Holds the Rect object itself rather than a copy. Any later change to that Rect made
     * elsewhere shows through getmRect.
     */
    private Rect mRect;

    public int getLeftMidX() {
        return leftMidX;
    }

    public void setLeftMidX(int leftMidX) {
        this.leftMidX = leftMidX;
    }

    public int getLeftMidY() {
        return leftMidY;
    }

    public void setLeftMidY(int leftMidY) {
        this.leftMidY = leftMidY;
    }

    public int getLeftTopX() {
        return leftTopX;
    }

    public void setLeftTopX(int leftTopX) {
        this.leftTopX = leftTopX;
    }

    public int getLeftTopY() {
        return leftTopY;
    }

    public void setLeftTopY(int leftTopY) {
        this.leftTopY = leftTopY;
    }

    public int getTopMidX() {
        return topMidX;
    }

    public void setTopMidX(int topMidX) {
        this.topMidX = topMidX;
    }

    public int getTopMidY() {
        return topMidY;
    }

    public void setTopMidY(int topMidY) {
        this.topMidY = topMidY;
    }

    public int getRightTopX() {
        return rightTopX;
    }

    public void setRightTopX(int rightTopX) {
        this.rightTopX = rightTopX;
    }

    public int getRightTopY() {
        return rightTopY;
    }

    public void setRightTopY(int rightTopY) {
        this.rightTopY = rightTopY;
    }

    public int getRightMidX() {
        return rightMidX;
    }

    public void setRightMidX(int rightMidX) {
        this.rightMidX = rightMidX;
    }

    public int getRightMidY() {
        return rightMidY;
    }

    public void setRightMidY(int rightMidY) {
        this.rightMidY = rightMidY;
    }

    public int getRightBottomX() {
        return rightBottomX;
    }

    public void setRightBottomX(int rightBottomX) {
        this.rightBottomX = rightBottomX;
    }

    public int getRightBottomY() {
        return rightBottomY;
    }

    public void setRightBottomY(int rightBottomY) {
        this.rightBottomY = rightBottomY;
    }

    public int getBottomMidX() {
        return bottomMidX;
    }

    public void setBottomMidX(int bottomMidX) {
        this.bottomMidX = bottomMidX;
    }

    public int getBottomMidY() {
        return bottomMidY;
    }

    public void setBottomMidY(int bottomMidY) {
        this.bottomMidY = bottomMidY;
    }

    public int getLeftBottomX() {
        return leftBottomX;
    }

    public void setLeftBottomX(int leftBottomX) {
        this.leftBottomX = leftBottomX;
    }

    public int getLeftBottomY() {
        return leftBottomY;
    }

    public void setLeftBottomY(int leftBottomY) {
        this.leftBottomY = leftBottomY;
    }

    /**
     * Returns null until setmRect has been called.
     */
    public Rect getmRect() {
        return mRect;
    }

    /**
     * The reference is stored as passed, and null is accepted.
     */
    public void setmRect(Rect rect) {
        this.mRect = rect;
    }
}
