/*
 * Response bean whose data holds a title string, a timeline guide banner and a weather entry.
 */
package com.bellaza.infashion.diary.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanDiarySpecial extends BaseBean {

	public BeanDiarySpecialData data;

	public static class BeanDiarySpecialData {
		public String new_photo_title;
		public BeanTimelineGuide banner;
		public BeanTimelineWeather weather;
	}
}
