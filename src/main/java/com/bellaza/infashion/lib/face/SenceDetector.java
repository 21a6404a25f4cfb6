/*
 * Keeps one SenseTimeInfo, created on the first dectect call with that call's context, and runs
 * each FaceInput through it, choosing bitmap or video detection by the input type.
 */
package com.bellaza.infashion.lib.face;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SenceDetector extends BaseDectector<FaceInfo, FaceInput, Context> {
	public static ChangeQuickRedirect changeQuickRedirect;
	SenseTimeInfo result = null;
	/**
	 * Returns the shared instance after detection, so later calls overwrite what callers hold. A
	 * type other than 0 or 1 runs no detection and returns the instance unchanged, and null input
	 * returns null.
	 */
	@Override
	public FaceInfo dectect(FaceInput input, Context context) {
		if (PatchProxy.isSupport(new Object[]{input, context}, this, changeQuickRedirect, false, 10014, new Class[]{FaceInput.class, Context.class}, FaceInfo.class)) {
			return (FaceInfo) PatchProxy.accessDispatch(new Object[]{input, context}, this, changeQuickRedirect, false, 10014, new Class[]{FaceInput.class, Context.class}, FaceInfo.class);
		}
		if (result == null) {
			result = new SenseTimeInfo(context);
		}
		if (input != null) {
			if (input.type == 0) {
				result.detectFacesForRGBA(input.bitmap, input.orientation);
			} else if (input.type == 1) {
				result.detectFacesForVideo(input.data, input.width, input.height, input.stride, input.orientation, 3);
			}
			return result;
		} else {
			return null;
		}
	}
}
