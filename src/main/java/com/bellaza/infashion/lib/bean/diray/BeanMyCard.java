/*
 * Models a user profile card response: BeanMyCard wraps a BeanCard, which combines relationship
 * flags, display and promotion switches, profile text, counters and nested work, school, share,
 * home-style and tutorial records. Every type here is Serializable so a card can be written as a
 * whole, but only some declare serialVersionUID. Counts and codes arrive as strings, so callers
 * parse them before any arithmetic.
 */
package com.bellaza.infashion.lib.bean.diray;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BeanMyCard extends BaseBean implements Serializable {
    public BeanCard data;

    public static class BeanCard implements Serializable {
        /**
         * Fixed UID so previously serialized cards still deserialize after compatible field
         * additions; nested types without one get a computed UID that changes whenever their
         * fields change.
         */
        private static final long serialVersionUID = -5106121095455460497L;
        public boolean can_chat;
        public boolean in_my_black_list;
        public boolean black_me;

        public String emotion;//感情状况：0保密 1单身 2热恋 3已婚 4同居 5订婚
        public String promo_printer_url;
        public String gift_url;
        public boolean show_gift;
        public String bg_shop_url;
        public boolean show_promo_printer;
        public boolean show_more_promo_printer;
        public String live_url;
        public boolean show_new_guide;


        public String watch_type; //观察和被观察关系
        public String address;
        public String alias_name;
        public String avatar;
        public String avatar_large;
        /**
         * Counters such as zan_count, photo_count and fans_count are strings;
         * Integer.parseInt("12") gives 12, while a null or empty value throws
         * NumberFormatException, so check first.
         */
        public String zan_count;
        public String birthday;
        public String constellation;
        public String constellation_code;
        public String desc;
        public String id;
        public boolean is_talent;
        public String level;
        public String my_level;// 评级
        public String name;
        public String number;
        public String token;
        public boolean in_verified;
        public String verified_reason;
        public String verify_type;
        public String latest_work;
        public String latest_education;
        public List<String> personal_tag;
        public String gender;
        public String photo_count;
        public String fans_count;
        public String tag_count;
        public String story_count;
        /**
         * Starts true on construction, unlike the other booleans, which start false; a value
         * assigned later replaces it.
         */
        public boolean story_beta = true;
        public boolean is_hide;//0=>不隐藏，最后一次film是公开状态、1=>隐藏，最后一次film是私密状态
        public String today_visitor_count;
        public boolean is_eachother;//是否互相关注

        /**
         * Stays null until assigned, unlike the school lists, which start empty.
         */
        public List<BeanUcDataWork> work; //工作经历
        public BeanUcDataSchool education;  //学校信息
        public BeanProfileShare share;  //个人share信息
        public BeanHomeStyle home_style;  //首页主题
        public List<BeanTutorial> tutorial;

    }

    public static class BeanTutorial implements Serializable {
        public String url;
        public String title;
    }

    public static class BeanHomeStyle implements Serializable {
        public String profile_cover;
        public String head_cover;
    }

    public static class BeanUcDataWork implements Serializable {
        public String company;
        public String begin_year;
        public String end_year;
        public String industry;
    }

    public static class BeanUcItemSchool implements Serializable {
        private static final long serialVersionUID = 5592621967499621860L;

        public String name;
        public String year;
        public String id;
    }

    public static class BeanUcDataSchool implements Serializable {
        private static final long serialVersionUID = 1513183135L;
        /**
         * Each school level list starts as an empty ArrayList, so a fresh instance can be iterated
         * without null checks; assigning null later undoes this.
         */
        public List<BeanUcItemSchool> junior = new ArrayList<>();   //初中
        public List<BeanUcItemSchool> university = new ArrayList<>();   //大学
        public List<BeanUcItemSchool> primary = new ArrayList<>();   //小学
        public List<BeanUcItemSchool> senior = new ArrayList<>();   //高中
    }

    public static class BeanProfileShare implements Serializable {
        private static final long serialVersionUID = 1513183138L;
        public String title;
        public String desc;
        public String image;
        public String url;
    }
}
