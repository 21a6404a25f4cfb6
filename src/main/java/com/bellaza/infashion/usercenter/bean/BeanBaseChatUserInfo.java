/*
 * Response whose data field holds a list of chat user entries.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseChatUserInfo extends BaseBean {

    public List<BeanDataChatUserInfo> data;

}
