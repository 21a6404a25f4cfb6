/*
 * Exponential easing curves held in static fields, built from 2 raised to 10(t-1). IN starts
 * slowly and rises sharply, OUT mirrors it, and INOUT joins scaled halves of both. Each curve pins
 * its endpoints explicitly because the formulas never quite reach 0 or 1.
 */
package com.bellaza.infashion.common.base.animation.interpolator;

import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressWarnings("unused")
public abstract class Expo implements Interpolator {

 	public static final Expo IN = new Expo() {
 	    public static ChangeQuickRedirect changeQuickRedirect;

         @Override
         public final float getInterpolation(float t) {
             // At t=0 the formula gives 2^-10, about 0.00098, so that end is pinned to exactly 0
             // and the animation starts from its true start value.
             return PatchProxy.isSupport(new Object[]{new Float(t)}, this, changeQuickRedirect, false, 7409, new Class[]{Float.TYPE}, Float.TYPE) ? ((Float) PatchProxy.accessDispatch(new Object[]{new Float(t)}, this, changeQuickRedirect, false, 7409, new Class[]{Float.TYPE}, Float.TYPE)).floatValue() : t == 0.0F ? 0.0F : (float) Math.pow(2.0D, (10.0F * (t - 1.0F)));
         }

         public String toString() {
             return "Expo.IN";
         }
     };

 	public static final Expo OUT = new Expo() {
 	    public static ChangeQuickRedirect changeQuickRedirect;

         @Override
         public final float getInterpolation(float t) {
             // Likewise, 1-2^-10 is about 0.999 at t=1, so t=1 returns exactly 1 and the animation
             // ends on its target.
             return PatchProxy.isSupport(new Object[]{new Float(t)}, this, changeQuickRedirect, false, 7410, new Class[]{Float.TYPE}, Float.TYPE) ? ((Float) PatchProxy.accessDispatch(new Object[]{new Float(t)}, this, changeQuickRedirect, false, 7410, new Class[]{Float.TYPE}, Float.TYPE)).floatValue() : t == 1.0F ? 1.0F : -(float) Math.pow(2.0D, (-10.0F * t)) + 1.0F;
         }

         public String toString() {
             return "Expo.OUT";
         }
     };

	public static final Expo INOUT = new Expo() {
	    public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public final float getInterpolation(float t) {
			if (PatchProxy.isSupport(new Object[]{new Float(t)}, this, changeQuickRedirect, false, 7411, new Class[]{Float.TYPE}, Float.TYPE)) {
				return (Float) PatchProxy.accessDispatch(new Object[]{new Float(t)}, this, changeQuickRedirect, false, 7411, new Class[]{Float.TYPE}, Float.TYPE);
			} else if (t == 0.0F) {
				return 0.0F;
			} else if (t == 1.0F) {
				return 1.0F;
			} else {
			 // Doubling maps each half of the range onto 0..2. For example, t=0.25 becomes 0.5 and
			 // gives 0.5*2^-5 = 0.015625. Both branches meet at 0.5, and the second half rises
			 // from there toward 1.
			 t *= 2.0F;
			 if (t < 1.0F) return 0.5F * (float) Math.pow(2, 10 * (t - 1F));
		     return 0.5F * (2.0F + (float) -Math.pow(2, -10 * (t - 1F)));
		 }
	 }

         @Override
         public String toString() {
             return "Expo.INOUT";
         }
	};

}
