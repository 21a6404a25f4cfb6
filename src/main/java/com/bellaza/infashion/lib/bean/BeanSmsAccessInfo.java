/*
 * Response model whose data reuses BeanSmsMessageInfo.BeanSmsMessageData; BeanSmsAccessData holds
 * only a code.
 */
package com.bellaza.infashion.lib.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanSmsAccessInfo extends BaseBean {

	public BeanSmsMessageInfo.BeanSmsMessageData data;

	public static class BeanSmsAccessData {
		public String code;
	}
}
