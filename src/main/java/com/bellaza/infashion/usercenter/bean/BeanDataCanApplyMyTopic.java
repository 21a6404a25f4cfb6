/*
 * One topic entry: id, name and cover image URL, all strings.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanDataCanApplyMyTopic{

	public String id;
	public String name;
	public String cover_url;
}
