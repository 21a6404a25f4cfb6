/*
 * Picks one of eight button background drawable ids with equal chance; the caller's Random decides
 * the pick, so a seeded Random repeats the same sequence.
 */
package com.bellaza.infashion.module.paster.custom.utils;

import com.bellaza.app.custompaster.R;

import java.util.Random;

public class RandomUtils {
	private static final int[] BACKGROUND = new int[] { R.drawable.cpaster_background_button_blue,
			R.drawable.cpaster_background_button_brown, R.drawable.cpaster_background_button_cyanblue,
			R.drawable.cpaster_background_button_grassgreen, R.drawable.cpaster_background_button_green,
			R.drawable.cpaster_background_button_orange, R.drawable.cpaster_background_button_pink,
			R.drawable.cpaster_background_button_yellow };

	public static int getRandomBackground(Random random) {
		int length = BACKGROUND.length;
		return BACKGROUND[random.nextInt(length)];
	}
}
