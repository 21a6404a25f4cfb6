/*
 * Extends BaseBean with a single public data field holding the message-list wrapper.
 */
package com.bellaza.im.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseImChatMsg extends BaseBean {

    public BeanDataImChatMsg data;
}
