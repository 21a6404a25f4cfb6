/*
 * Response wrapping one BeanDataStoryCollect payload under data.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseStoryCollect extends BaseBean {

	public BeanDataStoryCollect data;
}
