/*
 * Avatar URLs returned after editing: normal and large.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanDataEditInfo {
	public String avatar;
	public String avatar_large;
}
