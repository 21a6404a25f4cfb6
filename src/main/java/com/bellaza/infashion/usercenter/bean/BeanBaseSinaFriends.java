/*
 * Response listing BeanItemSinaFriends entries under data.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseSinaFriends extends BaseBean {

	public List<BeanItemSinaFriends> data;
}
