/*
 * Answers device questions from android.os.Build: whether the manufacturer string contains
 * "Xiaomi", and how the running API level compares with named levels. The level is read once into
 * SDK_INT. Each isBeforeThan method uses < and its isLaterThan partner uses >= against the same
 * constant, so exactly one of each pair is true.
 */
package com.bellaza.infashion.lib.util;

import android.os.Build;
import android.text.TextUtils;

public final class DeviceUtil {
	/**
	 * Read once when the class loads; every comparison below uses this copy.
	 */
	static final int SDK_INT = Build.VERSION.SDK_INT;
	/**
	 * Plain API level numbers equal to the matching Build.VERSION_CODES values.
	 */
	public static final int HONEYCOMB = 11;
	public static final int HONEYCOMB_MR1 = 12;
	public static final int ICE_CREAM_SANDWICH = 14;
	public static final int ICE_CREAM_SANDWICH_MR1 = 15;
	public static final int JELLY_BEAN = 16;
	public static final int JELLY_BEAN_MR1 = 17;
	public static final int JELLY_BEAN_MR2 = 18;
	public static final int KITKAT = 19;
	public static final int KITKAT_WATCH = 20;
	public static final int LOLLIPOP = 21;
	public static final int LOLLIPOP_MR1 = 22;

	public static final boolean isMiui() {
		String manufacturer = Build.MANUFACTURER;
		// The match is a case-sensitive substring test, so any manufacturer containing "Xiaomi"
		// gives true, and a null or empty value gives false.
		if (!TextUtils.isEmpty(manufacturer) && manufacturer.contains("Xiaomi")) {
			return true;
		}

		return false;
	}

	public static final int getCurrentSDKVersion() {
		return SDK_INT;
	}

	public static final boolean isBeforeThanHONEYCOMB() {
		return SDK_INT < HONEYCOMB;
	}

	public static final boolean isLaterThanHONEYCOMB() {
		// The level itself counts as later: on API 11 this returns true and isBeforeThanHONEYCOMB
		// returns false.
		return SDK_INT >= HONEYCOMB;
	}

	public static final boolean isBeforeThan_ICE_CREAM_SANDWICH() {
		return SDK_INT < ICE_CREAM_SANDWICH;
	}

	public static final boolean isLaterThan_ICE_CREAM_SANDWICH() {
		return SDK_INT >= ICE_CREAM_SANDWICH;
	}

	public static final boolean isBeforeThan_ICE_CREAM_SANDWICH_MR1() {
		return SDK_INT < ICE_CREAM_SANDWICH_MR1;
	}

	public static final boolean isLaterThan_ICE_CREAM_SANDWICH_MR1() {
		return SDK_INT >= ICE_CREAM_SANDWICH_MR1;
	}

	public static final boolean isBeforeThanJELLYBEAN() {
		return SDK_INT < JELLY_BEAN;
	}

	public static final boolean isLaterThanJELLYBEAN() {
		return SDK_INT >= JELLY_BEAN;
	}

	public static final boolean isBeforeThanJELLYBEAN_MR1() {
		return SDK_INT < JELLY_BEAN_MR1;
	}

	public static final boolean isLaterThanJELLYBEAN_MR1() {
		return SDK_INT >= JELLY_BEAN_MR1;
	}

	public static final boolean isBeforeThanJELLYBEAN_MR2() {
		return SDK_INT < JELLY_BEAN_MR2;
	}

	public static final boolean isLaterThanJELLYBEAN_MR2() {
		return SDK_INT >= JELLY_BEAN_MR2;
	}

	public static final boolean isBeforeThanKITKAT() {
		return SDK_INT < KITKAT;
	}

	public static final boolean isLaterThanKITKAT() {
		return SDK_INT >= KITKAT;
	}

	public static final boolean isBeforeThanLOLLIPOP() {
		return SDK_INT < LOLLIPOP;
	}

	public static final boolean isLaterThanLOLLIPOP() {
		return SDK_INT >= LOLLIPOP;
	}
}
