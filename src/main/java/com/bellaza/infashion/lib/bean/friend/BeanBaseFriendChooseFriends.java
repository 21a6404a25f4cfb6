/*
 * Friend picker response: a flat list of friend entries, each with identity and display fields
 * plus client-side selection state.
 */
package com.bellaza.infashion.lib.bean.friend;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseFriendChooseFriends extends BaseBean{
	public List<BeanDataFriendChooseFriends> data;
	
	public static class BeanDataFriendChooseFriends{
		public String id;
		public String name;
		public String alias;
		public String avatar;
		public String verify_type;
		public String title;
		public String initial;//选朋友排序，用于排序以及首字母提醒
		/**
		 * As a primitive this starts false, so every entry begins unselected.
		 */
		public boolean isSelected;//选朋友界面单个朋友的选定状态
	}
}
