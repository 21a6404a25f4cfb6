/*
 * Serializable album photo with its URLs, size strings, one topic_info and a tag_info list.
 */
package com.bellaza.infashion.module.square.bean;

import java.io.Serializable;
import java.util.List;

public class BeanPhotoAlbum implements Serializable{

	private static final long serialVersionUID = 5087359871043119018L;
	
	public String topic_text;
	/**
	 * topic_info and the tag_info entries are BeanTagInfo objects, which are also Serializable, so
	 * an album serializes as a whole.
	 */
	public BeanTagInfo topic_info;
	public String url_origin;
	public String url;
	public String url_middle;
	public String img_height;
	public String img_width;
	public List<BeanTagInfo> tag_info;
}
