/*
 * Like summary: the list of like entries plus the total count as a string.
 */
package com.bellaza.infashion.module.tag.bean.b230;

import java.util.List;

/**
 * 
 * @Description: 点赞信息
 */
public class BeanDataZanInfo {

	public List<BeanDataZan> zan_items;
	public String zan_count;
}
