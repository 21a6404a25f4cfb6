/*
 * Response wrapping one BeanDataNormalMsg payload under data.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseNormalMsg extends BaseBean {

	public BeanDataNormalMsg data;
}
