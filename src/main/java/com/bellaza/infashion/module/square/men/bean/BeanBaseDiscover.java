/*
 * Models a discover response as plain public fields: data groups banner and label lists with a
 * single tips entry, and all three use one item type that can list users.
 */
package com.bellaza.infashion.module.square.men.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseDiscover extends BaseBean {
    public BeanDataDiscover data;

    public static class BeanDataDiscover {
        public List<BeanDiscoverItem> banners;
        public List<BeanDiscoverItem> labels;
        /**
         * A single item, not a list, so it stays null when never assigned.
         */
        public BeanDiscoverItem tips;
    }

    public static class BeanDiscoverItem {
        public String id;
        public String desc;
        public String name;
        public String pic;
        public String url;
        public List<BeanDiscoverUser> users;
    }

    public static class BeanDiscoverUser {
        public String avatar;
        public String name;
        public String uid;
    }
}
