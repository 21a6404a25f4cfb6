/*
 * Visitor-record response holder extending BaseBean. data carries a cursor string, visit totals
 * and items grouped under a date string, each group holding its log entries. Each entry describes
 * one visit with user fields, optional story and photo references, a source object with name,
 * title and protocal, and a relation title. Entries extend AbstractBeanVisitor, which adds nothing
 * to them.
 */
package com.bellaza.infashion.visitor.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseVisitor extends BaseBean {

    public BeanData data;



    public static class BeanData {

        /**
         * The cursor is held as a plain string; nothing in this class reads or interprets it.
         */
        public String cursor;
        public BeanCount count;
        public List<BeanItems> items;

    }

    public static class BeanCount {

        /**
         * total_visit : 91
         * new_visit : 3
         */

        public String total_visit;
        public String new_visit;

    }


    public static class BeanItems {

        public String date;
        public List<BeanLogs> logs;

    }


    public static class BeanLogs extends AbstractBeanVisitor {

        public String avatar;
        public String type;
        public String story_id;
        public String img_url;
        public String name;
        public String fmt_time;
        public BeanFrom from;
        public BeanRelation relation;
        public String photo_id;
        public String created_at;


        public boolean is_talent;

        public boolean in_verified;
        public String user_id;
        public String user_href;

        // 区分visitor id 标识
        public String key;
    }

    public static class BeanFrom {

        /**
         * name : type_hide_cancel
         * title : 屏蔽取消
         */

        public String name;
        public String title;
        public String protocal;
    }

    public static class BeanRelation {

        /**
         * title : 互相关注
         */

        public String title;
    }
}
