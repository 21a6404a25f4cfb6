/*
 * Favorites response: data holds a user count string and a list of items, each pairing a user's
 * id, names and avatar with a position string. The nested classes are static, so each can be built
 * without an outer instance.
 */
package com.bellaza.infashion.module.tag.bean.b230;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * 
 * @Description: 有多少人收藏xx
 */
public class BeanTagDescriptionMember extends BaseBean {

	public BeanData data;

	public static class BeanData {
		public String user_count;
		public List<BeanItem> items;
	}

	public static class BeanItem {
		public BeanUserInfo user_info;
		public String position_info;
	}

	public static class BeanUserInfo {
		public String id;
		public String name;
		public String real_name;
		public String avatar;
	}
}
