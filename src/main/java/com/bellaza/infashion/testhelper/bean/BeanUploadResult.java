/*
 * Upload response bean whose nested data holds the returned url.
 */
package com.bellaza.infashion.testhelper.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanUploadResult extends BaseBean {
	public BeanData data;

	public static class BeanData {
        public String url;
	}
}
