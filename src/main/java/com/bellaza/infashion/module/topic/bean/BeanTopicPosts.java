/*
 * Models one response of topic posts as plain public fields: a BeanData page holds a cursor, a
 * banner, post items and vote entries, and these nest user, photo, video, story and mention beans.
 * Only BeanPostItem has logic. Its item_type picks which nested bean is used. For photo, video and
 * gif that is photo_info, and for story it is story_info. The like-count getter and setter and
 * equals all follow this rule.
 */
package com.bellaza.infashion.module.topic.bean;

import android.text.TextUtils;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.widget.multipleview.BeanItemWithUrl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 标签详情数据解析bean
 */
public class BeanTopicPosts extends BaseBean {
    public BeanData data;

    /**
     * cursor, top_cursor and votes_position stay raw strings, and nothing in this class parses
     * them.
     */
    public static class BeanData {
        public String cursor;
        public BeanBanner banner;
        public List<BeanPostItem> list;
        // 投票
        public List<BeanVote> votes;
        public String votes_position;
        public String top_cursor;
    }
    
    public static class BeanBanner {
        public String id;
        public String name;
        public String pic;
        public String url;
        public String desc;
        public String icon;
        public String sort;
    }
    
    /**
     * A vote entry uses the same user, photo and mention beans as a post item, but its like flag
     * is photo_is_zan rather than is_zan.
     */
    public static class BeanVote {
        public String user_id;
        public String tag_id;
        public String updated_at;
        public boolean photo_is_zan;
        public BeanUserInfo user_info;
        public BeanPhotoInfo photo_info;
        public List<BeanAtUser> at_users;

    }

    /**
     * A feed entry whose item_type decides whether photo_info or story_info holds its id and like
     * count.
     */
    public static class BeanPostItem {
        /**
         * The methods below compare item_type with string literals of the same values rather than
         * with these constants, so changing a value here does not change their behaviour.
         */
        public static final String	POST_ITEM_TYPE_COLLAPSE = "collapse";
        public static final String	POST_ITEM_TYPE_EMPTY    = "empty";
        public static final String	POST_ITEM_TYPE_GIF		= "gif";
        public static final String	POST_ITEM_TYPE_PHOTO	= "photo";
        public static final String	POST_ITEM_TYPE_STORY	= "story";
        public static final String	POST_ITEM_TYPE_VIDEO	= "video";
        public static final String POST_ITEM_TYPE_VOTE = "vote";
        public static ChangeQuickRedirect changeQuickRedirect;


        public String item_type;

        /**
         * 用户信息
         */
        public BeanUserInfo user_info;

        /**
         * 是否赞过
         */
        public boolean is_zan;

        public BeanPlayInfo play_info;

        public List<BeanAtUser> at_users;

        public BeanPhotoInfo photo_info;

        public BeanStoryInfo story_info;

        public String getZanCount() {
            // When PatchProxy reports a replacement for this method, the call is handed to it, its
            // result is returned and the body below is skipped; the other methods open with the
            // same guard.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16344, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16344, new Class[0], String.class);
            }
            // Reads the like count from the holder matching item_type and falls back to "0" for a
            // missing holder, an empty count or any other type. Example: a "story" item whose
            // story_info.zan_count is "" returns "0", and a "vote" item always returns "0".
            if ("photo".equals(item_type) || "video".equals(item_type) || "gif".equals(item_type)) {
                if (photo_info != null && !TextUtils.isEmpty(photo_info.zan_count)) {
                    return photo_info.zan_count;
                } else {
                    return "0";
                }
            } else if ("story".equals(item_type)) {
                if (story_info != null && !TextUtils.isEmpty(story_info.zan_count)) {
                    return story_info.zan_count;
                } else {
                    return "0";
                }
            } else {
                return "0";
            }
        }

