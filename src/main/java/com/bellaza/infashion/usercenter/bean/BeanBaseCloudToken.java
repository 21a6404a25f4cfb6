/*
 * Response wrapping upload credentials for two storage services plus a channel string.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * 第三方存储token
 * 
 */
public class BeanBaseCloudToken extends BaseBean {

	public BeanDataCloudToken data;

}
