/*
 * Two shared quadratic easing instances, IN and INOUT, both mapping 0 to 0 and 1 to 1.
 */
package com.bellaza.infashion.common.base.animation.interpolator;

import android.view.animation.Interpolator;

/**
 * 二次的缓动指数公式
 * 
 */
public abstract class Quad implements Interpolator {

  public final static Quad IN = new Quad() {

    @Override
    public final float getInterpolation(float t) {
      return t * t;
    }

    @Override
    public String toString() {
      return "Quad.IN";
    }

  };

  public final static Quad INOUT = new Quad() {

    @Override
    public final float getInterpolation(float t) {
      //@formatter:off
        t *= 2;
        if (t < 1) {
            return (t * t) * (float) 0.5;
        }
        // The second half is an ease-out lifted by one half, e.g. t = 0.75 doubles to 1.5, becomes
        // 0.5, and gives 0.875.
        t -= 1;
        return -(t * (t - 2) - 1) * (float) 0.5;
        //@formatter:on
    }

    @Override
    public String toString() {
      return "Quad.INOUT";
    }

  };
}
