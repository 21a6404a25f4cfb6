/*
 * Response for a friend remark, wrapping one BeanDataRemark payload.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * 好友备注bean
 * 
 */
public class BeanBaseRemark extends BaseBean {

	public BeanDataRemark data;

}
