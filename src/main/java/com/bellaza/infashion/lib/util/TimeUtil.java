/*
 * Formats the current time and parses date strings with SimpleDateFormat patterns, creating a new
 * formatter on each call.
 */
package com.bellaza.infashion.lib.util;

import android.annotation.SuppressLint;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time util.
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtil {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * The patterns are public and not final, so reassigning one changes what every later caller
	 * reads.
	 */
	public static String PATTERN_NORMAL = "yyyy-MM-dd HH:mm:ss";

	public static String PATTERN_DAY = "yyyy-MM-dd";

	public static String PATTERN_FILENAME = "yyyy-MM-dd";

	/**
	 * Formats the present moment with the given pattern in the default time zone and locale; an
	 * invalid pattern throws IllegalArgumentException from the SimpleDateFormat constructor.
	 */
	public static String getDateFormat(final String format) {
		String ret;
		if (PatchProxy.isSupport(new Object[]{format}, null, changeQuickRedirect, true, 12224, new Class[]{String.class}, String.class)) {
			ret = (String) PatchProxy.accessDispatch(new Object[]{format}, null, changeQuickRedirect, true, 12224, new Class[]{String.class}, String.class);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Date date = new Date();
			ret = sdf.format(date);
		}
		return ret;
	}

	/**
	 * Returns null when strDate does not match format. SimpleDateFormat is lenient by default, so
	 * an out-of-range field such as month 13 rolls over into the next year instead of failing.
	 */
	public static Date getDateFromString(final String strDate, final String format) {
		Date ret = null;
		if (PatchProxy.isSupport(new Object[]{strDate, format}, null, changeQuickRedirect, true, 12225, new Class[]{String.class, String.class}, Date.class)) {
			ret = (Date) PatchProxy.accessDispatch(new Object[]{strDate, format}, null, changeQuickRedirect, true, 12225, new Class[]{String.class, String.class}, Date.class);
		} else {
			DateFormat sdf = new SimpleDateFormat(format);
			try {
				ret = sdf.parse(strDate);
			} catch(ParseException e) {
			}
		}
		return ret;
	}

	/**
	 * Milliseconds since the epoch, the same value System.currentTimeMillis gives.
	 */
	public static long now() {
		long ret;
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12226, new Class[0], long.class)) {
			ret = ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12226, new Class[0], long.class)).longValue();
		} else {
			Date date = new Date();
			ret = date.getTime();
		}
		return ret;
	}
}
