/*
 * Response bean whose nested data object carries one message string.
 */
package com.bellaza.infashion.print.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class ResponseBean extends BaseBean{

	public DataInResponse data;
	
	public static class DataInResponse {
		public String msg;
	}
}
