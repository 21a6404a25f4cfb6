/*
 * One photo or cover item in a list. Counts, sizes and is_talent are strings, while is_zan and
 * is_story are booleans.
 */
package com.bellaza.infashion.module.square.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BeanPhotoItem implements Serializable{

	public String id;
	
	public String in_verified;
	
	public String url;
	
	/**
	 * The sizes here (img_height, img_width, cover_height, cover_width) are strings and need
	 * parsing before any arithmetic.
	 */
	public String img_height;
	
	public String type;
	
	public String name;
	
	public String cover_height;
	
	public String photo_url;
	
	public String join_count;
	
	public String cover;
	
	public String cover_width;
	
	public String multi_count;
	
	public String zan_count;
	
	public String avatar; 
	
	public String title;
	
	public boolean is_zan;
	
	public String user_avatar;
	
	public String color;
	
	public String is_talent;
	
	public String user_id;
	
	public boolean is_story;
	
	public String img_width;
	
	/**
	 * tag_info starts as an empty ArrayList, so callers can iterate over it or add to it without a
	 * null check unless it is set to null later.
	 */
	public List<BeanTagInfo> tag_info = new ArrayList<BeanTagInfo>();

}