        public void setZanCount(String count) {
            if (PatchProxy.isSupport(new Object[]{count}, this, changeQuickRedirect, false, 16345, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, false, 16345, new Class[]{String.class}, Void.TYPE);
                return;
            }
            // Writes into the same holder that getZanCount reads. It does nothing when that holder
            // is null or when the type is collapse, empty or vote, so a later getZanCount on such
            // an item still returns "0".
            if ("photo".equals(item_type) || "video".equals(item_type) || "gif".equals(item_type)) {
                if (photo_info != null) {
                    photo_info.zan_count = count;
                }
            } else if ("story".equals(item_type)) {
                if (story_info != null) {
                    story_info.zan_count = count;
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 16346, new Class[]{Object.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 16346, new Class[]{Object.class}, Boolean.TYPE);
            }
            // Two items are equal when they are the same instance, or when their photo_info ids
            // match for photo, video and gif, or their story_info ids match for story.
            if (this == o) {
                return true;
            }
            if (o == null) {
                return false;
            }
            if (o instanceof BeanPostItem) {
                // Only o's item_type chooses the branch; this item's own item_type is not
                // compared. If o has no id or an empty one, the result is false even when the rest
                // of the content is identical.
                if ("photo".equals(((BeanPostItem) o).item_type)) {
                    if (((BeanPostItem) o).photo_info != null && !TextUtils.isEmpty(((BeanPostItem) o).photo_info.id)) {
                        if (photo_info != null && TextUtils.equals(((BeanPostItem) o).photo_info.id, photo_info.id)) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else if ("video".equals(((BeanPostItem) o).item_type)) {
                    if (((BeanPostItem) o).photo_info != null && !TextUtils.isEmpty(((BeanPostItem) o).photo_info.id)) {
                        if (photo_info != null && TextUtils.equals(((BeanPostItem) o).photo_info.id, photo_info.id)) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else if ("gif".equals(((BeanPostItem) o).item_type)) {
                    if (((BeanPostItem) o).photo_info != null && !TextUtils.isEmpty(((BeanPostItem) o).photo_info.id)) {
                        if (photo_info != null && TextUtils.equals(((BeanPostItem) o).photo_info.id, photo_info.id)) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else if ("story".equals(((BeanPostItem) o).item_type)) {
                    if (((BeanPostItem) o).story_info != null && !TextUtils.isEmpty(((BeanPostItem) o).story_info.id)) {
                        if (story_info != null && TextUtils.equals(((BeanPostItem) o).story_info.id, story_info.id)) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return false;
        }
    }

    public static class BeanPlayInfo {
        public String protocol;
        public String txt;
    }

    public static class BeanAtUser {
        public String name;
        public String id;
    }

    /**
     * Counts are strings. For photo, video and gif items, zan_count here is what getZanCount and
     * setZanCount read and write.
     */
    public static class BeanPhotoInfo {
        public String id;
        public String user_id;
        public String desc;
        public String location;
        public String action_gps;
        public String photo_type;
        public String show_style;
        public String created_at;
        /**
         * 日志格式化时间
         */
        public String format_time;

        public String zan_count;
        public String view_count;
        public String is_private;

        public boolean is_user_own;

        public BeanVideoInfo	video;

        public List<BeanPhoto> photos;
        public String comment_count;
        public String multi_count;//多张图片的数量

    }

    public static class BeanPhoto implements BeanItemWithUrl {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;
        public String url_middle;
        public String url_origin;

        public String img_width;
        public String img_height;

        public String pid;
        public String pcid;

        public String color;

        /**
         * 是否动态图片
         */
        public boolean akey;

        /**
         * Returns only url; url_middle and url_origin are not used for BeanItemWithUrl.
         */
        @Override
        public String getUrl() {
            return url;
        }
    }

    public static class BeanVideoInfo {
        public String id;
        public String gif_url;
        public String cover_color;
        public String cover_url;
        public String cover_width;
        public String cover_height;
        public String duration;
        public int		duration_s;
        public String play_url;
        public String video_type;
    }


    /**
     * For "story" items, id is the identity used by equals, and zan_count is the like count.
     */
    public static class BeanStoryInfo {
        public String id;
        public String time;
        public String title;
        public String desc;
        public String user_id;
        public String img_width;
        public String img_height;
        public String url;

        public String comment_count;
        public String zan_count;
    }

    public static class BeanUserInfo {
        public String id;

        /**
         * 用户昵称
         */
        public String name;

        /**
         * 用户头像url
         */
        public String avatar;

        /**
         * 用户的标签描述
         */
        public String desc;

        public String level;

        public boolean is_talent;// 是否达人

        public boolean in_verified;// 是否认证

        public String verify_type;// 认证类型

        public String number;
    }
}
