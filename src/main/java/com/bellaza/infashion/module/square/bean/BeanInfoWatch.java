/*
 * Response wrapper whose data is a single BeanDataWatch record.
 */
package com.bellaza.infashion.module.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanInfoWatch extends BaseBean {
	public BeanDataWatch data;
}
