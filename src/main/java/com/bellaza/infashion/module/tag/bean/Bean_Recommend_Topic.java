package com.bellaza.infashion.module.tag.bean;

/**
 * Counts are strings, taken as they arrive.
 */
public class Bean_Recommend_Topic {
	// 话题ID
	public String id;
	// 封面图片url
	public String pic;
	// 标题名称
	public String title;
	// 用户总上传图片数
	public String topic_pics_count;
	// 用户总人气
	public String topic_views_count;
	// 更新数
	public String update_count;
}
