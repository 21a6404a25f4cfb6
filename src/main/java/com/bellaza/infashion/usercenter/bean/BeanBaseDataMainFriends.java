/*
 * Payload for BeanBaseMainFriends: friend counts plus friends grouped by initial; it does not
 * extend BaseBean.
 */
package com.bellaza.infashion.usercenter.bean;

import java.util.List;

public class BeanBaseDataMainFriends {
	public BeanCountMainFriends friend_count;
	public List<BeanDataMainFriends> list;
	
	public static class BeanCountMainFriends {
		public String friend;// 入选人数
		public String interest;// 候选人数
	}

}
