/*
 * Response bean for one group's detail: data pairs the group with its owner user. The group
 * carries the photo list, like info and mentioned users, and each photo may hold a display area.
 * Sizes, counts and ordering are kept as strings.
 */
package com.bellaza.infashion.friend.bean.story;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * @ClassName: BeanBaseGroupDetail
 */

public class BeanBaseGroupDetail extends BaseBean {
    public BeanDataGroupDetail data;

    public static class BeanDataGroupDetail {
        public BeanDataGroup group;
        public BeanDataUser user;
    }

    /**
     * order comes as a string, so sorting on it numerically needs parsing first; a string
     * comparison would put "10" before "2".
     */
    public static class BeanDataGroup {
        public String id;
        public String desc;
        public String time;
        public String format_time;
        public String location;
        public boolean is_zan;
        public String order;
        public List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> at_users;
        /**
         * Holds the total like count as a string plus the list of likers; the list size need not
         * equal that count.
         */
        public BeanGroupZanInfo zan_info;
        public List<BeanGroupPhoto> photos;
    }

    public static class BeanGroupZanInfo {
        public String zan_count;
        public List<BeanGroupLikeItem> zan_items;
    }

    public static class BeanGroupLikeItem {
        public String id;
        public String name;
        public String avatar;
        public String desc;
    }

    /**
     * Each photo offers three URL fields, plus width, height and order as strings and a boolean
     * akey.
     */
    public static class BeanGroupPhoto {
        public String id;
        public String height;
        public String url;
        public String url_middle;
        public String url_origin;
        public String width;
        public String order;
        public boolean akey;
        /**
         * May be absent on a photo, so check it for null before reading the four area values.
         */
        public StoryPercent display_area_info;
    }

    /**
     * Four string values named lx, ly, rx and ry; callers parse them to numbers before use.
     */
    public static class StoryPercent {
        public String lx;
        public String ly;
        public String rx;
        public String ry;
    }

    /**
     * Owner of the group. watch_type is a string and is separate from the two boolean flags.
     */
    public static class BeanDataUser {
        public String id;
        public String name;
        public String avatar;
        public String number;
        public boolean is_talent;
        public boolean in_verified;
        public String level;//hdguId
        public String watch_type;
    }
}
