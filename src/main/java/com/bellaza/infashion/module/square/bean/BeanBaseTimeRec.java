/*
 * Serializable response wrapper whose data, a BeanDataTimeRec, holds times_info, tags_info and
 * page_rows.
 */
package com.bellaza.infashion.module.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanBaseTimeRec extends BaseBean implements Serializable{

	private static final long serialVersionUID = 9004975657786071029L;
	
	public BeanDataTimeRec data;
}
