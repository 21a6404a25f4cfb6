/*
 * User profile record: id, name, two avatar strings and a profile text.
 */
package com.bellaza.infashion.lib.bean.login;

public class BeanUserInfo {

	public String id;
	public String name;
	public String avatar;
	public String avatar_large;
	public String user_info;		// 用户简介

}
