/*
 * About-page data: icon, version, slogan, company, email, explanation and agreement text, all
 * strings in a non-static inner class.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseUserCenterAbout extends BaseBean {

	public BeanDataUserCenterAbout data;

	public class BeanDataUserCenterAbout {
		public String icon;
		public String version;
		public String slogan;
		public String company;
		public String email;
		public String explain;
		public String agreement;
	}
}
