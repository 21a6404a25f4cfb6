/*
 * Sets a view's background from a color resource id: a plain color for male users per GenderUtil,
 * otherwise a VerticalRoundShape filled with the resolved color.
 */
package com.bellaza.infashion.module.paster.custom.utils;

import android.content.Context;
import android.view.View;

import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.module.paster.custom.drawables.VerticalRoundShape;
import com.bellaza.infashion.lib.utils.CompatUtil;

public class InBtnBgUtil {
    public void setBg(Context context, View view, int color){
        if (GenderUtil.isMale(context)) {
            CompatUtil.setViewBackgroundDrawable(context, view, color);
        } else {
            VerticalRoundShape vertical_round = new VerticalRoundShape();
            // color is a resource id, resolved here to an ARGB value for the shape.
            vertical_round.setColor(context.getResources().getColor(color));
            CompatUtil.setViewBackgroundDrawable(view, vertical_round);
        }
    }
}
