/*
 * Models the detail response for a photo or video post. The data object holds the group-level
 * photo_info, whose photos list holds per-image BeanDataFriendPhotoDetailPhotoInfo records and
 * whose video field holds video details, plus comments, tags, likes, user info, share links, log
 * entries, an ad and a live tip. photo_type is compared with TYPE_PHOTO or TYPE_VIDEO and
 * video_type with TYPE_MP4 or TYPE_GIF. Sizes and counts are strings and must be parsed before
 * use.
 */
package com.bellaza.infashion.lib.bean.friend;

import com.bellaza.infashion.lib.bean.publish.BeanMiniShare;
import com.bellaza.infashion.lib.bean.square.AdInfo;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BeanBaseFriendPhotoDetail extends BaseBean {
    public BeanDataFriendPhotoDetail data;

    /**
     * Unlike most nested types here, this payload and BeanLagInfo do not implement Serializable.
     */
    public static class BeanDataFriendPhotoDetail {

        public List<BeanFriendPhotoDetailAtUser> at_users; // 照片@指引

        /**
         * The field is named photo_info but typed as the group-level record; per-image records sit
         * in its photos list.
         */
        public BeanBaseFriendPhotoDetailPhotoInfo photo_info;
        //照片组详情，在获取详情时也获取组内照片信息。
        public BeanFriendPhotoDetailCommentInfo comment_info;//评论信息
        public List<BeanFriendPhotoDetailAttachedTagInfo> attached_tag_info; //标签信息
        public BeanFriendPhotoDetailLikeInfo zan_info; //喜欢信息
        public BeanFriendPhotoDetailUserInfo user_info; // 用户信息
        public boolean is_collect;  //用户是否已收藏
        /**
         * Same link type as play_info on each image, so a link can exist at both the post and the
         * image level.
         */
        public BeanKeyGet play_info;
        public String label; //照片归属标签
        public boolean is_promo; // 推广图片或视频标签
        public String promo_url;  //推广图片或视频跳转链接
        public boolean is_zan; //zan服务端返回用户是否已赞
        public String magic_page; // 嵌入web端页面
        public String gift_count; // 礼物个数
        public String gift_url; // 送礼物的界面的跳转协议
        public boolean show_gift; // 是否显示送礼物的按钮
        /**
         * Holds BeanShortLink entries, each pairing a name with a protocol string.
         */
        public List<BeanShortLink> short_url; // 分享的短链
        public List<BeanLagInfo> log_info;
        public boolean is_activity; //是否参加活动中，用于界面显示判定
        /**
         * ad_info and live_tip are nested objects that stay null when absent; check them before
         * reading their fields.
         */
        public AdInfo ad_info;
        public LiveTip live_tip;// 现场
    }

    /**
     * One image of a post: URLs at several sizes, pixel size strings, colour, tag and paster
     * overlays, and its own play_info link.
     */
    public static class BeanDataFriendPhotoDetailPhotoInfo implements Serializable {
        public String pid;
        public String url;
        public String url_middle;
        public String url_origin;   //铺满大图链接
        public StoryPercent display_area_info;//铺满大图需要的百分比
        /**
         * Width and height are strings; for "1080" by "1920" parse both before computing an aspect
         * ratio of 0.5625.
         */
        public String img_width;
        public String img_height;
        public String color;
        public String bak_url;

        public List<BeanFriendPhotoDetailTagInfo> tag_info;
        public List<BeanFriendPhotoDetailPasterInfo> paster_info;

        public boolean akey;
        public String pcid;
        public BeanKeyGet play_info;
    }

    /**
     * 一键看链接
     */
    public static class BeanKeyGet implements Serializable {
        public String txt;
        public String protocol;
    }

    public static class BeanShortLink implements Serializable {
        public String name;
        public String protocol;
    }

    /**
     * 照片@指引 user信息
     */
    public static class BeanFriendPhotoDetailAtUser implements Serializable {
        public String id;
        public String name;
    }

    /**
     * watch_type starts as "-1", so a response that omits it still yields that code instead of
     * null.
     */
    public static class BeanFriendPhotoDetailUserInfo implements Serializable {
        public String id;
        public String name;
        public String number;
        public String level;
        public boolean in_verified;
        public String avatar;
        public boolean is_talent;
        public String verify_type;
        public String watch_type = "-1";//默认没有关注
        public String latest_desc_of_activity;//活动信息
    }

    // 赞列表item
    public static class BeanFriendPhotoDetailLikeItem implements Serializable {
        public String user_id;
        public String user_avatar;
    }

    // 赞信息
    public static class BeanFriendPhotoDetailLikeInfo implements Serializable {
        /**
         * i_have_zan is a primitive, so absent data reads as false, while zan_count stays null.
         */
        public boolean i_have_zan;
        public String zan_count;
        public List<BeanFriendPhotoDetailLikeItem> zan_items;
    }

    public static class BeanFriendPhotoDetailAttachedTagInfo implements Serializable {
        public String tag_id;
        public String tag_name;
        public String brand_id;
        public String type;
    }

    // 评论item
    public static class BeanFriendPhotoDetailCommentItem implements Serializable {
        public String id;
        public String content;
        public String user_id;
        public String user_avatar;
        public String user_name;
        public String pic_width;
        public String pic_height;
        public String content_pic; // 评论图片
        public String level; // “我”的评级
        public boolean in_verified;
        public boolean is_talent;
        public String created_at;
    }

    /*评论信息*/
    public static class BeanFriendPhotoDetailCommentInfo implements Serializable {
        public String comment_count;
        public List<BeanFriendPhotoDetailCommentItem> comment_items;
    }

    /*标签实体*/
    public static class BeanFriendPhotoDetailTagInfo implements Serializable {
        public String tag_name;
        public String tag_id;
        public String brand_id;
        public String type;
        public String direction; // left or right
        /**
         * coord uses float fields, unlike the string sizes elsewhere, so tag placement needs no
         * parsing.
         */
        public BeanFriendPhotoDetailTagCoord coord;
    }

    /*标签坐标*/
    public static class BeanFriendPhotoDetailTagCoord implements Serializable {
        public float rx; // 标签锚点(箭头)相对于gif左上角的x坐标
        public float ry;
        public float w; // 标签的宽度(两侧箭头间)
        public float h; // 标签的高度
        public float x; // 标签的x坐标(左侧)
        public float y;
    }

    /*贴纸实体*/
    public static class BeanFriendPhotoDetailPasterInfo implements Serializable {
        /**
         * Every value here, including the one-letter fields, is held as a string.
         */
        public String id;
        public String x;
        public String y;
        public String s;
        public String w;
        public String h;
        public String f;
        public String r;
    }

    public static class BeanLagInfo {
        public String type;
        public String desc;
        public String url;
    }

    public static class StoryPercent implements Serializable {
        public String rx;
        public String ry;
        public String lx;
        public String ly;
    }

    public static class LiveTip implements Serializable {
        public String title;
        public String live_id;
        public String protocol;
    }

    /**
     * Group-level record of a post; photo_type holds a code matched against the constants below
     * with equals, since == on Strings compares references.
     */
    public static class BeanBaseFriendPhotoDetailPhotoInfo implements Serializable {
        /**
         * Example: photo_type "3" equals TYPE_VIDEO and "0" equals TYPE_PHOTO; any other code
         * matches neither.
         */
        public static final String TYPE_PHOTO = "0";//图片
        public static final String TYPE_VIDEO = "3";//视频
        public String photo_type;
        public String id;
        public String group_id;
        public String user_id;
        public String is_private; //0公开，1私密
        public String desc;
        public String title;
        public String prefix_title;
        public String location;
        public String cover;
        public BeanDataFriendVideoDetailPhotoInfo video;//视频详情
        public List<BeanDataFriendPhotoDetailPhotoInfo> photos;//分享图片列表
        public String view_count;
        public String zan_count;
        public String collect_count;
        public String comment_count;
        public String multi_count;
        public String format_time;
        public String created_at;
        public boolean is_user_own;
        public LiveShareBean share;
        public BeanMiniShare mini_program_share;
        public String action_gps;
    }

    public static class LiveShareBean implements Serializable {
        public String title;
        public String desc;
        public String url;
    }

    /**
     * Video details; video_type is matched against TYPE_MP4 and TYPE_GIF, and tag_info reuses the
     * image tag type.
     */
    public static class BeanDataFriendVideoDetailPhotoInfo implements Serializable {
        public static final String TYPE_MP4 = "0";//MP4视频
        public static final String TYPE_GIF = "1";//GIF视频
        public String video_type;//视频类型 0:mp4 1:gif
        public String play_url;//播放地址
        public String duration;//播放时长
        public String cover_url;//封面路径
        public String cover_width;//封面宽度
        public String cover_height;//封面高度
        public String cover_color;//封面取色
        public String gif_url;//gif路径
        public List<BeanFriendPhotoDetailTagInfo> tag_info;//标签信息
    }
}
