/*
 * Response bean whose data holds an id, a tid and an integer number.
 */
package com.bellaza.infashion.ilive.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanChatStart extends BaseBean {
    public ChatStartInfo data;
    public static class ChatStartInfo{
        public String id;
        public String tid;
        public int number;
    }
}
