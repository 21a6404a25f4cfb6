/*
 * Builds a request signature from a parameter map and a timestamp. order sorts the keys, drops
 * empty values, URL-encodes the rest and joins them as key=value pairs separated by &, and
 * generate signs that string. When EncryptConstants.DEBUG is set, generate computes the signature
 * in Java as the version, then an md5 digest, then the timestamp. Otherwise it takes the signature
 * from SignCreate on BellazaAPI.instance().sign(). generate returns an empty string when it could
 * not make a signature.
 */
package com.bellaza.infashion.lib.http.encrypt;

import android.text.TextUtils;

import com.bellaza.infashion.lib.EncryptConstants;
import com.bellaza.infashion.lib.EncryptLog;
import com.bellaza.infashion.lib.api.BellazaAPI;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;

public class Generator {

	private static final String TAG = Generator.class.getSimpleName();

	private static final String ENCRYPT_VERSION = "2.0";
	private static final String ENCRYPT_KEY = "ENCRYPT_KEY_PLACEHOLDER";

	public static String generate(HashMap<String, String> olds, String timestamp) {
		// When PatchProxy reports a patch for this method, the call goes through accessDispatch
		// and the body below is skipped. The same guard opens every method in these files.
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{olds, timestamp}, null, changeQuickRedirect, true, 10550, new Class[]{HashMap.class, String.class}, String.class)) {
			return (String) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{olds, timestamp}, null, changeQuickRedirect, true, 10550, new Class[]{HashMap.class, String.class}, String.class);
		} else {
			String str = order(olds);

			String encypt = "";
			String encypt_str = "";
			if (EncryptConstants.DEBUG) {
				// The debug input is the ordered pairs, then ENCRYPT_KEY, then the timestamp,
				// joined with no separators.
				str += ENCRYPT_KEY + timestamp;

				encypt = Encrypt.md5(str);
				// For the timestamp 12345, the result is "2.0", then the md5 text of the input,
				// then "12345".
				encypt_str = ENCRYPT_VERSION + encypt + timestamp;

				EncryptLog.loge(TAG, "debug mode sign, sign : " + encypt_str + ", encypt : " + encypt);
			} else {
				// Without a timestamp, the release path makes no signature and the method returns
				// the empty string.
				if (!TextUtils.isEmpty(timestamp)) {
					try {
						// SignCreate takes an int, so the timestamp must be a decimal that fits in
						// int. A millisecond value such as 1234567890123 makes parseInt throw; the
						// exception is caught and printed, and the result stays empty.
						int time = Integer.parseInt(timestamp);
						encypt_str = BellazaAPI.instance().sign().SignCreate(str, time);

						EncryptLog.loge(TAG, "release mode sign, time : " + time + ", encypt : " + encypt_str);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return encypt_str;
		}
	}

	/**
	 * Sorting the keys makes the output independent of HashMap iteration order. For {b=x y, a=1,
	 * c=}, the keys go a, b, c, c is skipped as empty, and the result is a=1&b=x%20y.
	 */
	public static String order(HashMap<String, String> olds) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{olds}, null, changeQuickRedirect, true, 10551, new Class[]{HashMap.class}, String.class)) {
			return (String) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{olds}, null, changeQuickRedirect, true, 10551, new Class[]{HashMap.class}, String.class);
		} else {
			StringBuilder sb = new StringBuilder();

			Object[] params = olds.keySet().toArray();
			Arrays.sort(params);
			for (Object key : params) {
				String value = olds.get(key);

				if (!TextUtils.isEmpty(value))
					sb.append(key).append("=")
							.append(urlEncode(value)).append("&");
			}

			// Each appended pair ends in &, so a non-empty builder always has a trailing & that
			// this cut removes. An empty map, or one whose values are all empty, yields the empty
			// string.
			return sb.toString().length() > 0 ? sb.toString().substring(0,
					sb.toString().lastIndexOf("&")) : "";
		}
	}

	/**
	 * URLEncoder turns a space into +, leaves * as it is and escapes ~ as %7E. The three
	 * replacements change these to %20, %2A and ~. A literal + in the input is already encoded as
	 * %2B, so the + replacement does not touch it.
	 */
	private static String urlEncode(String s) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, 10552, new Class[]{String.class}, String.class)) {
			return (String) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, 10552, new Class[]{String.class}, String.class);
		} else {
			String s_result = "";
			try {
				if (!TextUtils.isEmpty(s))
					s_result = URLEncoder.encode(s, "UTF-8").replace("*",
							"%2A").replace("+", "%20").replace("%7E", "~");
			} catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
			}
			return s_result;
		}
	}

    /**
     * Each PatchProxy check in this class reads this field to decide whether to redirect a call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
