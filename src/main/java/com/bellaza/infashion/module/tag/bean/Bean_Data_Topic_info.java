/*
 * Minimal topic reference holding only id and title.
 */
package com.bellaza.infashion.module.tag.bean;

public class Bean_Data_Topic_info {
	public String id;
	public String title;
}
