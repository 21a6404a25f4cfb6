/*
 * Builds rounded-rectangle or capsule backgrounds, solid or hollow, and installs them on a View
 * through CompatUtil.setViewBackgroundDrawable. Every method first offers the call to PatchProxy.
 * If that is not taken, a null context is replaced by ContextProvider.get(). A color resource is
 * then resolved through that context, and a RoundCornerShapeDrawable or CapsuleRoundShapeDrawable
 * is configured and set. Methods without IgnoreGender in their name choose the shape from
 * GenderUtil.isMale: true gives a rounded rectangle with a radius, false gives a capsule that
 * takes no radius. The short overloads fill in defaults and delegate to the longer ones, so those
 * defaults still pass through the gender choice.
 */
package com.bellaza.infashion.lib.utils;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.view.View;

import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.drawable.CapsuleRoundShapeDrawable;
import com.bellaza.infashion.lib.drawable.RoundCornerShapeDrawable;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InViewUtil {
	/**
	 * Shared by every method in this class. PatchProxy.isSupport consults it before any body runs,
	 * and nothing in this class assigns it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 设置圆角按钮背景（男性圆角，其他胶囊）
	 */
	public static void setRoundBtnBg(Context context, View v, int res) {
		// When PatchProxy reports that changeQuickRedirect handles this overload, accessDispatch
		// runs the call instead and the method returns without touching the view. The same guard,
		// with its own argument array and types, opens every method in this file.
		if (PatchProxy.isSupport(new Object[]{context, v, res}, null, changeQuickRedirect, true, 12364, new Class[]{Context.class, View.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, v, res}, null, changeQuickRedirect, true, 12364, new Class[]{Context.class, View.class, int.class}, Void.TYPE);
			return;
		}
		// The null fallback means getResources and GenderUtil.isMale get the provider's context
		// whenever the caller passes none.
		Context appcontext = context == null? ContextProvider.get() : context;
		// The gender check decides only the shape. Both branches resolve res as a color resource
		// id and install the result the same way.
		if (GenderUtil.isMale(appcontext)) {
			RoundCornerShapeDrawable shelDrawable = new RoundCornerShapeDrawable();
			// The rounded branch uses a fixed 2 dp radius converted by DisplayUtil.dip2px, so
			// callers of this overload cannot change it.
			shelDrawable.setCornerRadius(DisplayUtil.dip2px(appcontext, 2));
			shelDrawable.setColor(appcontext.getResources().getColor(res));
			CompatUtil.setViewBackgroundDrawable(v, shelDrawable);
		} else {
			// The capsule branch sets no radius at all, only the color.
			CapsuleRoundShapeDrawable shelDrawable = new CapsuleRoundShapeDrawable();
			shelDrawable.setColor(appcontext.getResources().getColor(res));
			CompatUtil.setViewBackgroundDrawable(v, shelDrawable);
		}
	}

	/**
	 * 设置默认颜色的圆角按钮背景
	 */
	public static void setRoundBtnBg(Context context, View v) {
		if (PatchProxy.isSupport(new Object[]{context, v}, null, changeQuickRedirect, true, 12365, new Class[]{Context.class, View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, v}, null, changeQuickRedirect, true, 12365, new Class[]{Context.class, View.class}, Void.TYPE);
			return;
		}
		Context appContext = context == null? ContextProvider.get() : context;
		// Delegates to the three-argument overload with the default color resource, so the
		// GenderUtil choice still applies.
		setRoundBtnBg(appContext, v, R.color.dcolor_333333_100);
	}

	/**
	 * 无论男女圆角实心背景
	 *
	 * @param context 上下文（如果Null，直接使用ApplicaitonContext）
	 * @param v       视图
	 * @param res     颜色
	 * @param radius  圆角半径
	 */
	public static void setSolidRoundBgIgnoreGender(Context context, View v, int res, int radius) {
		if (PatchProxy.isSupport(new Object[]{context, v, res, radius}, null, changeQuickRedirect, true, 12366, new Class[]{Context.class, View.class, int.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, v, res, radius}, null, changeQuickRedirect, true, 12366, new Class[]{Context.class, View.class, int.class, int.class}, Void.TYPE);
			return;
		}
		Context appContext = context == null? ContextProvider.get() : context;
		// Unlike setRoundBtnBg, radius goes to setCornerRadius as given, with no dip2px step.
		// Callers must therefore pass the same unit that the other methods here produce with
		// DisplayUtil.dip2px.
		RoundCornerShapeDrawable shelDrawable = new RoundCornerShapeDrawable();
		shelDrawable.setCornerRadius(radius);
		shelDrawable.setColor(appContext.getResources().getColor(res));
		CompatUtil.setViewBackgroundDrawable(v, shelDrawable);
	}

	/**
	 * 无论男女圆角实心背景
	 *
	 * @param context 上下文（如果Null，直接使用ApplicaitonContext）
	 * @param v       视图
	 * @param res     颜色
	 * @param radius  圆角半径
	 * @param solid   未使用
	 * @param border  边框宽度
	 */
	public static void setSolidRoundBgIgnoreGender(Context context, View v, int res, int radius, int solid, int border) {
		if (PatchProxy.isSupport(new Object[]{context, v, res, radius, solid, border}, null, changeQuickRedirect, true, 12367, new Class[]{Context.class, View.class, int.class, int.class, int.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, v, res, radius, solid, border}, null, changeQuickRedirect, true, 12367, new Class[]{Context.class, View.class, int.class, int.class, int.class, int.class}, Void.TYPE);
			return;
		}
		Context appContext = context == null? ContextProvider.get() : context;
		RoundCornerShapeDrawable shelDrawable = new RoundCornerShapeDrawable();
		// As in the four-argument overload, radius is used unconverted.
		shelDrawable.setCornerRadius(radius);
		shelDrawable.setColor(appContext.getResources().getColor(res));
		// A border width is set but setPaintStyle is not called, unlike the hollow variants, so
		// the drawable keeps its own default style.
		shelDrawable.setBorderWidth(border);
		CompatUtil.setViewBackgroundDrawable(v, shelDrawable);
	}

	/**
	 * 无论男女胶囊实心背景
	 *
	 * @param context 上下文（如果Null，直接使用ApplicaitonContext）
	 * @param v       视图
	 * @param res     颜色
	 */
	public static void setSolidCapsuleBgIgnoreGender(Context context, View v, int res) {
		if (PatchProxy.isSupport(new Object[]{context, v, res}, null, changeQuickRedirect, true, 12368, new Class[]{Context.class, View.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, v, res}, null, changeQuickRedirect, true, 12368, new Class[]{Context.class, View.class, int.class}, Void.TYPE);
			return;
		}
		Context appContext = context == null? ContextProvider.get() : context;
		// Always a capsule, whatever GenderUtil reports, and only the color is configured.
		CapsuleRoundShapeDrawable shelDrawable = new CapsuleRoundShapeDrawable();
		shelDrawable.setColor(appContext.getResources().getColor(res));
		CompatUtil.setViewBackgroundDrawable(v, shelDrawable);
	}

	/**
	 * 无论男女空心圆角背景
	 *
	 * @param context     上下文（如果Null，直接使用ApplicaitonContext）
	 * @param v           视图
	 * @param res         颜色
	 * @param border      边框宽度
	 * @param roundRadius 圆角半径
	 */
	public static void setHollowRoundBgIgnoreGender(Context context, View v, int res, int border, int roundRadius) {
		if (PatchProxy.isSupport(new Object[]{context, v, res, border, roundRadius}, null, changeQuickRedirect, true, 12369, new Class[]{Context.class, View.class, int.class, int.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, v, res, border, roundRadius}, null, changeQuickRedirect, true, 12369, new Class[]{Context.class, View.class, int.class, int.class, int.class}, Void.TYPE);
			return;
		}
		Context appContext = context == null? ContextProvider.get() : context;
		RoundCornerShapeDrawable shelDrawable = new RoundCornerShapeDrawable();
		shelDrawable.setCornerRadius(roundRadius);
		shelDrawable.setColor(appContext.getResources().getColor(res));
		// HOLLOW together with setBorderWidth produces the outline form. roundRadius, like radius
		// above, is not converted from dp here.
		shelDrawable.setPaintStyle(RoundCornerShapeDrawable.Style.HOLLOW);
		shelDrawable.setBorderWidth(border);
		CompatUtil.setViewBackgroundDrawable(v, shelDrawable);
	}

	/**
	 * 无论男女胶囊空心背景
	 *
	 * @param context 上下文（如果Null，直接使用ApplicaitonContext）
	 * @param v       视图
	 * @param res     颜色
	 * @param border  边框宽度
	 */
	public static void setHollowCapsuleBgIgnoreGender(Context context, View v, int res, int border) {
		if (PatchProxy.isSupport(new Object[]{context, v, res, border}, null, changeQuickRedirect, true, 12370, new Class[]{Context.class, View.class, int.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, v, res, border}, null, changeQuickRedirect, true, 12370, new Class[]{Context.class, View.class, int.class, int.class}, Void.TYPE);
			return;
		}
		Context appContext = context == null? ContextProvider.get() : context;
		CapsuleRoundShapeDrawable shelDrawable = new CapsuleRoundShapeDrawable();
		shelDrawable.setColor(appContext.getResources().getColor(res));
		// The capsule outline takes only color, style and border, and there is no radius
		// parameter.
		shelDrawable.setPaintStyle(CapsuleRoundShapeDrawable.Style.HOLLOW);
		shelDrawable.setBorderWidth(border);
		CompatUtil.setViewBackgroundDrawable(v, shelDrawable);
	}

	/**
	 * 设置空心圆角按钮背景（默认圆角半径）
	 */
	public static void setHollowRoundBtnBg(Context context, View v, int res, int borderWidth) {
		if (PatchProxy.isSupport(new Object[]{context, v, res, borderWidth}, null, changeQuickRedirect, true, 12371, new Class[]{Context.class, View.class, int.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, v, res, borderWidth}, null, changeQuickRedirect, true, 12371, new Class[]{Context.class, View.class, int.class, int.class}, Void.TYPE);
			return;
		}
		Context appcontext = context == null? ContextProvider.get() : context;
		// Supplies a 2 dp radius, converted with dip2px, and delegates. That radius only takes
		// effect when GenderUtil.isMale is true, because the capsule branch of the five-argument
		// overload ignores it.
		setHollowRoundBtnBg(appcontext, v, res, borderWidth, DisplayUtil.dip2px(appcontext, 2));
	}

	/**
	 * 设置圆角按钮背景
	 */
	public static void setHollowRoundBtnBg(Context context, View v, int res, int borderWidth, int radius) {
		if (PatchProxy.isSupport(new Object[]{context, v, res, borderWidth, radius}, null, changeQuickRedirect, true, 12372, new Class[]{Context.class, View.class, int.class, int.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, v, res, borderWidth, radius}, null, changeQuickRedirect, true, 12372, new Class[]{Context.class, View.class, int.class, int.class, int.class}, Void.TYPE);
			return;
		}
		Context appcontext = context == null? ContextProvider.get() : context;
		// When GenderUtil.isMale is true, the outline is a rounded rectangle using radius.
		// Otherwise it is a hollow capsule and radius is not read.
		if (GenderUtil.isMale(appcontext)) {
			RoundCornerShapeDrawable shelDrawable = new RoundCornerShapeDrawable();
			shelDrawable.setCornerRadius(radius);
			shelDrawable.setColor(appcontext.getResources().getColor(res));
			shelDrawable.setPaintStyle(RoundCornerShapeDrawable.Style.HOLLOW);
			shelDrawable.setBorderWidth(borderWidth);
			CompatUtil.setViewBackgroundDrawable(v, shelDrawable);
		} else {
			CapsuleRoundShapeDrawable shelDrawable = new CapsuleRoundShapeDrawable();
			shelDrawable.setColor(appcontext.getResources().getColor(res));
			shelDrawable.setPaintStyle(CapsuleRoundShapeDrawable.Style.HOLLOW);
			shelDrawable.setBorderWidth(borderWidth);
			CompatUtil.setViewBackgroundDrawable(v, shelDrawable);
		}
	}

	/**
	 * 设置圆角按钮背景
	 */
	public static void setHollowRoundBtnBgColor(Context context, View view, @ColorInt int colorInt, int borderWidth, int radius) {
		// The ints are boxed as Integer for the patch arguments. The body mirrors the resource-id
		// overload, except that colorInt is applied directly with no getResources lookup, so the
		// context is used only for GenderUtil.isMale.
		if (PatchProxy.isSupport(new Object[]{context, view, new Integer(colorInt), new Integer(borderWidth), new Integer(radius)}, null, changeQuickRedirect, true, 12373, new Class[]{Context.class, View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, view, new Integer(colorInt), new Integer(borderWidth), new Integer(radius)}, null, changeQuickRedirect, true, 12373, new Class[]{Context.class, View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		Context appContext = context == null? ContextProvider.get() : context;
		if (GenderUtil.isMale(appContext)) {
			RoundCornerShapeDrawable shelDrawable = new RoundCornerShapeDrawable();
			shelDrawable.setCornerRadius(radius);
			shelDrawable.setColor(colorInt);
			shelDrawable.setPaintStyle(RoundCornerShapeDrawable.Style.HOLLOW);
			shelDrawable.setBorderWidth(borderWidth);
			CompatUtil.setViewBackgroundDrawable(view, shelDrawable);
		} else {
			CapsuleRoundShapeDrawable shelDrawable = new CapsuleRoundShapeDrawable();
			shelDrawable.setColor(colorInt);
			shelDrawable.setPaintStyle(CapsuleRoundShapeDrawable.Style.HOLLOW);
			shelDrawable.setBorderWidth(borderWidth);
			CompatUtil.setViewBackgroundDrawable(view, shelDrawable);
		}
	}

	/**
	 * Uses the default color resource with both border width and radius set to 2 dp through
	 * dip2px, by delegating to the five-argument resource overload.
	 */
	public static void setHollowRoundBtnBg(Context context, View v) {
		if (PatchProxy.isSupport(new Object[]{context, v}, null, changeQuickRedirect, true, 12374, new Class[]{Context.class, View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, v}, null, changeQuickRedirect, true, 12374, new Class[]{Context.class, View.class}, Void.TYPE);
			return;
		}
		Context appContext = context == null? ContextProvider.get() : context;
		setHollowRoundBtnBg(appContext, v, R.color.dcolor_333333_100, DisplayUtil.dip2px(appContext, 2), DisplayUtil.dip2px(appContext, 2));
	}

	public static void setHollowRoundBg(View v, int res, float radius) {
		if (PatchProxy.isSupport(new Object[]{v, res, new Float(radius)}, null, changeQuickRedirect, true, 12375, new Class[]{View.class, Integer.TYPE, Float.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v, res, new Float(radius)}, null, changeQuickRedirect, true, 12375, new Class[]{View.class, Integer.TYPE, Float.TYPE}, Void.TYPE);
			return;
		}
		// Takes no context parameter and always uses ContextProvider.get() for resources and
		// conversion.
		Context context = ContextProvider.get();
		RoundCornerShapeDrawable shelDrawable = new RoundCornerShapeDrawable();
		// Here radius is a float in dp and is converted with dip2px. The int radius parameters
		// elsewhere in this class are passed to setCornerRadius unconverted.
		shelDrawable.setCornerRadius(DisplayUtil.dip2px(context, radius));
		shelDrawable.setColor(context.getResources().getColor(res));
		shelDrawable.setPaintStyle(RoundCornerShapeDrawable.Style.HOLLOW);
		// The border is fixed at 0.5 dp converted by dip2px and is not a parameter, so every
		// outline from this method has the same stroke width.
		shelDrawable.setBorderWidth(DisplayUtil.dip2px(context, 0.5f));
		CompatUtil.setViewBackgroundDrawable(v, shelDrawable);
	}
}
