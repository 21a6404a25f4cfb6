/*
 * Models a nearby recommendation response as nested public fields: data holds a cursor wrapper and
 * a list of posts, and each post carries its author, a location object, photos and attached tags.
 * Photos reuse the tag and paster types from BeanBaseFriendPhotoDetail, and nothing here parses or
 * checks any value.
 */
package com.bellaza.infashion.module.square.men.bean;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseSquareNearbyRec extends BaseBean {
    public BeanDataSquareNearbyRec data;

    public static class BeanDataSquareNearbyRec {
        /**
         * Wraps a single cursor String; BeanDataSquareAllTalent declares its own breakpoints type
         * with the same shape, and the two are not interchangeable.
         */
        public BeanDataCursor breakpoints;
        public List<BeanItemSquareNearbyRec> list;
    }

    public static class BeanDataCursor {
        public String cursor;
    }

    public static class BeanItemSquareNearbyRec {
        public String id;
        public String user_id;
        public String desc;
        public BeanSquareNearbyUserInfo user_info;
        public BeanSquareNearbyRecLocation location;
        public String distance;
        public String format_time;
        public String photo_type; // // M 多图 S 单图
        public boolean is_user_own; // 是否属于登录用户
        public String is_private; // 单图 本图是否只对自己可见 T false
        /**
         * Counts are Strings, so a caller must parse them before doing arithmetic, for example
         * Integer.parseInt("12") + 1 gives 13.
         */
        public String zan_count;
        public String comment_count;
        public String multi_count;
        public boolean is_zan;
        public boolean is_collect;
        public List<BeanSquareNearbyRecPhoto> photos;
        public List<BeanSquareNearbyTagInfo> attached_tag_info;
    }


    public static class BeanSquareNearbyRecPhoto {
        public String pcid;
        public String pid;
        /**
         * Sizes are Strings too, so an aspect ratio needs both values parsed first, e.g. "1080"
         * and "720" give 1.5.
         */
        public String img_width;
        public String img_height;
        public String url;
        public String url_origin;
        public String url_middle;
        public boolean akey;
        public List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> tag_info;
        public List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailPasterInfo> paster_info;
    }

    public static class BeanSquareNearbyRecLocationJoinUser {
        public String avatar;
        public String id;
        public boolean is_talent;
        public boolean in_verified;
    }

    public static class BeanSquareNearbyRecLocation {
        public String tag_id;
        public String tag_name;
        public String tag_gps;
        public String join_count;
        public List<BeanSquareNearbyRecLocationJoinUser> join_users;
    }

    /**
     * Distinct from the class of the same name in BeanBaseSquareNearyby; this one adds number and
     * level, so an import must name the right outer class.
     */
    public static class BeanSquareNearbyUserInfo {
        public String id;
        public String number;
        public String name;
        public String gender;
        public String avatar;
        public String level;
        public boolean is_talent;
        public boolean in_verified;
    }

    public static class BeanSquareNearbyTagInfo {
        public String brand_id;
        public String tag_id;
        public String tag_name;
        public String tag_type;  // 仅限品牌 ，地图等标签使用
    }
}
