/*
 * Response whose data is the grouped friend payload BeanBaseDataMainFriends with its counts.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseMainFriends extends BaseBean {
	
	public BeanBaseDataMainFriends data;

}
