/*
 * Serializable payload listing times_info entries and tags_info groups. Each tag group carries its
 * own photo_info list, and page_rows is kept as a string.
 */
package com.bellaza.infashion.module.square.bean;

import java.io.Serializable;
import java.util.List;

public class BeanDataTimeRec implements Serializable{

	private static final long serialVersionUID = 9004975657786071029L;
	
	public List<BeanDataTimesInfo> times_info;
	public List<BeanDataTimeRecTag> tags_info;
	public String page_rows;
}
