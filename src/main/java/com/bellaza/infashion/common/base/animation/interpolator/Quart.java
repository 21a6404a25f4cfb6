/*
 * Quartic easing curves for Android animations: IN grows as t to the fourth power, OUT mirrors it
 * so it starts fast and slows into 1, and INOUT joins half-scale copies of both at t = 0.5. Each
 * is a stateless shared instance, so one object can drive any number of animations.
 */
package com.bellaza.infashion.common.base.animation.interpolator;

import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 四次的缓动指数公式
 * 
 */
public abstract class Quart implements Interpolator {

  public final static Quart IN = new Quart() {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final float getInterpolation(float t) {
      return t * t * t * t;
    }

    @Override
    public String toString() {
      return "Quart.IN";
    }

  };

  public final static Quart OUT = new Quart() {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final float getInterpolation(float t) {
      // Shifts t so that an input of 1 maps to 0; for example 0.5 becomes -0.5, giving -(0.0625 -
      // 1) = 0.9375.
      t--;
      return -(t * t * t * t - 1);
    }

    @Override
    public String toString() {
      return "Quart.OUT";
    }

  };

  public final static Quart INOUT = new Quart() {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final float getInterpolation(float t) {
      //@formatter:off
        t *= 2;
        // First half: an input of 0.25 gives t = 0.5, and 0.0625 * 0.5 = 0.03125.
        if (t < 1) {
            return (t * t * t * t) * (float) 0.5;
        }
        // Second half: t in [1, 2] moves to [-1, 0]; an input of 0.75 gives t = 1.5, then -0.5,
        // and -(0.0625 - 2) * 0.5 = 0.96875.
        t -= 2;
        return -(t * t * t * t - 2) * (float) 0.5;
        //@formatter:on
    }

    @Override
    public String toString() {
      return "Quart.INOUT";
    }

  };
}
