/*
 * Serializable tag group with tag_id, tag_type, cover, join_count and a photo_info list of
 * BeanDataTimeRecPhoto cells.
 */
package com.bellaza.infashion.module.square.bean;

import java.io.Serializable;
import java.util.List;

public class BeanDataTimeRecTag implements Serializable{

	private static final long serialVersionUID = 9004975657786071029L;
	
	public String tag_id;
	public String tag_type;
	public String cover;
	public List<BeanDataTimeRecPhoto> photo_info;
	public String join_count;
}
