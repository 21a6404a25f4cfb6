/*
 * Response to answering a chat request; data carries the requester's from_user_hx_id.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseChatRequestResponse extends BaseBean {

    public BeanDataChatRequestResponse data;
}
