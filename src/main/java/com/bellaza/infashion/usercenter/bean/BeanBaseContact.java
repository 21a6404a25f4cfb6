/*
 * Response to a contact upload: matched friends plus polling switch, limit and interval.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * 上传通讯录
 * 
 */
public class BeanBaseContact extends BaseBean {

	public BeanDataContact data;

}
