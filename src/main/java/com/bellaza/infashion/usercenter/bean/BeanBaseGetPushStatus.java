/*
 * Push-notification status for each kind (chat, live, watch, comment, zan, poke and two system
 * notice kinds), each kept as a string.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseGetPushStatus extends BaseBean {
	
	public BeanDataGetPushStatus data;
	
	public static class BeanDataGetPushStatus {
		public String chat;
		public String live;
		public String watch;
		public String comment;
		public String zan;
		public String poke;
		public String sysnotice_sys;
		public String sysnotice_promo;
	}

}
