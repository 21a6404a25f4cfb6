/*
 * One user search hit. Like the tag item, it extends BaseBean and is Serializable.
 */
package com.bellaza.infashion.module.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanDataUserSearchItem extends BaseBean implements Serializable{
	
	private static final long serialVersionUID = 9004975657786071029L;

	public String id;
	public String name;
	/**
	 * in_number and level are strings, while is_talent and in_verified just below are booleans.
	 */
	public String in_number;
	public boolean is_talent;
	public boolean in_verified;
	public String avatar;
	public String type;
	public String level;
}
