/*
 * Holds one page of a friend feed as plain public fields: data wraps the items list, the paging
 * breakpoints, a tag box, an interest box, push boxes and an over flag. The nested classes are
 * pure data with no methods, so every read is a direct field access and any object field may be
 * null. Counts, ids, sizes and times are kept as String, so callers that need numbers must parse
 * them and handle null or non-numeric text. Each push box can carry its own BeanItem in ad_item,
 * reusing the feed item shape.
 */
package com.bellaza.infashion.lib.widget.card.bean;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.square.AdInfo;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.lib.in.delegate.bean.BeanBasePrintCustom;

import java.io.Serializable;
import java.util.List;

public class BeanFriendInfoFlow extends BaseBean implements Serializable {
    /**
     * Payload of the page; it stays null unless assigned, so readers check it before reaching
     * items or breakpoints.
     */
    public BeanFriendData data;

    public static class BeanFriendData implements Serializable {
        public BeanBreakPoints breakpoints;
        public BeanFriendTagBox tag_box;
        public BeanFriendInterestBox intrested_box;
        /**
         * Main feed entries in list order; may be null or empty, so loops need a guard.
         */
        public List<BeanItem> items;
        /**
         * A primitive boolean, so a bean that never sets it reads as false.
         */
        public boolean over;
        /**
         * Extra boxes kept apart from items; each BeanPushBox carries its own sort position as
         * text.
         */
        public List<BeanPushBox> push_box;

        /**
         * One feed entry, mixing snake_case fields with camelCase ones such as isFailed,
         * beanPrintCustom, idNine and percentage.
         */
        public static class BeanItem implements Serializable {
            public String feed_type;
            public String print_url;
            public String group_count;
            public boolean is_zan;
            public boolean is_collect;
            public boolean show_gift;
            public String feed_id;
            public String feed_from;
            public String magic_page;
            public AdInfo ad_info;
            public List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> at_users;
            public boolean isFailed;
            /**
             * user_info, photo_info and the other typed fields here reuse
             * BeanBaseFriendPhotoDetail classes, not the BeanUserInfo and BeanPhotoInfo nested
             * below.
             */
            public BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailUserInfo user_info;
            public BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo photo_info;
            public List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAttachedTagInfo> attached_tag_info;
            public List<BeanBaseFriendPhotoDetail.BeanShortLink> short_url;
            public BeanBaseFriendComment.BeanDataFriendComment comment_info;
            public BeanBasePrintCustom.BeanPrintCustom beanPrintCustom;
            public BeanZanInfo zan_info;
            public BeanShareInfo share;

            /**
             * idNine and percentage are primitives, so an unset value reads as 0 rather than null.
             */
            public long idNine;
            public int percentage;

            public BeanBrandInfo brand_info;
            public BeanLiveInfo live_info;
            public BeanPlayInfo play_info;
            /**
             * gift_count and gift_url sit beside show_gift; nothing here ties the flag to the
             * count.
             */
            public String gift_count;
            public String gift_url;
        }

        /**
         * zan_count is text, and zan_items holds one BeanZanItem per user with avatar and id.
         */
        public static class BeanZanInfo implements Serializable {
            public String zan_count;
            public List<BeanZanItem> zan_items;
        }

        public static class BeanZanItem implements Serializable {
            public String user_avatar;
            public String user_id;
        }

        /**
         * Comment summary with the count as text and a list of BeanCommentItem.
         */
        public static class BeanCommentInfo implements Serializable {
            public String comment_count;
            public List<BeanCommentItem> comment_items;
        }

        /**
         * has_pic is a boolean while pic_width and pic_height are strings, so sizing an attached
         * image needs parsing first.
         */
        public static class BeanCommentItem implements Serializable {
            public List<BeanCommentAtUserItem> at_users;
            public String id;
            public String content;
            public String user_avatar;
            public String user_name;
            public String user_id;
            public boolean has_pic;
            public String content_pic;
            public String pic_width;
            public String pic_height;
            public String level;
            public String attach_count;
            public boolean is_talent;
            public boolean in_verified;             // 是否实名认证
        }

        public static class BeanCommentAtUserItem implements Serializable {
            public String id;
            public String name;
        }

        public static class BeanRelations implements Serializable {
            public String is_collect;
            public String is_watch;
        }

        /**
         * Also the type of BeanFriendTagBox.BeanInterestTagBoxItem.photo_info; its photos list
         * holds BeanBaseFriendPhotoDetail entries.
         */
        public static class BeanPhotoInfo implements Serializable {
            public String id;
            public String type;
            public String photo_type;
            public String created_at;
            public String format_time;
            public String text;
            public String desc;
            public String is_intime;
            public String location;
            public String action_gps;
            public String user_id;
            public String multi_count;
            public boolean is_user_own;
            public String comment_count;
            public String legal_comment_count;
            public String is_private;//是否是私有相册
            public String zan_count;
            public List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> photos;
        }

        public static class BeanUserInfo implements Serializable {
            public String id;
            public String name;
            public String avatar;
            public String level;
            public boolean is_talent;
            /**
             * in_verified is a String here but a boolean in BeanCommentItem, so code reading both
             * needs different checks.
             */
            public String in_verified;       //是否实名认证
            public String number;       //靓号
        }

        public static class BeanShareInfo implements Serializable {
            public String title;
            public String desc;
            public String url;
            public String image;
        }

        /**
         * Nine paging markers, all strings and none checked here; each stays null until assigned.
         */
        public static class BeanBreakPoints implements Serializable {
            public String end_id;
            public String break_id;
            public String last_end_id;
            public String last_end_time;
            public String last_feed_id;
            public String last_id;
            public String last_rec_id;
            public String last_rec_time;
            public String last_new_id;
        }

        /**
         * ad_item reuses BeanItem, so an ad box carries the same fields as a feed item; sort is
         * text, so a value such as "3" must be parsed to 3 before use as a list index.
         */
        public static class BeanPushBox implements Serializable {
            public String type;
            public BeanPushBoxPhotoInfo photo_info;
            public boolean show_ad_flag;     // 是否是广告信息
            public String sort;        // 插入到的位置
            public BeanItem ad_item;
        }

        public static class BeanPushBoxPhotoInfo implements Serializable {

            /**
             * Compare as TYPE_VIDEO.equals(type), since type may be null and equals(null) returns
             * false instead of throwing.
             */
            public static final String TYPE_VIDEO = "video";
            public String id;        //照片ID
            public String type;      //"photo"为普通照片;"video"为视频
            public String pic;       //原图url
            public String desc;      //照片说明
            public String pic_width;
            public String pic_height;
            public String sort;
            public String title;
            public String url;
            public String icon;
            public String icon_url;
            public List<String> inshowurl;
            public List<String> inclickurl;
            public List<String> tpshowurl;
            public List<String> tpclickurl;
            public String wh_scale;
            public String play_url;  // 视频地址
            public String media_type;
        }

        //品牌对象
        public static class BeanBrandInfo implements Serializable {
            public String tag_id; //	品牌ID
            public String name;   // 	品牌名称
            public String avatar; //	品牌logo
        }

        //直播对象
        public static class BeanLiveInfo implements Serializable {
            //live_info
            public String id;
            public String title;
            public String cover;
            public String duration; // 时长
            public String view_count;
            public String hot_score; // 热度
            public String zan_count;
            public String comment_count;
        }

        //播放对象
        public static class BeanPlayInfo implements Serializable {
            public String txt;
            public String protocol;
        }
    }
}
