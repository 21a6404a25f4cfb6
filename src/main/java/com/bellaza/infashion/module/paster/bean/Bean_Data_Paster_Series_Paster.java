/*
 * Plain field holder for one paster inside a series, with its category, series, image URLs, author
 * and flags; every field except is_favorite is a string.
 */
package com.bellaza.infashion.module.paster.bean;

public class Bean_Data_Paster_Series_Paster{

	public String id;
	public String name;
	public String cate_name;
	public String cate_id;
	public String url;
	public String number;
	public String sample_url; // 大表情
	public String thumb_url; // 表情缩略图
	public String user_id;
	public String sort;
	public String desc;
	public String author;
	public String is_new;
	public boolean is_favorite;
	public String series_id;
	public String series_name;
}
