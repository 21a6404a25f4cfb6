/*
 * Serializable entry with id, name, colors and pictures. is_selected is a string, not a boolean.
 */
package com.bellaza.infashion.module.square.bean;

import java.io.Serializable;

public class BeanDataTimesInfo implements Serializable{

	public String id;
	public String name;
	public String bg_color;
	public String bg_pic;
	public String icon_pic;
	public String is_selected;
}
