/*
 * Holds one tag record with every field, counts included, as a public String.
 */
package com.bellaza.infashion.publish.component.tag.bean;

/**
 * 获取标签（品牌/地点）
 */
public class BeanPublishDataTag {
	public String id;
	public String name;
	public String type;
	public String city;
	public String district;
	public String photo_count;
	public String brand_id;
}
