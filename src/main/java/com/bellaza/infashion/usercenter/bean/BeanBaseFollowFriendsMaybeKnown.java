/*
 * Same shape as the interested list: data with a cursor and items, each item with follow state and
 * photos.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseFollowFriendsMaybeKnown extends BaseBean {
	public BeanDataFollowFriendsMaybeKnown data;

	public static class BeanDataFollowFriendsMaybeKnown {
		public List<BeanFollowFriendsMaybeKnownItem> list;
		public String cursor;
	}
	
	public static class BeanFollowFriendsMaybeKnownItem {
		public String type;
		public String id;
		public String name;
		public String source;
		public String avatar;
		/**
		 * Starts as an empty string rather than null, so it stays non-null until something assigns
		 * it.
		 */
		public String remarkName = "";
		public boolean is_followed;
		public List<BeanFollowFriendsMaybeKnownPhoto> photo_list;
		
	}
	
	public static class BeanFollowFriendsMaybeKnownPhoto {
		public String photoCount;
		public String id;
		public String photo_url;
	}
	
}
