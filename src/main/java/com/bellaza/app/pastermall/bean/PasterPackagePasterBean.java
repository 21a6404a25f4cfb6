/*
 * One sticker inside a pack, with its ids, category ids, author, series, image URLs, sort key,
 * owner and state flags.
 */
package com.bellaza.app.pastermall.bean;

public class PasterPackagePasterBean {
	public String id;
	public String name;
	public String level_id;
	public String man_cate_id;
	public String cate_id;
	public String author;
	public String number;
	/**
	 * Held as a String, unlike the boolean is_new and is_favorite flags.
	 */
	public String is_locked; //是否被锁住
	public boolean is_new;
	public String keyword;
	public String series_id;
	public String series_name;
	public String thumb_url;
	public String sample_url;
	public String sort;
	public String parent_id;
	public String user_id;
	public String url;
	public boolean is_favorite;
}
