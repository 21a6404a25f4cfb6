/*
 * Response holder extending BaseBean for hidden entries: data carries a remain string plus items
 * with user id, name, avatar and verified and talent flags.
 */
package com.bellaza.infashion.visitor.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseHideList extends BaseBean {

    public BeanData data;


    public static class BeanData {

        public String remain;
        public List<BeanItems> items;
    }

    public static class BeanItems {

        public boolean in_verified;

        public String user_id;
        public String name;
        public String avatar;
        public boolean is_talent;
    }
}
