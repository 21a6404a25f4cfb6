/*
 * One shared ease-out instance that maps progress 0..1 onto a circular arc.
 */
package com.bellaza.infashion.common.base.animation.interpolator;

import android.view.animation.Interpolator;

/**
 * 圆形曲线的缓动公式
 * 
 */
public abstract class Circ implements Interpolator {

  public final static Circ OUT = new Circ() {

    @Override
    public final float getInterpolation(float t) {
      // Shifting t by one moves the input onto -1..0, e.g. t = 0.5 gives sqrt(0.75) ≈ 0.87.
      t--;
      // sqrt(1 - (t - 1)^2): a quarter circle from (0, 0) to (1, 1).
      return (float) Math.sqrt(1 - t * t);
    }

    @Override
    public String toString() {
      return "Circ.OUT";
    }

  };
}
