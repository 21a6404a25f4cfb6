/*
 * Response wrapper whose data field carries the whole upper section of the square as one object.
 */
package com.bellaza.infashion.module.square.bean.b210;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanBaseSquareTop extends BaseBean implements Serializable {

	private static final long serialVersionUID = 9004975657786071029L;
	public BeanDataSquareTop data;	
	
}
