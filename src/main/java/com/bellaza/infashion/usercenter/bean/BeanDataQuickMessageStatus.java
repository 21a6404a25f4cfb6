/*
 * Holds four status values as strings. None is given a default, so each starts null.
 */
package com.bellaza.infashion.usercenter.bean;

/**
 * @desc 短消息状态的实体类
 */
public class BeanDataQuickMessageStatus {
    public String quick_zan;
    public String quick_comment;
    public String quick_poke;
    public String quick_chat;
}
