/*
 * Response wrapping a single uid string in BeanDataGetUid.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * 获取uid
 * 
 */
public class BeanBaseGetUid extends BaseBean {

	public BeanDataGetUid data;

}
