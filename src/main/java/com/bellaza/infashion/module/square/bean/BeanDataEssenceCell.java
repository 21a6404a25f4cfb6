/*
 * Serializable cell holding an id and a photo_url, listed inside BeanDataEssenceRec.
 */
package com.bellaza.infashion.module.square.bean;

import java.io.Serializable;

public class BeanDataEssenceCell implements Serializable{

	private static final long serialVersionUID = 9004975657786071029L;
	
	public String id;
	public String photo_url;
}
