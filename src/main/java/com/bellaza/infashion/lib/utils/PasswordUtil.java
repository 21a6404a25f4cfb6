/*
 * Validates a password in a fixed order: emptiness, then a length of 6 to 16 chars inclusive, then
 * isPwdLegal, which rejects strings made only of digits or only of ASCII letters.
 * checkPassword(String) reports the first failing step as one of the PWD_ constants.
 * checkPassword(String, Context) shows a toast for that step and returns false.
 */
package com.bellaza.infashion.lib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordUtil {

	public static final int PWD_OK = 1;
	public static final int PWD_ERR_EMPTY = 2;
	public static final int PWD_ERR_TOO_SHORT_OR_TOO_LONG = 3;
	/**
	 * Returned when isPwdLegal fails, which means all-digit or all-letter input, not repeated
	 * characters.
	 */
	public static final int PWD_ERR_ALL_SAME = 4;
	public static ChangeQuickRedirect changeQuickRedirect;

	public static int checkPassword(String password) {
		if (PatchProxy.isSupport(new Object[]{password}, null, changeQuickRedirect, true, 12385, new Class[]{String.class}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{password}, null, changeQuickRedirect, true, 12385, new Class[]{String.class}, Integer.TYPE)).intValue();
		}
		if (password == null || password.isEmpty()) {
			return PWD_ERR_EMPTY;
		} else if (password.length() < 6 || password.length() > 16) {
			return PWD_ERR_TOO_SHORT_OR_TOO_LONG;
		} else if (!isPwdLegal(password)) {
			return PWD_ERR_ALL_SAME;
		} else {
			return PWD_OK;
		}
	}

	public static boolean checkPassword(String password, Context context) {
		if (PatchProxy.isSupport(new Object[]{password, context}, null, changeQuickRedirect, true, 12386, new Class[]{String.class, Context.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{password, context}, null, changeQuickRedirect, true, 12386, new Class[]{String.class, Context.class}, Boolean.TYPE)).booleanValue();
		}
		// A null context returns false before any check or toast, even for a password that would
		// pass.
		if (context == null) {
			return false;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showTextShort(context, context.getString(R.string.password_please_input_password));
			return false;
		}
		// Same 6 to 16 bounds as checkPassword(String), so both overloads accept exactly the same
		// strings.
		if (password.length() < 6 || password.length() > 16) {
			ToastUtil.showTextShort(context, context.getString(R.string.password_can_not_less_then_or_more_then));
			return false;
		}
		if (!isPwdLegal(password)) {
			ToastUtil.showTextShort(context, context.getString(R.string.password_can_not_all_digit_or_alphabet));
			return false;
		}
		return true;
	}

	public static boolean isPwdLegal(String password) {
		// 判断密码是否合法
		if (PatchProxy.isSupport(new Object[]{password}, null, changeQuickRedirect, true, 12387, new Class[]{String.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{password}, null, changeQuickRedirect, true, 12387, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
		}
		if (password == null) {
			return false;
		}
		// "^[0-9]*$" also matches the empty string, so isPwdLegal("") is false. Mixed input such
		// as "abc!23", or letters outside A-Z and a-z, passes both patterns.
		Pattern pattern = Pattern.compile("^[0-9]*$");
		Matcher matcher = pattern.matcher(password);
		if (matcher.matches()) { // 全数字，密码非法
			return false;
		}
		// 字母
		pattern = Pattern.compile("^[A-Za-z]+$");
		matcher = pattern.matcher(password);
		if (matcher.matches()) {// 全字母，密码非法
			return false;
		}
		return true;
	}
}
