/*
 * Declares a method named like the class; its return type makes it a plain method, and it returns
 * null.
 */
package com.bellaza.infashion.lib.object.objectDetect;

import com.bellaza.infashion.lib.object.AppleObjectInfo;
import com.meituan.robust.ChangeQuickRedirect;

public class AppleObjectDetect {
	public static ChangeQuickRedirect changeQuickRedirect;

	public AppleObjectInfo AppleObjectDetect() {
		return null;
	}
}
