/*
 * Mutable holder for the shadow settings. Each setter returns the same object, so the settings can
 * be set in one chained expression. The setters do not validate their values, and the side mask
 * starts as ALL while colour, radius and offsets start at 0. getShadowOffset works out how much
 * space the blur and the shift need together.
 */
package com.bellaza.lib.in.widget.shadow;

/**
 * Shadow settings for ShadowViewDrawable: colour, blur radius, offset (dx, dy) and the sides that
 * get room for the shadow (flags 0x1 left, 0x10 top, 0x100 right, 0x1000 bottom).
 */
public class ShadowProperty {

    public static final int LEFT = 0x1;
    public static final int TOP = 0x10;
    public static final int RIGHT = 0x100;
    public static final int BOTTOM = 0x1000;
    /**
     * Together the four flags make 0x1111.
     */
    public static final int ALL = LEFT | TOP | RIGHT | BOTTOM;

    private int shadowColor;
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;
    private int shadowSide = ALL;

    public int getShadowOffset() {
        // The space needed is the blur radius plus the larger of the two shifts, for example
        // radius 4, dx -6 and dy 2 give 4 + 6 = 10.
        return shadowRadius + Math.max(Math.abs(shadowDx), Math.abs(shadowDy));
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public ShadowProperty setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public ShadowProperty setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    public int getShadowDx() {
        return shadowDx;
    }

    public ShadowProperty setShadowDx(int shadowDx) {
        this.shadowDx = shadowDx;
        return this;
    }

    public int getShadowDy() {
        return shadowDy;
    }

    public ShadowProperty setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
        return this;
    }

    public int getShadowSide() {
        return shadowSide;
    }

    public ShadowProperty setShadowSide(int shadowSide) {
        // Any int is accepted; nothing checks that it is a combination of the side flags.
        this.shadowSide = shadowSide;
        return this;
    }
}
