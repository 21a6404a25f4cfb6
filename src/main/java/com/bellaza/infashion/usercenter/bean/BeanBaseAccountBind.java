/*
 * Result of binding an account: data holds the bound name, nickname and a waiting time, all kept
 * as text.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseAccountBind extends BaseBean {

	public BeanDataAccountBind data;
	/**
	 * Non-static inner class, so creating one directly needs an enclosing BeanBaseAccountBind
	 * instance.
	 */
	public class BeanDataAccountBind {
		public String name; // 账号名字
		public String real_name; // 大v昵称
		public String waiting_time;// 等待时间
	}
}
