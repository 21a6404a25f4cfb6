/*
 * Offers ObjectDetect, which takes a frame buffer with its width and height and returns null for
 * every input.
 */
package com.bellaza.infashion.lib.object.objectDetect;

import com.bellaza.infashion.lib.object.RectObjectInfo;
import com.meituan.robust.ChangeQuickRedirect;

public class RectObjectDetect {
	public static ChangeQuickRedirect changeQuickRedirect;

	public RectObjectInfo ObjectDetect(byte[] data, int width, int height) {
		return null;
	}
}
