/*
 * Group of chat friends sharing one initial, with its user list.
 */
package com.bellaza.infashion.usercenter.bean;

import java.util.List;

public class BeanDataChatFriends {
	
	public String initial;
	public List<BeanItemChatFriends> users;

}
