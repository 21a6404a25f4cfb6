/*
 * Classifies a swipe between its down and up points as mostly horizontal or not.
 */
package com.bellaza.infashion.lib.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MotionEventUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
	public static boolean getMotionOrientation(float upX, float downX, float upY, float downY){
		if (PatchProxy.isSupport(new Object[]{new Float(upX), new Float(downX), new Float(upY), new Float(downY)}, null, changeQuickRedirect, true, 12131, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
			return ((Boolean)PatchProxy.accessDispatch(new Object[]{new Float(upX), new Float(downX), new Float(upY), new Float(downY)}, null, changeQuickRedirect, true, 12131, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Boolean.TYPE));
		} else {
			float xdistance = Math.abs(upX - downX);
			float ydistance = Math.abs(upY - downY);
			// Rounded angle from the horizontal in degrees: dx 100, dy 100 gives 45 and true, dx
			// 50, dy 100 gives 63 and false; equal points give 0/0, NaN rounds to 0, so true.
			int angle = Math.round((float) (Math.asin(ydistance / Math.sqrt((xdistance * xdistance) + (ydistance * ydistance))) / Math.PI * 180));
			return angle <= 45;
		}
	}
}
