/*
 * Serializable response wrapper whose data holds banner_info and hot_rec lists, on top of the
 * BaseBean fields.
 */
package com.bellaza.infashion.module.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanBaseSquare1 extends BaseBean implements Serializable{

	private static final long serialVersionUID = 9004975657786071029L;
	
	public BeanDataSquare1 data;
}
