/*
 * Serializable response wrapper that adds a Serializable BeanDataNearby payload, in data, to the
 * BaseBean fields.
 */
package com.bellaza.infashion.module.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanBaseNearby extends BaseBean implements Serializable{

	private static final long serialVersionUID = 9004975657786071029L;
	
	public BeanDataNearby data;
}
