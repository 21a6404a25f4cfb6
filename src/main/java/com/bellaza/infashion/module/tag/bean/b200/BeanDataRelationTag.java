/*
 * Serializable related tag with id, name, hot count and type; serialVersionUID fixes the version
 * of its stream form.
 */
package com.bellaza.infashion.module.tag.bean.b200;

import java.io.Serializable;

public class BeanDataRelationTag implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String hot_count;
	
	/**
	 *关联标签类型  1代表普通，2代表主题
	 */
	public String type;
}
