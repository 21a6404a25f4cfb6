/*
 * Contact list split in two, in and contact, both lists of the same item type with names, a
 * privacy flag and a mobile id.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseUserCenterContactList extends BaseBean {
	public BeanDataUserCenterContact data;

	public static class BeanDataUserCenterContact {
		public List<BeanItemUserCenterContact> in;
		public List<BeanItemUserCenterContact> contact;
	}

	public static class BeanItemUserCenterContact {

		public String id;
		public String avatar;
		public String nickname; // 昵称名字
		public boolean is_privacy;
		public String real_name; // 真实名字
		public String title; // 用户不愿公开
		public String mobile_id; // 手机号
	}
}
