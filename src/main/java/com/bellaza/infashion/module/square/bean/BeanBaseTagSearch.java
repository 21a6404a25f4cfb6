/*
 * Serializable response wrapper whose data, a BeanDataTagSearch, holds a list of tag search items.
 */
package com.bellaza.infashion.module.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanBaseTagSearch extends BaseBean implements Serializable{

	private static final long serialVersionUID = 9004975657786071029L;
	
	public BeanDataTagSearch data;
}
