/*
 * Response holding a list of named entries, each with cid and pid strings and a checked flag.
 */
package com.bellaza.infashion.login.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseUserList extends BaseBean {

    public List<BeanUserListData> data;

    public static class BeanUserListData {
        public boolean checked;
        public String cid;
        public String name;
        public String pid;
    }

}
