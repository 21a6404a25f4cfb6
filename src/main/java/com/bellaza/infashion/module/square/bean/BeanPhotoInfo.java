/*
 * Flat record of one photo with its owner, counts, image URLs, sizes, location and flags. Almost
 * every field is a String. With a fixed serialVersionUID, stored instances stay readable while the
 * field layout stays compatible.
 */
package com.bellaza.infashion.module.square.bean;

import java.io.Serializable;

public class BeanPhotoInfo implements Serializable {
	private static final long serialVersionUID = 4233464247390321706L;

	/**
	 * id and user_id start as empty strings rather than null, so string methods on them are safe
	 * before assignment. Most other fields start null.
	 */
	public String id = "";
	public String name;
	public String comment_count;
	public String zan_count;
	public String  is_zan;
	public String cate_id;
	public String  view_count;
	public String url_origin;
	public String  url_middle;
	public String  url_small;
	public String url;
	public String qiniu_map_url;
	public String  img_height;
	public String is_show;
	public String  img_width;
	public String  gps;
	public String  action_gps;
	public String  location;
	public String  level;
	public String  user_name;
	public String  user_avatar;
	public String user_id = "";
	public String  created_at;
	public String  updated_at;
	public String  type;
	public String  is_intime;
	public String  is_top;
	public String  is_rec;
	public String  rec_time;
	public String  is_hot;
	public String  desc;
	public String  sort;
	public String  status;
	public String  server;
	public String  number;
	public String  is_delete;
	public String  pic;
	public String  text;
	public String  sinaAndQzoneContent;
	public String  is_brand;
	public String  is_talent;
	public String  reward_count;
	public String  in_verified;
	public String photo_type;
	public String format_time;
	public String is_private;
	/**
	 * picWithTagPath also starts as an empty string, unlike the null-default fields around it.
	 */
	public String picWithTagPath = "";
	/**
	 * pic_width and pic_height are separate fields from img_width and img_height; nothing in this
	 * class ties the two pairs together.
	 */
	public String pic_width;
	public String pic_height;
}
