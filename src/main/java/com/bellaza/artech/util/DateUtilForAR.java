/*
 * Decides whether the current hour falls inside a daytime window given as start and end hours.
 */
package com.bellaza.artech.util;

import com.bellaza.infashion.lib.utils.DateUtil;

/**
 * 关于日期的一些方法
 */
public class DateUtilForAR {

	/**
	 * True only when st <= hour < et. For example, with st=6 and et=18, hour 12 gives true, while
	 * hour 3 or 20 gives false.
	 */
	public static boolean isDay(int st,int et){
		boolean isDay = true;
		int hour = Integer.parseInt(DateUtil.getNowHour());
		if(hour>0 &&  hour < st){
			isDay =  false;
		}else if(hour >= st && hour < et){
			isDay =  true;
		}else{
			isDay=false;
		}
		return isDay;
	}



}
