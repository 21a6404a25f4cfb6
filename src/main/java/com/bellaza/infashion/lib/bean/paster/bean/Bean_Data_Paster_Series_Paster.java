/*
 * Flat record of one paster within a series, with category and series names, author, urls and
 * description. Here is_new is a String while is_favorite is a boolean.
 */
package com.bellaza.infashion.lib.bean.paster.bean;

public class Bean_Data_Paster_Series_Paster {
	public String id;
	public String name;
	public String cate_id;
	public String user_id;
	public String cate_name;
	public String series_name;
	public String number;
	public String author;
	public String series_id;
	public String is_new;
	public boolean is_favorite;
	public String sort;
	public String sample_url;
	public String thumb_url;
	public String url;
	public String desc;

}
