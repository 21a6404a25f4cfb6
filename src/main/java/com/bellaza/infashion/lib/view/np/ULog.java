/*
 * Writes debug lines to Android's log under the tag npview with the prefix "npview -> ", but only
 * while the static DEBUG flag is true. record writes at error level under its own tag, whatever
 * DEBUG is. Each method first offers the call to the PatchProxy hook.
 */
package com.bellaza.infashion.lib.view.np;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ULog {

	/**
	 * Public and mutable, false by default; setting it turns on both d overloads for all callers.
	 */
	public static 
	boolean DEBUG = false;
	public static ChangeQuickRedirect changeQuickRedirect;
	static String TAG = "npview";
	static String PREFIX = TAG + " -> ";
	
	public static void d(Object obj) {
		if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, 12823, new Class[]{Object.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, 12823, new Class[]{Object.class}, void.class);
			return;
		}
		// With DEBUG on, a null obj throws NullPointerException from toString.
		if (DEBUG) {
			Log.d(TAG, PREFIX + obj.toString());
		}
	}

	public static void d(Object... obj) {
		if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, 12824, new Class[]{Object[].class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, 12824, new Class[]{Object[].class}, void.class);
			return;
		}
		if (DEBUG) {
			StringBuffer sb = new StringBuffer();
			// Appends each argument with a trailing space and prints null elements as "null":
			// d("w", 300) logs "npview -> w 300 ".
			for(Object o : obj) {
				sb.append(o + " ");
			}
			Log.d(TAG, PREFIX + sb.toString());
		}
	}
	
	public static void record(String str) {
		if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 12825, new Class[]{String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 12825, new Class[]{String.class}, void.class);
			return;
		}
		Log.e("record", str);
	}
}
