/*
 * Response to launching a chat request; its data carries only a message string.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseChatRequestLaunch extends BaseBean {

    public BeanDataChatRequestLaunch data;
}
