/*
 * Response model whose data holds a price and a balance, both as strings.
 */
package com.bellaza.infashion.lib.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanFlyCoin extends BaseBean {

	public BeanData data;

	public static class BeanData {
		public String price;
		public String balance;
	}
}
