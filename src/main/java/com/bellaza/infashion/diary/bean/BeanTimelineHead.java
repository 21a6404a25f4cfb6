/*
 * Holds the timeline header response: data pairs a user profile with a more block of share
 * settings and links. The profile keeps counts, level and gender as strings, with only in_verified
 * and is_talent as booleans. The more block nests a web share card and a mini-program share beside
 * the live, red packet and level links and a new_topic flag. Callers reach every value through
 * data, then user or more, and each link may be null.
 */
package com.bellaza.infashion.diary.bean;

import com.bellaza.infashion.lib.bean.publish.BeanMiniShare;
import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanTimelineHead extends BaseBean {
    public BeanHeadData data;

    /**
     * Either of the two parts may be null when it was not filled.
     */
    public static class BeanHeadData {

        public BeanUser user;
        public BeanMore more;
    }

    public static class BeanUser {
        public String level;
        public String name;
        public String avatar;
        public String id;
        public String number;
        public String verified_reason;
        public String verify_type;
        public String verify_protocol;
        /**
         * Verification appears twice: in_verified is a boolean, while verify_type is a string
         * beside it.
         */
        public boolean in_verified;
        public boolean is_talent;
        public String fans_count;
        public String address;
        public String watch_count;
        public String avatar_large;
        public String home_url;
        public String photo_count;
        public String gender;
        public String desc;
        public String zan_count;
        public String visitor_question;
        public String visitor_answer;
        public String cover;
    }

    /**
     * Carries two share forms: share uses BeanShare below, and mini_program_share uses
     * BeanMiniShare from the lib package.
     */
    public static class BeanMore {
        public BeanShare share;
        public BeanMiniShare mini_program_share;
        public String live_url;
        public String redpacket_url;
        public String level_url;
        public boolean new_topic;
    }

    /**
     * A plain share card with every field kept as a string.
     */
    public static class BeanShare {
        public String desc;
        public String image;
        public String title;
        public String url;
    }
}
