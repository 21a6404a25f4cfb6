/*
 * Response model whose data holds SMS fields as strings, including loop_count, which must be
 * parsed before it is used as a number.
 */
package com.bellaza.infashion.lib.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanSmsMessageInfo extends BaseBean {

	public BeanSmsMessageData data;

	public static class BeanSmsMessageData {

		/** 验证码：字符串 长度4到6位 */
		public String pf_code;
		/** 号码：字符串 */
		public String pf_number;

		/** 免费次数：整数 */
		public String loop_count;

		public String code;
	}
}
