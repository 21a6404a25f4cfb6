/*
 * Serializable group with a type, a name and a list of BeanDataEssenceCell photos.
 */
package com.bellaza.infashion.module.square.bean;

import java.io.Serializable;
import java.util.List;

public class BeanDataEssenceRec implements Serializable{

	private static final long serialVersionUID = 9004975657786071029L;
	
	public String type;
	public String name;
	public List<BeanDataEssenceCell> photos;
}
