/*
 * Paged visit-log response holder extending BaseBean. Besides a cursor and date-grouped log items,
 * data carries remain, unit_price and gold strings. Each log entry has the same user and content
 * fields as BeanBaseVisitor's entries but has no from or relation objects and adds an is_hiding
 * flag; it extends AbstractBeanVisitorLog.
 */
package com.bellaza.infashion.visitor.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseVisitorLog extends BaseBean {

    public BeanData data;


    public static class BeanData {

        public String remain;
        public String cursor;
        public String unit_price;
        public String gold;
        public List<BeanItems> items;

    }

    public static class BeanItems {

        public String date;
        public List<BeanLogs> logs;
    }

    public static class BeanLogs extends AbstractBeanVisitorLog {

        public String avatar;
        public String type;
        public String story_id;
        public String img_url;
        public String name;
        public String fmt_time;
        public String photo_id;
        public String created_at;
        public boolean is_talent;
        public String user_id;
        public String user_href;
        public boolean in_verified;
        public boolean is_hiding;

        // 区分visitor id 标识
        public String key;

    }
}
