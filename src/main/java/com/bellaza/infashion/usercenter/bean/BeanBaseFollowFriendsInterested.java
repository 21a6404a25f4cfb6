/*
 * Three-level response: data holds a cursor and items, and each item has follow state and a list
 * of photos.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseFollowFriendsInterested extends BaseBean {
	public BeanDataFollowFriendsInterested data;

	public static class BeanDataFollowFriendsInterested {
		public List<BeanFollowFriendsInterestedItem> items;
		public String cursor;
	}
	
	public static class BeanFollowFriendsInterestedItem {
		public String id;
		public String type;
		public String name;
		public String avatar;
		public boolean is_followed;
		public String desc;
		/**
		 * Photos for an item; multi_count, id and url are all strings, so counts need parsing
		 * before arithmetic.
		 */
		public List<BeanFollowFriendsInterestedPhoto> pics;
	}
	
	public static class BeanFollowFriendsInterestedPhoto {
		public String multi_count;//多图数量
		public String id;
		public String url;
	}
}
