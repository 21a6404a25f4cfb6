/*
 * Holds one uid string.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanDataGetUid {
	public String uid;
}
