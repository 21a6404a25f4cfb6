/*
 * Photo list payload: items, the hot_type choices, current_type, a breakpoints marker and a
 * relation holding is_zan.
 */
package com.bellaza.infashion.module.square.bean;

import java.util.List;

public class BeanDataEssencePhoto {

    public List<BeanPhotoItem> items;
	public List<BeanEssenceHotType> hot_type;
	public String current_type;
	/**
	 * breakpoints starts as a new BeanEssenceBreakPoint, so breakpoints.last_id can be read
	 * without a null check unless the field is replaced.
	 */
	public BeanEssenceBreakPoint breakpoints = new BeanEssenceBreakPoint();
	public BeanPhotoRelation relation;
}
