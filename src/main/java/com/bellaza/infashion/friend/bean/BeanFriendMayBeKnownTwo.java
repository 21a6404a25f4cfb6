/*
 * Nests user entries under data.items, with a separate more object that holds a list of brief
 * users and a number string. Entries carry profile strings, photo pairs, a cover wrapper and a
 * boolean isWatch.
 */
package com.bellaza.infashion.friend.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * @ClassName: BeanFriendMayBeKnownTwo
 */
public class BeanFriendMayBeKnownTwo extends BaseBean {

    public BeanData data;

    public static class BeanData {
        public List<BeanDataMan> items;
        public BeanDataMore more;
    }

    public static class BeanDataMan {
        //"id": "6",
        public String id;
        //"real_name": "推荐达人 2",
        public String real_name;
        //占用原avatar
        public String avatar;
        //"name": "推荐达人 1 的描述",
        public String name;
        //        "desc": "推荐达人 1 的描述",
        public String desc;

        /**
         * Both counts are kept as strings, so callers must parse them before doing arithmetic.
         */
        public String photo_count;
        public String zan_count;

        //"pics": []
        public List<BeanPhoto> pics;
        //"type": "normal",
        public String type;
        //"source": "新时光",
        public String source;
        public BeanCover home_style;

        public boolean isWatch;//是否关注
    }

    /**
     * Kept apart from items: its users hold only avatar, name and id, and the number comes as a
     * string.
     */
    public static class BeanDataMore {
        public List<Users> users;
        public String number;
    }

    public static class Users {
        public String avatar;
        public String name;
        public String id;
    }


    /**
     * Same shape as BeanFriendMayBeKnown.BeanPhoto, but a distinct type, so instances of the two
     * classes cannot be swapped.
     */
    public static class BeanPhoto {
        public String id;
        public String url;
    }

    public static class BeanCover {
        public String head_cover;
    }
}
