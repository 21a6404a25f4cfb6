/*
 * Tag entry. is_station is a boolean, while photo_count and view_count are strings.
 */
package com.bellaza.infashion.module.square.bean;

public class BeanDataTag {
    public String tag_id;
	public String tag_name;
	public String tag_type;
	public String photo_count;
	public boolean is_station;
	public String view_count;
	public String pic;
}
