/*
 * Response model with three string fields: connect, dest and status.
 */
package com.bellaza.infashion.lib.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanSocketConnectionStatus extends BaseBean {

	public String connect;
	public String dest;
    public String status;
}
