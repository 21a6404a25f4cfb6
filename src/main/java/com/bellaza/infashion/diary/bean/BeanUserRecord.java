/*
 * Holds a page of user record items with a cursor string for the list.
 */
package com.bellaza.infashion.diary.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanUserRecord extends BaseBean {
	public BeanData data;

	public static class BeanData {
		public List<BeanItem> items;
		/**
		 * Kept as an opaque string beside the items.
		 */
		public String cursor;
	}

	public static class BeanItem {
		public String id;
		public String img;
		public String type;
		public String count;
		public String protocol;
		public String duration;
	}
}
