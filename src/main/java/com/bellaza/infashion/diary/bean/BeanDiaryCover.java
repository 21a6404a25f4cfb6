/*
 * Holds the diary cover response as the chain data, then home_style, then head_cover; any link
 * left unset is null and must be checked before the next one is read.
 */
package com.bellaza.infashion.diary.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanDiaryCover extends BaseBean{
	public BeanData data;
	
	public static class BeanData{
		public BeanHomeStyle home_style;
	}
	
	public static class BeanHomeStyle{
		public String head_cover;
	}
}
