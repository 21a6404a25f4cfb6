/*
 * Response model whose data holds a cursor and a list of users, each with avatar, name,
 * verification fields, a watch flag and records carrying cover, id, type and protocol.
 */
package com.bellaza.infashion.lib.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanRecWatch extends BaseBean {
	public BeanData data;

	public static class BeanRecord {
		public String cover;
		public String id;
		public String type;
		public String protocol;
	}

	public static class BeanRecItem {
		public String avatar;
		public String id;
		public String name;
		public String verify_type;
		public String verified_reason;
		public boolean isWatch;
		public List<BeanRecord> record;
	}

	public static class BeanData {
		public String cursor;
		public List<BeanRecItem> items;
	}
}
