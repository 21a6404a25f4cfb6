/*
 * Timeline entry that adds a city string and a now string to the base fields.
 */
package com.bellaza.infashion.diary.bean;

public class BeanTimelineWeather extends BeanTimelineBase {

	public String city;
	public String now;
}
