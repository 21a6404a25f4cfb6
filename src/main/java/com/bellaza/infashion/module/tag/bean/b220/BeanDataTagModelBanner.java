/*
 * Serializable entry holding the two strings, url and background_url, for one banner.
 */
package com.bellaza.infashion.module.tag.bean.b220;

import java.io.Serializable;

/**
 * 
 * @Description: 标签Banner
 */
public class BeanDataTagModelBanner implements Serializable {

	public String url;
	public String background_url;
}
