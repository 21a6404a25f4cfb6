/*
 * Shows Android toasts in a long or short duration from a string, a string resource id or a single
 * Character. The resource-id and Character overloads turn their input into a String and forward to
 * the String overload of the same duration. Only that overload calls Toast.makeText, so the null
 * checks on context and text live in one place. Each method first asks PatchProxy whether a patch
 * in changeQuickRedirect should run instead, and returns early if so.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToastUtil extends Toast{
	/**
	 * Each method passes this to PatchProxy.isSupport; when that reports a patch, accessDispatch
	 * runs the patch with the same arguments and the method's own body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	public ToastUtil(Context context) {
		super(context);
	}
	static String TAG = "cp_tools.Toast";

	/**
	 * 提示长信息
	 * @param context 安卓上下文context
	 * @param str	 需要显示的信息
	 */
	public static void showTextLong(Context context, String str) {
        if (PatchProxy.isSupport(new Object[]{context, str}, null, changeQuickRedirect, true, 12227, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, str}, null, changeQuickRedirect, true, 12227, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        // A null context or null text is dropped silently, so callers need not check either one
        // before calling.
        if (context != null && str != null) {
			Toast.makeText(context, str, Toast.LENGTH_LONG).show();
        }
	}

	/**
	 * 提示长信息
	 * @param context 安卓上下文context
	 * @param resId	需要显示的信息resId
	 */
	public static void showTextLong(Context context, int resId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 12228, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 12228, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The id is looked up through the context's resources; an unknown id raises
        // Resources.NotFoundException, which is printed and swallowed, so no toast appears.
        try {
            showTextLong(context, context.getResources().getString(resId));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
	}

	/**
	 * 提示长信息（char类型）
	 * @param context 安卓上下文context
	 * @param ch	 需要显示的字符ch
	 */
	public static void showTextLong(Context context, Character ch) {
        if (PatchProxy.isSupport(new Object[]{context, ch}, null, changeQuickRedirect, true, 12229, new Class[]{Context.class, Character.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, ch}, null, changeQuickRedirect, true, 12229, new Class[]{Context.class, Character.class}, Void.TYPE);
            return;
        }
        // A null Character shows nothing; otherwise it becomes a one-character string, and the
        // String overload then applies its own context check.
        if (ch != null) {
            showTextLong(context, ch.toString());
        }
	}

	/**
	 * 提示短信息
	 * @param context 安卓上下文context
	 * @param str	 需要显示的信息
	 */
	public static void showTextShort(Context context, String str) {
        if (PatchProxy.isSupport(new Object[]{context, str}, null, changeQuickRedirect, true, 12230, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, str}, null, changeQuickRedirect, true, 12230, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        // Same silent null guard as the long variant, but with the short duration.
        if (context != null && str != null) {
			Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
        }
	}
	
	

	/**
	 * 提示短信息
	 * @param context 安卓上下文context
	 * @param resId	需要显示的信息resId
	 */
	public static void showTextShort(Context context, int resId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 12231, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 12231, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Unknown resource ids are printed and skipped, as in the long variant.
        try {
            showTextShort(context, context.getResources().getString(resId));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
	}

	/**
	 * 提示短信息（char类型）
	 * @param context 安卓上下文context
	 * @param ch	 需要显示的字符ch
	 */
	public static void showTextShort(Context context, Character ch) {
        if (PatchProxy.isSupport(new Object[]{context, ch}, null, changeQuickRedirect, true, 12232, new Class[]{Context.class, Character.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, ch}, null, changeQuickRedirect, true, 12232, new Class[]{Context.class, Character.class}, Void.TYPE);
            return;
        }
        // A null Character is ignored; otherwise it is passed on as a one-character string to the
        // short String overload.
        if (ch != null) {
            showTextShort(context, ch.toString());
        }
	}

}
