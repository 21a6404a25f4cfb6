/*
 * Response wrapper whose data field carries the lower square feed: entries, ads and paging state.
 */
package com.bellaza.infashion.module.square.bean.b210;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanBaseSquareBottom extends BaseBean implements Serializable {

	private static final long serialVersionUID = 9004975657786071029L;
	public BeanDataSquareBottom data;	
	
}
