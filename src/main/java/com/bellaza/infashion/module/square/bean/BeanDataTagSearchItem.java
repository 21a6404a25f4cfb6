/*
 * One tag search hit that also extends BaseBean.
 */
package com.bellaza.infashion.module.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanDataTagSearchItem extends BaseBean implements Serializable{

	private static final long serialVersionUID = 9004975657786071029L;

	public String id;
	public String name;
	/**
	 * photoCount is camelCase, while BeanDataTag spells it photo_count, so the two types do not
	 * share that field name.
	 */
	public String photoCount;
	public boolean is_station;
	public String type;
}
