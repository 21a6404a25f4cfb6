/*
 * One liker entry: user_id and two avatar URL strings.
 */
package com.bellaza.infashion.module.square.bean;

public class BeanPraiseItem{

	public String user_id; 
	public String user_avatar;
	public String user_avatar_large;
}
