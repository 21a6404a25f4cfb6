package com.bellaza.app.square.widget;

/**
 * Number helpers of the square widgets.
 */
public class MathUtil {

    /**
     * Clamps value into [min, max].
     */
    public static float constrain(float min, float max, float value) {
        return Math.max(min, Math.min(max, value));
    }
}
