/*
 * Quadratic easing curves for Android animations, each mapping input progress from 0 to 1 onto an
 * eased output that also starts at 0 and ends at 1. IN accelerates, OUT decelerates and INOUT does
 * both, switching curves at the midpoint.
 */
package com.bellaza.imagecapture.utils;

import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class Quad implements Interpolator {

    public static final Quad IN = new Quad() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final float getInterpolation(float f) {
            // Slow start: 0.5 maps to 0.25.
            return f * f;
        }

        public String toString() {
            return "Quad.IN";
        }
    };

    public static final Quad OUT = new Quad() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final float getInterpolation(float f) {
            // Equals 2f minus f squared, so 0.5 maps to 0.75.
            return -f * (f - 2);
        }

        public String toString() {
            return "Quad.OUT";
        }
    };

    public static final Quad INOUT = new Quad() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final float getInterpolation(float f) {
            // Scales the input to 0..2 so each half can use a full quadratic: 0.25 gives 0.125
            // from the first branch and 0.75 gives 0.875 from the second.
            f *= 2;
            if (f < 1) {
                return 0.5f * f * f;
            } else {
                f--;
                float result = f * (f - 2) - 1;
                return -0.5f * result;
            }
        }

        public String toString() {
            return "Quad.INOUT";
        }
    };
}
