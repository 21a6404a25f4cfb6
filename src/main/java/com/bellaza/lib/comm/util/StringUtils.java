/*
 * Null-tolerant string helpers: emptiness and whitespace tests, character-by-character equality
 * for any CharSequence, joining an array with a separator, and, in the nested Convert class,
 * parsing text into numbers with a fallback instead of an exception. Every method is static and
 * stateless. Each one first asks PatchProxy whether a replacement body is installed for it, and if
 * so returns that result and skips its own code.
 */
package com.bellaza.lib.comm.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StringUtils {
	/**
	 * Handed to every PatchProxy check in the outer class; the nested Convert class keeps its own
	 * separate field.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Each parser returns its fallback when the input is null or not a valid number, so callers
	 * never see NumberFormatException. The fallback is the given default for the primitive forms
	 * and null for the boxed forms.
	 */
	public static class Convert {
		public static ChangeQuickRedirect changeQuickRedirect;

		public static int convertToint(String str, int defaultValue) {
			// When PatchProxy reports a replacement, the boxed result is unboxed and returned and
			// the parsing below never runs; the same guard opens every method in this file.
			if(PatchProxy.isSupport(new Object[]{str,new Integer(defaultValue)}, null,changeQuickRedirect, true, 23565, new Class[]{String.class,int.class},int.class)){
				return (Integer) PatchProxy.accessDispatch(new Object[]{str,new Integer(defaultValue)}, null,changeQuickRedirect, true, 23565, new Class[]{String.class,int.class},int.class);
			}
			if (str == null) return defaultValue;
			try {
				// No trimming is done, so " 12" and "12.0" both throw inside parseInt and fall
				// through to defaultValue; out-of-range text such as "3000000000" does the same.
				return Integer.parseInt(str);
			} catch (NumberFormatException e) {
			}
			return defaultValue;
		}

		public static long convertTolong(String str, long defaultValue) {
			if(PatchProxy.isSupport(new Object[]{str,new Long(defaultValue)}, null,changeQuickRedirect, true, 23566, new Class[]{String.class,long.class},long.class)){
				return (Long) PatchProxy.accessDispatch(new Object[]{str,new Long(defaultValue)}, null,changeQuickRedirect, true, 23566, new Class[]{String.class,long.class},long.class);
			}
			if (str == null) return defaultValue;
			try {
				return Long.parseLong(str);
			} catch (NumberFormatException e) {
			}
			return defaultValue;
		}

		public static float convertTofloat(String str, float defaultValue) {
			if(PatchProxy.isSupport(new Object[]{str,new Float(defaultValue)}, null,changeQuickRedirect, true, 23567, new Class[]{String.class,float.class},float.class)){
				return (Float) PatchProxy.accessDispatch(new Object[]{str,new Float(defaultValue)}, null,changeQuickRedirect, true, 23567, new Class[]{String.class,float.class},float.class);
			}
			if (str == null) return defaultValue;
			try {
				// Unlike the integer parsers, Float.parseFloat ignores leading and trailing
				// whitespace, so " 1.5 " yields 1.5 rather than the default.
				return Float.parseFloat(str);
			} catch (NumberFormatException e) {
			}
			return defaultValue;
		}

		public static double convertTodouble(String str, double defaultValue) {
			if(PatchProxy.isSupport(new Object[]{str,new Double(defaultValue)}, null,changeQuickRedirect, true, 23568, new Class[]{String.class,double.class},double.class)){
				return (Double) PatchProxy.accessDispatch(new Object[]{str,new Double(defaultValue)}, null,changeQuickRedirect, true, 23568, new Class[]{String.class,double.class},double.class);
			}
			if (str == null) return defaultValue;
			try {
				return Double.parseDouble(str);
			} catch (NumberFormatException e) {
			}
			return defaultValue;
		}

		public static Integer convertToInteger(String str) {
			if(PatchProxy.isSupport(new Object[]{str}, null,changeQuickRedirect, true, 23569, new Class[]{String.class},Integer.class)){
				return (Integer) PatchProxy.accessDispatch(new Object[]{str}, null,changeQuickRedirect, true, 23569, new Class[]{String.class},Integer.class);
			}
			// Boxed variants let the caller tell a failed parse (null) apart from any real number,
			// since no default value can be confused with parsed input.
			if (str == null) return null;
			try {
				return Integer.parseInt(str);
			} catch (NumberFormatException e) {
			}
			return null;
		}

		public static Long convertToLong(String str) {
			if(PatchProxy.isSupport(new Object[]{str}, null,changeQuickRedirect, true, 23570, new Class[]{String.class},Long.class)){
				return (Long) PatchProxy.accessDispatch(new Object[]{str}, null,changeQuickRedirect, true, 23570, new Class[]{String.class},Long.class);
			}
			if (str == null) return null;
			try {
				return Long.parseLong(str);
			} catch (NumberFormatException e) {
			}
			return null;
		}

		public static Float convertToFloat(String str) {
			if(PatchProxy.isSupport(new Object[]{str}, null,changeQuickRedirect, true, 23571, new Class[]{String.class},Float.class)){
				return (Float) PatchProxy.accessDispatch(new Object[]{str}, null,changeQuickRedirect, true, 23571, new Class[]{String.class},Float.class);
			}
			if (str == null) return null;
			try {
				return Float.parseFloat(str);
			} catch (NumberFormatException e) {
			}
			return null;
		}

		public static Double convertToDouble(String str) {
			if(PatchProxy.isSupport(new Object[]{str}, null,changeQuickRedirect, true, 23572, new Class[]{String.class},Double.class)){
				return (Double) PatchProxy.accessDispatch(new Object[]{str}, null,changeQuickRedirect, true, 23572, new Class[]{String.class},Double.class);
			}
			if (str == null) return null;
			try {
				return Double.parseDouble(str);
			} catch (NumberFormatException e) {
			}
			return null;
		}
	}

	public static boolean isEmpty(CharSequence str) {
		if(PatchProxy.isSupport(new Object[]{str}, null,changeQuickRedirect, true, 23559, new Class[]{CharSequence.class},boolean.class)){
			return (Boolean) PatchProxy.accessDispatch(new Object[]{str}, null,changeQuickRedirect, true, 23559, new Class[]{CharSequence.class},boolean.class);
		}
		// Only null or zero length counts; a string of spaces is not empty here (see isTrimEmpty
		// and isSpace).
		return (str == null || str.length() == 0);
	}

	public static boolean isNotEmpty(CharSequence str) {
		if(PatchProxy.isSupport(new Object[]{str}, null,changeQuickRedirect, true, 23560, new Class[]{CharSequence.class},boolean.class)){
			return (Boolean) PatchProxy.accessDispatch(new Object[]{str}, null,changeQuickRedirect, true, 23560, new Class[]{CharSequence.class},boolean.class);
		}
		return !isEmpty(str);
	}

	public static boolean isTrimEmpty(String str) {
		if(PatchProxy.isSupport(new Object[]{str}, null,changeQuickRedirect, true, 23561, new Class[]{String.class},boolean.class)){
			return (Boolean) PatchProxy.accessDispatch(new Object[]{str}, null,changeQuickRedirect, true, 23561, new Class[]{String.class},boolean.class);
		}
		// trim removes only characters up to U+0020, so an em space (U+2003) makes this return
		// false while isSpace returns true.
		return (str == null || str.trim().length() == 0);
	}

	public static boolean isSpace(String s) {
		if(PatchProxy.isSupport(new Object[]{s}, null,changeQuickRedirect, true, 23562, new Class[]{String.class},boolean.class)){
			return (Boolean) PatchProxy.accessDispatch(new Object[]{s}, null,changeQuickRedirect, true, 23562, new Class[]{String.class},boolean.class);
		}
		if (s == null)
			return true;
		// Character.isWhitespace is Unicode-aware, so tab, newline and U+2003 all count; the empty
		// string never enters the loop and is reported as blank.
		for (int i = 0, len = s.length(); i < len; ++i) {
			if (!Character.isWhitespace(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean equals(CharSequence a, CharSequence b) {
		if(PatchProxy.isSupport(new Object[]{a, b}, null,changeQuickRedirect, true, 23563, new Class[]{CharSequence.class, CharSequence.class},boolean.class)){
			return (Boolean) PatchProxy.accessDispatch(new Object[]{a, b}, null,changeQuickRedirect, true, 23563, new Class[]{CharSequence.class, CharSequence.class},boolean.class);
		}
		// A shared reference also covers the both-null case, so equals(null, null) is true, while
		// a single null falls through to the final false.
		if (a == b)
			return true;
		int length;
		if (a != null && b != null && (length = a.length()) == b.length()) {
			// Two Strings use String.equals; any other mix is compared char by char, so "ab" and
			// new StringBuilder("ab") are equal.
			if (a instanceof String && b instanceof String) {
				return a.equals(b);
			} else {
				for (int i = 0; i < length; i++) {
					if (a.charAt(i) != b.charAt(i))
						return false;
				}
				return true;
			}
		}

		return false;
	}

	public static String join(Object[] objs, CharSequence separator) {
		if(PatchProxy.isSupport(new Object[]{objs, separator}, null,changeQuickRedirect, true, 23564, new Class[]{Object[].class, CharSequence.class},String.class)){
			return (String) PatchProxy.accessDispatch(new Object[]{objs, separator}, null,changeQuickRedirect, true, 23564, new Class[]{Object[].class, CharSequence.class},String.class);
		}
		// A null or empty array gives an empty string rather than null.
		if (objs == null || objs.length == 0)
			return "";

		StringBuilder sb = new StringBuilder();
		for (int i = 0, size = objs.length; i < size; i++) {
			// The separator goes before every element except the first, e.g. {1, 2, 3} with ", "
			// yields "1, 2, 3"; elements must be non-null because each is dereferenced with
			// toString().
			sb.append(i == 0 ? objs[i].toString() : (separator + objs[i]
					.toString()));
		}
		return sb.toString();
	}
}
