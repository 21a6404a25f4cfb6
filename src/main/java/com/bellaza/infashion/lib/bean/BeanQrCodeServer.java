/*
 * Response model whose data holds an operation type and a content string.
 */
package com.bellaza.infashion.lib.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanQrCodeServer extends BaseBean {
	public Data data;

	public static final class Data {
        public String oper; // 操作类型 login、pass
		public String content;

	}
}
