/*
 * Response wrapper: a BaseBean whose data holds BeanAppInitialData.
 */
package com.bellaza.infashion.lib.bean.login;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanAppInitialInfo extends BaseBean {
	
	
	public BeanAppInitialData data;
}
