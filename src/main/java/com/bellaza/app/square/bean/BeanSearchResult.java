/*
 * Search results split into locations, topics and users; each nested type is also the element type
 * of the matching More response class, so both share one shape.
 */
package com.bellaza.app.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanSearchResult extends BaseBean {

    public static class BeanResultLocation {
        public String name;
        public String gps;
    }

    public static class BeanResultTopic {
        public String cover;
        public String name;
        public String id;
        public String photo_count;
    }

    /**
     * is_talent and in_verified are booleans here, whereas BeanSearchAll.BeanUser keeps them as
     * strings.
     */
    public static class BeanResultUser {
        public String name;
        public String avatar;
        public String verify_type;
        public String is_brand_site;
        public boolean is_talent; //是否是达人
        public String number;
        public String id;
        public boolean in_verified;
        public String tag_id; // 话题ID
    }

    public static class BeanResult {
        public List<BeanResultLocation> location;
        public List<BeanResultTopic> tag;
        public List<BeanResultUser> user;
    }

    public BeanResult data;
}
