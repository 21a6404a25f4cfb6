/*
 * Serializable photo summary whose photo_id, photo_url, zan_count and distance are all strings.
 */
package com.bellaza.infashion.module.square.bean;

import java.io.Serializable;

public class BeanDataTagRecPhoto implements Serializable{

	private static final long serialVersionUID = 9004975657786071029L;
	
	public String photo_id;
	public String photo_url; 
	public String zan_count;
	public String distance;
}
