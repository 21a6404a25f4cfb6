/*
 * Wraps the message list; msg_list stays null until something assigns it.
 */
package com.bellaza.im.bean;

import java.util.List;

public class BeanDataImChatMsg {

    public List<BeanItemImChatMsg> msg_list;
}
