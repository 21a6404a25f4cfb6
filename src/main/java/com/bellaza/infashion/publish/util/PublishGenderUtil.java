/*
 * Sets title and bottom bar backgrounds from the user's gender as GenderUtil reports it. The
 * non-male case uses the same color for both bars, while the male case uses two different colors.
 */
package com.bellaza.infashion.publish.util;

import android.content.Context;
import android.view.View;

import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.publish.R;

public class PublishGenderUtil {
	
	public static void changeTitleBg(Context context, View view){
		// A null context or view makes the call do nothing.
		if(context != null && view != null){
			if (GenderUtil.isMale(context)) {
				view.setBackgroundResource(R.color.rcolor_181818_100);
			} else {
				view.setBackgroundResource(R.color.rcolor_4b4755_100);
			}
		}
	}
	
	public static void changeBottomBg(Context context, View view){
		if(context != null && view != null){
			if (GenderUtil.isMale(context)) {
				view.setBackgroundResource(R.color.rcolor_000000_100);
			} else {
				view.setBackgroundResource(R.color.rcolor_4b4755_100);
			}
		}
	}

}
