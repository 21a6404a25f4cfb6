/*
 * Response wrapping one BeanDataNewFriends payload under data.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseNewFriends extends BaseBean {
	
	public BeanDataNewFriends data;

}
