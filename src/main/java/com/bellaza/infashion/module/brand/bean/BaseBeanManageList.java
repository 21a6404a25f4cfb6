/*
 * Holds a BaseBean response whose data wraps a list of admins with profile, join time, level and
 * flag fields; callers null-check data and admins first.
 */
package com.bellaza.infashion.module.brand.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BaseBeanManageList extends BaseBean {

    public BeanData data;

    public static class BeanData{
        public List<BeanAdminList> admins;
    }

    public static class BeanAdminList{
        public String id;
        public String avatar;
        public String name;
        public String join_time;
        public String level;
        /**
         * admin_count arrives as a String and must be parsed before any numeric use.
         */
        public String admin_count;
        public  boolean is_verified;
        public boolean is_talent;
    }

}
