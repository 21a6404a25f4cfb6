/*
 * Sends one statistics event per snap capture. The capture position picks a string resource that
 * names the event, a ContentValues record carries the position and a timestamp, and both the Umeng
 * wrapper and StatisticsUtil.post receive the same resource id.
 */
package com.bellaza.camera.activity;

import android.app.Activity;
import android.content.ContentValues;

import com.bellaza.camera.R;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;

class LibProxy {
	static class Statistic {
		/**
		 * Positions 1 to 27 each pick their own resource; any other value, including 0 and
		 * negatives, keeps the first one.
		 */
		final static void statisticSnapCapture(Activity context, int position) {
			// Default event, used for position 0 and for every value outside 1 to 27.
			int resId = R.string.um_paizhao_lj_kaca1_20;
			if (position == 1) {
				resId = R.string.um_paizhao_lj_kaca2_20;
			} else if (position == 2) {
				resId = R.string.um_paizhao_lj_kaca3_20;
			} else if (position == 3) {
				resId = R.string.um_paizhao_lj_kaca4_20;
			} else if (position == 4) {
				resId = R.string.um_paizhao_lj_kaca5_20;
			} else if (position == 5) {
				resId = R.string.um_paizhao_lj_kaca6_20;
			} else if (position == 6) {
				resId = R.string.um_paizhao_lj_kaca7_20;
			} else if (position == 7) {
				resId = R.string.um_paizhao_lj_kaca8_20;
			} else if (position == 8) {
				resId = R.string.um_paizhao_lj_kaca9_20;
			} else if (position == 9) {
				resId = R.string.um_paizhao_lj_kaca10_20;
			} else if (position == 10) {
				resId = R.string.um_paizhao_lj_kaca11_20;
			} else if (position == 11) {
				resId = R.string.um_paizhao_lj_kaca12_20;
			} else if (position == 12) {
				resId = R.string.um_paizhao_lj_kaca13_20;
			} else if (position == 13) {
				resId = R.string.um_paizhao_lj_kaca14_20;
			} else if (position == 14) {
				resId = R.string.um_paizhao_lj_kaca15_20;
			} else if (position == 15) {
				resId = R.string.um_paizhao_lj_kaca16_20;
			} else if (position == 16) {
				resId = R.string.um_paizhao_lj_kaca17_20;
			} else if (position == 17) {
				resId = R.string.um_paizhao_lj_kaca18_20;
			} else if (position == 18) {
				resId = R.string.um_paizhao_lj_kaca19_20;
			} else if (position == 19) {
				resId = R.string.um_paizhao_lj_kaca20_20;
			} else if (position == 20) {
				resId = R.string.um_paizhao_lj_kaca21_20;
			} else if (position == 21) {
				resId = R.string.um_paizhao_lj_kaca22_20;
			} else if (position == 22) {
				resId = R.string.um_paizhao_lj_kaca23_20;
			} else if (position == 23) {
				resId = R.string.um_paizhao_lj_kaca24_20;
			} else if (position == 24) {
				resId = R.string.um_paizhao_lj_kaca25_20;
			} else if (position == 25) {
				resId = R.string.um_paizhao_lj_kaca26_20;
			} else if (position == 26) {
				resId = R.string.um_paizhao_lj_kaca27_20;
			} else if (position == 27) {
				resId = R.string.um_paizhao_lj_kaca28_20;
			}
			// 统计
			StatisticsUtil.Umeng.onEvent(context, resId);

			// The record stores the raw position under filter_id, even when it fell back to the
			// default resource, together with the current time in milliseconds.
			ContentValues cv = new ContentValues();
			cv.put("filter_id", position);
			cv.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(context, resId, cv);
		}
	}

	static class Publish {

	}
}
