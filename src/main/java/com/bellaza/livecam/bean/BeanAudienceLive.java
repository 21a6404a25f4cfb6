/*
 * Models a server response as BaseBean fields plus one data object, which nests stream addresses,
 * live counts, the user, share data, a notice list and an activity window. Every nested type
 * implements Serializable, because Java serialization of a LiveBean fails on any field value that
 * is not serializable, list elements included.
 */
package com.bellaza.livecam.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BeanAudienceLive extends BaseBean implements Serializable {

    /**
     * Stays null until something assigns it, so callers check it before reading nested fields.
     */
    public LiveBean data;

    public static class LiveBean implements Serializable {
        public String stream_type;
        public String live_url;
        public String hot_url;
        public String desc;
        public String location;
        public String live_id;
        public Live live;
        public UserBean user;
        public String welcome;
        public List<BreakingNewsBean> sys_notice;
        public String shop_url;
        public LiveShareBean share;
        public String subtitle_url;
        /**
         * One of the few true booleans here; flags such as disable_comment are kept as strings.
         */
        public boolean is_finished;//true/false
        public String im_number;
        public String disable_comment;
        public boolean show_online_num;
        public ActivityInfo window;
        public String cover_url;
        public boolean red_packet;

        public static class Live implements Serializable {
            public String hot_url;
            public String times;
            public String cover_url;
            public String title;
            /**
             * The counts are strings, so callers must parse them and handle empty or non-numeric
             * text.
             */
            public String view_count;
            public String zan_count;
            public String comment_count;
        }

        public static class LiveShareBean implements Serializable {
            public String title;
            public String desc;
            public String url;
        }

        public static class BreakingNewsBean implements Serializable {
            public String time;
            public String value;
        }

        public static class UserBean implements Serializable {
            public String name;
            public String avatar;
            public String id;
            public boolean is_watch;
            public boolean in_verified;
            public boolean is_talent;
            public boolean is_watched;
        }

        public static class ActivityInfo implements Serializable {
            public String icon;
            public String url;
            /**
             * Width and height are strings, so any sizing from them needs parsing first.
             */
            public String width;
            public String height;
        }
    }
}
