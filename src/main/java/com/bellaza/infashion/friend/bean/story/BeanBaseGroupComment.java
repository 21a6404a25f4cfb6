/*
 * Response bean for a comment list in three layers: top-level items, sub-comments nested inside
 * each item, and reply pictures attached at either level. Every nested class here implements
 * Serializable along with the outer bean. Counts, sizes and timestamps are all kept as strings.
 */
package com.bellaza.infashion.friend.bean.story;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: BeanBaseGroupComment
 */

public class BeanBaseGroupComment extends BaseBean implements Serializable {
    public BeanDataGroupComment data;

    /**
     * Hot and regular comments share one item type and sit in separate lists. is_end is a plain
     * boolean, and comment_count is a string.
     */
    public static class BeanDataGroupComment implements Serializable {
        public boolean is_end;
        public String comment_count;
        public List<BeanGroupCommentItem> comment_hot_items;
        public List<BeanGroupCommentItem> comment_items;
    }

    /**
     * Top-level comment: it holds its own replies in comment_items and reply_count as a string. It
     * also has title, story_id and group_id, which sub-comments lack.
     */
    public static class BeanGroupCommentItem implements Serializable {
        public String id;
        public String group_id;
        public String story_id;
        public String title;
        public String content;
        public String content_pic;
        public String user_id;
        public String re_user_id;
        public String re_user_name;
        public String user_avatar;
        public String user_name;
        public String zan_count;
        public boolean is_zan;
        public boolean is_delete;
        public boolean is_talent;
        public boolean in_verified;
        public String created_at;
        public String level;
        public String photo_id;
        /**
         * Replies use BeanGroupSubComment, a different type, so a reply cannot hold further
         * replies.
         */
        public List<BeanGroupSubComment> comment_items;
        public String reply_count;
        public String re_user_avatar;
        public List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> at_users;
        public List<BeanGroupCommentReplyPic> reply_pics;
        public String format_created_at;
        /**
         * Picture dimensions are strings, so they need parsing before they can be used for layout.
         */
        public String pic_width;
        public String pic_height;
    }

    /**
     * Reply to a comment, linked back by photo_comment_id. It holds its own reply_pics and
     * at_users, but no zan or delete flags.
     */
    public static class BeanGroupSubComment implements Serializable {
        public String id;
        public String photo_comment_id;
        public String photo_id;
        public String content;
        public String content_pic;
        public String user_id;
        public String re_user_id;
        public String re_user_name;
        public String user_avatar;
        public String user_name;
        public String level;
        public boolean is_talent;
        public boolean in_verified;
        public String created_at;
        public List<BeanGroupCommentReplyPic> reply_pics;
        public String pic_width;
        public String pic_height;
        public String re_user_avatar;
        public List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> at_users;
    }

    /**
     * Here is_delete is a String, while the comment item's is_delete is a boolean, so the two
     * cannot be compared directly.
     */
    public static class BeanGroupCommentReplyPic implements Serializable {
        public String id;
        public String comment_id;
        public String server_id;
        public String photo_width;
        public String photo_height;
        public String photo_url;
        public String is_delete;
        public String created_at;
        public String updated_at;
    }
}
