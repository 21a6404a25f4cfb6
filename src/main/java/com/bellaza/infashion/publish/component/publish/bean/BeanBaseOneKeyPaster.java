/*
 * Models a response extending BaseBean whose data holds an is_hot flag and a list of
 * ItemOneKeyPaster entries, each made of four string fields.
 */
package com.bellaza.infashion.publish.component.publish.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseOneKeyPaster extends BaseBean {

    public DataOneKeyPaster data;

    public static class DataOneKeyPaster {
        public boolean is_hot;
        public List<ItemOneKeyPaster> list;
    }

    public static class ItemOneKeyPaster {
        public String type;        // string	动作
        public String pcid;        // string	分类id
        public String pid;         // string  贴纸id
        public String rec_type;
    }
}
