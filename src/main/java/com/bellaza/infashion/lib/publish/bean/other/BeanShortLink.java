/*
 * Holds a response whose data has a title string and a boolean status.
 */
package com.bellaza.infashion.lib.publish.bean.other;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanShortLink extends BaseBean
{
	public ShortLink data;
	
	public static class ShortLink{
		public String title;
		public boolean status;
	}
}
