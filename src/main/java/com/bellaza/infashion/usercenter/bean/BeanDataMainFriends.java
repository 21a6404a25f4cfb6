/*
 * Friends sharing one initial, with their user entries.
 */
package com.bellaza.infashion.usercenter.bean;

import java.util.List;

public class BeanDataMainFriends {
	public String initial;
	public List<BeanItemMainFriends> users;
}
