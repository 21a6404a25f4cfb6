/*
 * Serializable response wrapping chat-request counters and the play-sound flag in
 * BeanDataChatRequestCount.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanBaseChatRequestCount extends BaseBean implements Serializable  {

    public BeanDataChatRequestCount data;
}
