/*
 * Response wrapping one BeanDataUserCity payload under data.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseUserCity extends BaseBean {
	
	public BeanDataUserCity data;

}
