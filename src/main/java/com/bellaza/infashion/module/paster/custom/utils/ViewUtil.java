/*
 * Gives a view a capsule-style background: a VerticalRoundShape filled with the color that the
 * resource id resolves to.
 */
package com.bellaza.infashion.module.paster.custom.utils;

import android.content.Context;
import android.view.View;

import com.bellaza.infashion.module.paster.custom.drawables.VerticalRoundShape;
import com.bellaza.infashion.lib.utils.CompatUtil;

/**
 * View 工具类
 */
public class ViewUtil {

	public static void setCapsuleBg(Context context, View view, int color) {
		VerticalRoundShape vertical_round = new VerticalRoundShape();
		vertical_round.setColor(context.getResources().getColor(color));
		CompatUtil.setViewBackgroundDrawable(view, vertical_round);
	}

}
