/*
 * Holds is_zan as a string, used as the relation field of BeanDataEssencePhoto.
 */
package com.bellaza.infashion.module.square.bean;

public class BeanPhotoRelation {
      
	public String is_zan;
}
