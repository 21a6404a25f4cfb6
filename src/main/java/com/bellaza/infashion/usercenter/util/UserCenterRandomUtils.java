/*
 * Picks a background color resource id at random from a fixed list of eight.
 */
package com.bellaza.infashion.usercenter.util;

import com.bellaza.app.usercenter.R;

import java.util.Random;

public class UserCenterRandomUtils {

	private static final int[] ColorBackground = { R.color.color_btn_bg_blue, R.color.color_btn_bg_brown, R.color.color_btn_bg_cyanblue, R.color.color_btn_bg_grassgreen, R.color.color_btn_bg_green, R.color.color_btn_bg_orange, R.color.color_btn_bg_pink, R.color.color_btn_bg_yellow };

	/**
	 * nextInt(length) returns 0 to 7, always a valid index. The result is an R.color id, not a
	 * color value, and a Random with a fixed seed repeats its picks.
	 */
	public static int getRandomTopicTitleBgColor(Random random) {
		return ColorBackground[random.nextInt(ColorBackground.length)];
	}
}
