/*
 * A plain data holder for one post's detail: post_info describes the post and its photos, and
 * user_info describes its owner. Each nested type extends BeanBase, whose untyped ext slot can
 * carry extra data next to the named fields.
 */
package com.bellaza.app.square.detail.bean;

import java.util.List;

public class DetailBean {
    public Post_info post_info;
    public User_info user_info;

    /**
     * The no-argument constructor leaves ext null, and the other constructor stores whatever
     * object it is given.
     */
    public static class BeanBase{
        public BeanBase(){

        }
        public BeanBase(Object ext){
            this.ext = ext;
        }
        public Object ext;
    }

    public static class User_info extends BeanBase {
        public String level;
        public boolean is_talent;
        public boolean in_verified;
        public String id;
        public String watch_type;
        public String number;
        public String avatar;
        public String name;

    }

    public static class Post_info extends BeanBase{
        public String created_at;
        public boolean is_user_own;
        public String user_id;
        /**
         * Counts such as comment_count, zan_count, multi_count and view_count are strings, so any
         * arithmetic must first parse them and deal with null or non-numeric text.
         */
        public String comment_count;
        public String format_time;
        public String location;
        public String obj_id;
        public String is_public;
        public String action_gps;
        public List<Photos> photos;
        public String zan_count;
        public String is_anonymous;
        public String photo_type;
        public String id;
        public String multi_count;
        public String desc;
        public String view_count;
        public String is_zan;
    }

    public static class Photos extends BeanBase{
        public String url_origin;
        public String img_width;
        public String img_height;
        public String color;
        public String url_middle;
        public String pid;
        public String pcid;
        public String url;
        public boolean akey;
    }

}
