/*
 * Six strings, lv1 through lv6, one per level.
 */
package com.bellaza.infashion.lib.bean.login;

public class BeanAppLevelRight {

	public String lv1;
	public String lv2;
	public String lv3;
	public String lv4;
	public String lv5;
	public String lv6;
}
