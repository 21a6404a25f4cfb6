/*
 * Friend-search response wrapping one BeanDataSearchFriends payload.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseSearchFriends extends BaseBean {

	public BeanDataSearchFriends data;
}
