/*
 * Heat payload that adds a percentage and a count, both kept as strings, to BeanAbsPost.
 */
package com.bellaza.infashion.module.tag.bean.b230;

import com.bellaza.infashion.module.tag.bean.b200.BeanAbsPost;

/**
 * 
 * @Description: 话题热度
 */
public class BeanDataHeat extends BeanAbsPost {
	public String hot_percent;
	public String hot_count;
}
