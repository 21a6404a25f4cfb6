/*
 * Holds a list of items under data. Each item pairs one user object and one photo object with a
 * rec_reason string; the flags on both are booleans and the ids are strings.
 */
package com.bellaza.infashion.friend.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * @ClassName: BeanFriendNeighbor
 */
public class BeanFriendNeighbor extends BaseBean {

    public BeanData data;

    public static class BeanData {
        public List<BeanItem> items;
    }

    /**
     * Each item holds user and photo as separate objects, so each must be null-checked on its own
     * before its fields are read.
     */
    public static class BeanItem {
        public BeanUser user;
        public BeanPhoto photo;
        public String rec_reason;
    }

    public static class BeanUser {
        public boolean is_talent;
        public String name;
        public String id;
        public boolean in_verified;
        public String avatar;
        public String verify_type;
    }

    public static class BeanPhoto {
        public String id;
        public boolean is_zan;
        public String url;
    }
}
