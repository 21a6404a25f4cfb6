/*
 * Event whose constructor builds a BeanSendMsg from its three string arguments, in the same order.
 * Only the built object is kept.
 */
package com.bellaza.lib.in.delegate.event;

import com.bellaza.lib.in.delegate.bean.BeanSendMsg;

public class SendMsgEvent {
    public BeanSendMsg beanSendMsg;

    public SendMsgEvent(String friendid, String thumbnail_url, String msg) {
        beanSendMsg = new BeanSendMsg(friendid, thumbnail_url, msg);
    }
}
