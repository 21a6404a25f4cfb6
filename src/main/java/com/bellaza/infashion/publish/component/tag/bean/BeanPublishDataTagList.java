/*
 * Response bean extending BaseBean whose data field carries the tag records.
 */
package com.bellaza.infashion.publish.component.tag.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * 标签（品牌/地点）列表
 */

public class BeanPublishDataTagList extends BaseBean {
	public List<BeanPublishDataTag> data;
}
