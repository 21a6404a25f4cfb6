/*
 * Extends BaseBean with a static nested Data block that holds a content string plus a user id and
 * name.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * 获得系统最新的一条消息
 */

public class BeanNoticeLast extends BaseBean {

    public BeanNoticeLast.Data data;

    public static class Data {
        public String content;
        public String user_id;
        public String user_name;
    }

}
