/*
 * Holds a user recommendation response: a list of items with id, name, avatar, follow flag and
 * verification.
 */
package com.bellaza.infashion.diary.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanUserRec extends BaseBean {
	public BeanData data;
	public  static class BeanData{
		public List<BeanItem> items;
	}
	public static class BeanItem {
		public String id;
		public String name;
		public String avatar;
		/**
		 * The only camelCase boolean among these snake_case string fields.
		 */
		public boolean isWatch;
		public String verify_type;
		public String verified_reason;
	}
}
