/*
 * Extends BaseBean with a Data block that holds a cursor string and a list of messages.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * 互动消息实体
 */
public class BeanInteractiviMessage extends BaseBean {

    /**
     * This is a static nested class, so it can be created without an enclosing
     * BeanInteractiviMessage.
     */
    public static class Data{
        public String cursor;
        public List<BeanDataMessage> data;
    }

    public Data data;
}
