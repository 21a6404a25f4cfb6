/*
 * Response model holding a polling interval, a query with name, start, end and display name, and a
 * list of items with gender, pid, image and position.
 */
package com.bellaza.infashion.lib.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanRealtime extends BaseBean{
	public BeanData data;
	/**
	 * Non-static inner class, so it needs an enclosing BeanRealtime instance.
	 */
	public class BeanData {
		public String polling_interval;
		public BeanQuery query;
		public List<BeanItem> items;
	}

	public static class BeanQuery {
		public String name;
		public String start;
		public String end;
		public String show_name;
	}

	public static class BeanItem {
		public String gender;
		public String pid;
		public String image;
        public String position;
	}
}
