/*
 * Serializable holder pairing a title with a list of banners and an is_roll flag.
 */
package com.bellaza.infashion.module.tag.bean.b220;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @Description: 标签Model
 */
public class BeanDataTagModel implements Serializable {
	public String title;
	public List<BeanDataTagModelBanner> list;
	public boolean is_roll;
}
