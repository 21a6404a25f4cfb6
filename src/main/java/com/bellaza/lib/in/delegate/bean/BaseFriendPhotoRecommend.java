/*
 * Data model for a recommendation feed response. data carries a cursor, a from value and a list of
 * entries. Each entry holds author, title, size, image, counter and user fields. Entries compare
 * equal by id alone. The tag and coordinate classes describe labels placed on a photo.
 */
package com.bellaza.lib.in.delegate.bean;

import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 站内分享推荐数据
 */
public class BaseFriendPhotoRecommend extends BaseBean implements Serializable {
    /**
     * Page of entries plus the cursor and from values returned with it.
     */
    public static class FriendPhotoRecommend implements Serializable {
        public String cursor;

        public String from;

        public List<BeanFriendPhotoRecommend> list;
    }

    public static class BeanFriendPhotoRecommend implements Serializable {
        public String id;

        public String href;

        public String user_id;

        public String user_name;

        public String title;

        public String desc;

        /**
         * Both the type name and type_int are kept as strings.
         */
        public String type; // 类型 post
        public String type_int; // 类型

        public String story_title;

        public String story_time;

        public String width;

        public String height;

        public String color;// "#dbe4e3"

        public String url;

        public String gif_url;

        public String zan_count;

        public String join_count;

        public String view_count;

        public String photo_count;

        /**
         * Not set by the other fields. It starts false on every new entry and marks whether the
         * entry has already been exposed.
         */
        public boolean isExposed = false;//是否已经曝光

        public List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> at_users;
        public List<BeanUser> users;
        public BeanUser user;

        public String is_zan;

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof BeanFriendPhotoRecommend) {
                // Only id is compared, and TextUtils.equals treats two null ids as equal. So two
                // entries that share an id, or both lack one, match in list lookups such as
                // contains or indexOf.
                return TextUtils.equals(((BeanFriendPhotoRecommend)obj).id, id);
            }
            return false;
        }
    }

    public FriendPhotoRecommend data;

    public static class FriendPhotoRecTag implements Serializable{

        public String tag_id;

        public String tag_name;

        public String type;

        public PhotoTagCoord coord;

        /**
         * Kept as a string code; the comment lists 1 as left and 2 as right.
         */
        public String direction;// 1,2,3,4 相对点方向 1左 2右

        public String brand_id;// brand
    }

    public static class PhotoTagCoord implements Serializable{

        /**
         * Numeric coordinates, unlike the string fields elsewhere in this file.
         */
        public float x;	// 0.23454,

        public float y;	// 0.23454,

        public int w;

        public int h;
    }
}
