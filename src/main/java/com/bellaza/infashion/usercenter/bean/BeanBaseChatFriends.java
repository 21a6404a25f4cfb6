/*
 * Response holding chat friends grouped under an initial, each group listing its users.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseChatFriends extends BaseBean {
	
	public List<BeanDataChatFriends> data;

}
