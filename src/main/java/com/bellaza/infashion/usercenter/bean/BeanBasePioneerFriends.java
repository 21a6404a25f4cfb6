/*
 * Response wrapping one BeanDataPioneerFriends payload under data.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBasePioneerFriends extends BaseBean {
	
	public BeanDataPioneerFriends data;

}
