/*
 * Search response holder extending BaseBean. data splits results into a list of user-like entries
 * (id, name, avatar, level, type, number, talent and verified flags) and a list of tags, each with
 * a photo count, id, name and type.
 */
package com.bellaza.infashion.visitor.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseSearch extends BaseBean {

    public BeanData data;


    public static class BeanData {

        public List<BeanLists> list;
        public List<BeanTags> tags;

    }

    public static class BeanLists {

        public String id;
        public String name;
        public String avatar;
        public String level;
        public String type;
        public String in_number;

        public boolean is_talent;
        public boolean in_verified;
    }

    public static class BeanTags {

        public String photoCount;
        public String id;
        public String name;
        public String type;
    }
}
