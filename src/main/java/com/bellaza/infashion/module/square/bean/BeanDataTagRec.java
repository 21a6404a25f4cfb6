/*
 * Serializable tag recommendation with name, type, cover, id and photo_id, listed in
 * BeanDataSquare2.rec_tag.
 */
package com.bellaza.infashion.module.square.bean;

import java.io.Serializable;

public class BeanDataTagRec implements Serializable{

	private static final long serialVersionUID = 9004975657786071029L;
	
	public String name;
	public String type;
	public String cover;
	public String id;
	public String photo_id;
}
