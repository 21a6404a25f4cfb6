/*
 * One suggested user: follow flag, id, avatar, nickname and common friend count as text.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanDataMaybeKnow{
	
	public boolean is_watch = false;
	public String id;
	public String avatar;
	public String nickname;
	public String commonFriendCount;

}
