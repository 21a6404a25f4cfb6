/*
 * Response holder adding a BeanDataCommon payload field to BaseBean.
 */
package com.bellaza.infashion.module.simpleplay.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseCommon extends BaseBean {
	public BeanDataCommon data;
}
