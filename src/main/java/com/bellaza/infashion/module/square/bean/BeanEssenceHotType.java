/*
 * Serializable id and name pair, listed in BeanDataEssencePhoto.hot_type.
 */
package com.bellaza.infashion.module.square.bean;

import java.io.Serializable;

public class BeanEssenceHotType implements Serializable{

	public String id;
	public String name;
}
