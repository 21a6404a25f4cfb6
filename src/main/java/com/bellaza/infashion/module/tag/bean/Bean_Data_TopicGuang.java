/*
 * One topic entry with its photo, title, description, hot flag, and view and picture counts, all
 * strings.
 */
package com.bellaza.infashion.module.tag.bean;

public class Bean_Data_TopicGuang {
	public String id;
	public String photo_id;
	public String photo_type;
	public String title;
	public String photo_desc;
	public String photo_count;
	public String is_hot;
	public String topic_views_count;
	public String topic_pics_count;
	public String pic_url;
}
