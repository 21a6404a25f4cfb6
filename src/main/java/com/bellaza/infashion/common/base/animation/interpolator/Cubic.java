/*
 * Three shared cubic easing instances: IN speeds up, OUT slows down and INOUT does both, each
 * mapping 0 to 0 and 1 to 1.
 */
package com.bellaza.infashion.common.base.animation.interpolator;

import android.view.animation.Interpolator;

/**
 * 三次的缓动指数公式
 * 
 */
public abstract class Cubic implements Interpolator {

  public final static Cubic IN = new Cubic() {

    @Override
    public final float getInterpolation(float t) {
      return t * t * t;
    }

    @Override
    public String toString() {
      return "Cubic.IN";
    }

  };

  public final static Cubic OUT = new Cubic() {

    @Override
    public final float getInterpolation(float t) {
      t--;
      // 1 + (t - 1)^3: fast at the start, flat at t = 1.
      return t * t * t + 1;
    }

    @Override
    public String toString() {
      return "Cubic.OUT";
    }

  };

  public final static Cubic INOUT = new Cubic() {

    @Override
    public final float getInterpolation(float t) {
      //@formatter:off
        t *= 2;
        // The first half is IN squeezed into 0..0.5, e.g. t = 0.25 doubles to 0.5 and gives
        // 0.0625.
        if (t < 1) {
            return (t * t * t) * (float) 0.5;
        }
        // The second half mirrors it: t = 0.75 becomes -0.5 and gives (-0.125 + 2) × 0.5 = 0.9375.
        t -= 2;
        return (t * t * t + 2) * (float) 0.5;
        //@formatter:on
    }

    @Override
    public String toString() {
      return "Cubic.INOUT";
    }

  };
}
