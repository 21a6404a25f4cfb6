/*
 * Serializable response wrapper whose data holds talent, brand and tag recommendation lists, on
 * top of the BaseBean fields.
 */
package com.bellaza.infashion.module.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanBaseSquare2 extends BaseBean implements Serializable{

	private static final long serialVersionUID = 9004975657786071029L;
	
	public BeanDataSquare2 data;
}
