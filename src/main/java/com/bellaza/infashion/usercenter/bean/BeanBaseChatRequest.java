/*
 * Response holding a list of chat requests, one BeanDataChatRequest each.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseChatRequest extends BaseBean {

    public List<BeanDataChatRequest> data;

}
