/*
 * Serializable photo cell with id, pic, distance, type, join_count and like_count, all kept as
 * strings.
 */
package com.bellaza.infashion.module.square.bean;

import java.io.Serializable;

public class BeanDataTimeRecPhoto implements Serializable{

	private static final long serialVersionUID = 9004975657786071029L;
	
	public String id;
	public String pic;
	public String distance;
	public String type;
	public String join_count;
	public String like_count;
}
