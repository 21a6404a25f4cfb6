/*
 * One tag attached to a photo, with its coordinates, name, type and direction.
 */
package com.bellaza.infashion.module.square.bean;

import java.io.Serializable;

public class BeanTagInfo implements Serializable{

	private static final long serialVersionUID = 5245619934709658914L;

	public String tag_id = "";

	/**
	 * coord starts as a new BeanTagCoord with x, y, w and h all at 0, so it is not null by
	 * default.
	 */
	public BeanTagCoord coord = new BeanTagCoord();
	
	public String tag_name = "";
	
	public String type = "";
	
	public String type_id;

	public String direction = "";
	
	/**
	 * brand_id defaults to "0", while the other strings default to empty, and type_id alone starts
	 * null.
	 */
	public String brand_id = "0";
}
