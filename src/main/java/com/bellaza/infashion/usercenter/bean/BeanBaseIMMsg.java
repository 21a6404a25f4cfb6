/*
 * IM message response carrying a msg_id and a time, both as strings.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseIMMsg extends BaseBean {

	public BeanDataIMMsg data;
	
	public static class BeanDataIMMsg {
		public String msg_id;
		public String time;
	}
}
