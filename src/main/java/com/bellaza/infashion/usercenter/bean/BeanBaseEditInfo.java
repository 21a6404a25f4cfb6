/*
 * Response to editing profile info, returning the normal and large avatar URLs.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * 编辑信息
 * 
 */
public class BeanBaseEditInfo extends BaseBean {

	public BeanDataEditInfo data;

}
