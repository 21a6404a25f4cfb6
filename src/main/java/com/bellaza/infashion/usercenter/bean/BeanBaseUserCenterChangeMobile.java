/*
 * Change-mobile response: data holds the user's id, avatar, names, number and third-party source,
 * in a non-static inner class.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseUserCenterChangeMobile extends BaseBean {
	public BeanDataUserCenterChangeMobile data;

	public class BeanDataUserCenterChangeMobile {
		public String id;
		public String avatar;
		public String name;
		public String real_name;
		public String number;// 如果存在 则不能修改
		public String source;
		public String source_id;
	}
}
