/*
 * Holds a BaseBean response whose data field wraps a list of users, each with profile text, avatar
 * links, level, counts and status flags; no logic runs here, so callers read fields directly and
 * check data and users for null.
 */
package com.bellaza.infashion.module.brand.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BaseBeanApplyInfo extends BaseBean {

    public BeanData data;

    public static class BeanData {
        public List<BeanApplyUser> users;
    }


    public static class BeanApplyUser {

        public String id;
        public String avatar;
        public String name;
        public String level;
        /**
         * topic_count is a String, so callers must parse it before doing arithmetic.
         */
        public String topic_count;
        public boolean in_verified;//是否认证
        public boolean verified;
        public String reason;
        public boolean adopter;
        public boolean is_talent;
        public String avatar_large;
    }

}
