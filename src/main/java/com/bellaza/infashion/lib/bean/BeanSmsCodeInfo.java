/*
 * Response model whose data holds a single voice code text string.
 */
package com.bellaza.infashion.lib.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanSmsCodeInfo extends BaseBean {

	public BeanSmsCodeData data;

	public static class BeanSmsCodeData {

		/** 语音验证码播放成功的短信文字内容：字符串 默认空 */
		public String voice_code_text;

	}
}
