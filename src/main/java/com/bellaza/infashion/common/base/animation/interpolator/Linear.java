/*
 * Holds a single interpolator, INOUT, for animations that advance at a constant rate from start to
 * end.
 */
package com.bellaza.infashion.common.base.animation.interpolator;

import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;

@SuppressWarnings("unused")
public abstract class Linear implements Interpolator {

	/**
	 * Linear interpolation: returns the input unchanged.
	 */
	public static final Linear INOUT = new Linear() {
	    public static ChangeQuickRedirect changeQuickRedirect;

		public float getInterpolation(float t) {
			return t;
		}

		public String toString() {
			return "Linear.INOUT";
		}
	};

}
