/*
 * Base of the message beans: a message type plus a group id.
 */
package com.bellaza.lib.in.ilive.wrapper.bean;

/**
 * @desc 私聊消息封装类
 */
public class BaseMsg {
    public String type;

    public String group_id;
}
