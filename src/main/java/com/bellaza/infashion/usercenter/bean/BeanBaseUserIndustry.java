/*
 * Response wrapping one BeanDataUserIndustry payload under data.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseUserIndustry extends BaseBean {

	public BeanDataUserIndustry data;

}
