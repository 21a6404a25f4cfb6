package com.bellaza.lib.in.widget.util;

/**
 * Small maths helpers for the widgets.
 */
public class MathUtil {

    /**
     * Clamps a value into [min, max]. Callers pass the three numbers in either order, (value, min,
     * max) or (min, max, value); the clamped value is the middle one of the three, so both orders
     * give the same answer.
     */
    public static int constrain(int a, int b, int c) {
        return Math.max(Math.min(a, b), Math.min(Math.max(a, b), c));
    }

    public static float constrain(float a, float b, float c) {
        return Math.max(Math.min(a, b), Math.min(Math.max(a, b), c));
    }
}
