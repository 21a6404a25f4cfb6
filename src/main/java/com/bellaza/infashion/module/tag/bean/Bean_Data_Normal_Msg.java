/*
 * Carries the message string of a plain response.
 */
package com.bellaza.infashion.module.tag.bean;

public class Bean_Data_Normal_Msg {
	public String msg;
}
