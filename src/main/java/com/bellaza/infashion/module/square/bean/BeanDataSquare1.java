/*
 * Serializable payload with banner_info and hot_rec lists. Their element types are Serializable
 * too, so the whole graph can be serialized.
 */
package com.bellaza.infashion.module.square.bean;

import java.io.Serializable;
import java.util.List;

public class BeanDataSquare1 implements Serializable{

	private static final long serialVersionUID = 9004975657786071029L;
	
	public List<BeanDataSquareBanner> banner_info;
	public List<BeanDataEssenceRec> hot_rec;
}
