/*
 * Data holder extending BaseBean: data carries a cursor string and a list of items, each with id,
 * name, avatar, verify fields, an isWatch flag and a list of records that hold cover, id, protocol
 * and type strings.
 */
package com.bellaza.infashion.diary.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanRecWatch extends BaseBean
{
	public BeanData data;

	public static class BeanData
	{
		public String cursor;
		public List<BeanRecItem> items;
	}

	public static class BeanRecItem
	{
		public String id;
		public String name;
		public String avatar;
		public String verify_type;
		public String verified_reason;
		public boolean  isWatch;

		public List<BeanRecord> record;
	}

	public static class BeanRecord
	{
		public String cover;
		public String id;
		public String protocol;
		public String type;
	}
}
