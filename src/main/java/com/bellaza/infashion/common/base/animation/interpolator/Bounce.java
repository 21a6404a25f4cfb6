/*
 * Bounce easing curves held in static fields, each mapping animation progress t in 0..1 to an
 * output value. OUT builds the curve from four parabolic arcs. IN mirrors OUT in both time and
 * value. INOUT plays IN on the first half and OUT on the second, and scales each one into half of
 * the output range.
 */
package com.bellaza.infashion.common.base.animation.interpolator;

import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
  * @Description 弹性回弹动画插值器
  */
 public abstract class Bounce implements Interpolator {
     public static final Bounce IN = new Bounce() {
        public static ChangeQuickRedirect changeQuickRedirect;

         @Override
         public final float getInterpolation(float t) {
             // Mirrors OUT: at t=0.25 it reads OUT at 0.75, which is about 0.973, so IN gives
             // about 0.027.
             return PatchProxy.isSupport(new Object[]{new Float(t)}, this, changeQuickRedirect, false, 7401, new Class[]{Float.TYPE}, Float.TYPE) ? ((Float) PatchProxy.accessDispatch(new Object[]{new Float(t)}, this, changeQuickRedirect, false, 7401, new Class[]{Float.TYPE}, Float.TYPE)).floatValue() : 1.0f - OUT.getInterpolation(1f - t);
         }

         public String toString() {
             return "Bounce.IN";
         }
     };

     public static final Bounce OUT = new Bounce() {
        public static ChangeQuickRedirect changeQuickRedirect;

         @Override
         public final float getInterpolation(float t) {
             float v;
             // Each branch is a parabola with the same 7.5625 factor. The first rises from 0 to 1
             // at its boundary. Each later arc starts and ends at 1 and dips to its added constant
             // in the middle, so t=0.5 gives 7.5625*(-0.04545)^2+0.75, about 0.7656.
             if ((double) t < 0.36363636363636365D) {
                 v = 7.5625F * t * t;
             } else if ((double) t < 0.7272727272727273D) {
                 t = t - 0.54545456F;
                 v = 7.5625F * t * t + 0.75F;
             } else if ((double) t < 0.9090909090909091D) {
                 t = t - 0.8181818F;
                 v = 7.5625F * t * t + 0.9375F;
             } else {
                 t = t - 0.95454544F;
                 v = 7.5625F * t * t + 0.984375F;
             }
             return v;
         }

         @Override
         public String toString() {
             return "Bounce.OUT";
         }
     };

     public static final Bounce INOUT = new Bounce() {
        public static ChangeQuickRedirect changeQuickRedirect;

         @Override
         public final float getInterpolation(float t) {
             if (PatchProxy.isSupport(new Object[]{new Float(t)}, this, changeQuickRedirect, false, 7402, new Class[]{Float.TYPE}, Float.TYPE)) {
                 return (Float) PatchProxy.accessDispatch(new Object[]{new Float(t)}, this, changeQuickRedirect, false, 7402, new Class[]{Float.TYPE}, Float.TYPE);
             } else {
                 // At t=0.25 this is IN(0.5)*0.5; at t=0.75 it is OUT(0.5)*0.5+0.5, about 0.883.
                 return t < 0.5F ? IN.getInterpolation(t * 2.0F) * 0.5F : OUT.getInterpolation(t * 2.0F - 1.0F) * 0.5F + 0.5F;
             }
         }

         @Override
         public String toString() {
             return "Bounce.INOUT";
         }
     };

 }
