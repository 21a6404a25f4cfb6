/*
 * Serializable response wrapper whose data, a BeanDataUserSearch, holds user hits and tag hits.
 */
package com.bellaza.infashion.module.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanBaseUserSearch extends BaseBean implements Serializable{

	private static final long serialVersionUID = 9004975657786071029L;
	
	public BeanDataUserSearch data;
}
