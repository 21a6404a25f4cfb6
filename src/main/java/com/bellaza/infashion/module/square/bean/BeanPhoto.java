/*
 * Photo reference holding an id and two URLs: url and url_middle.
 */
package com.bellaza.infashion.module.square.bean;

public class BeanPhoto {

	public String id;
	public String url;
	public String url_middle;
}
