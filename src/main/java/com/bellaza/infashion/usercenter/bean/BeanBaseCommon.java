/*
 * Generic response whose data holds only an _auth string; the inner class needs an enclosing
 * instance to be created.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * 公共
 * 
 */
public class BeanBaseCommon extends BaseBean {

	public BeanDataCommon data;

	public class BeanDataCommon {
		public String _auth;
	}

}
