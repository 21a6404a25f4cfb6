/*
 * Models a comment thread response: the data holds a count, hot and regular top-level comment
 * lists, two end flags and like state. Each top-level BeanFriendCommentItem can carry reply
 * pictures, @-mentioned users typed from BeanBaseFriendPhotoDetail and a list of
 * BeanFriendSubComment replies, which repeat most item fields but have no list of their own. All
 * types are Serializable without a declared serialVersionUID, so their stream identity follows
 * their fields.
 */
package com.bellaza.infashion.lib.bean.friend;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BeanBaseFriendComment extends BaseBean implements Serializable {

    public BeanDataFriendComment data;

    public static class BeanDataFriendComment implements Serializable {

        public String comment_count;
        public boolean isover;
        /**
         * Hot and regular comments are separate lists of the same item type; neither has an
         * initializer, so both are null until filled.
         */
        public List<BeanFriendCommentItem> comment_hot_items;
        public List<BeanFriendCommentItem> comment_items;
        /**
         * 是否点过赞
         */
        public boolean is_zan;
        public String zan_count;
        //是否阅读完成
        public boolean is_end;
    }

    public static class BeanFriendCommentItem implements Serializable {

        public boolean is_delete;
        public String topic_id;
        public String group_id;
        public String story_id;
        public String user_id;
        public String re_user_id;
        public String user_avatar;
        public String user_name;
        public boolean is_talent;
        public String level;
        public boolean in_verified;
        public List<BeanFriendCommentReplyPhoto> reply_pics;
        public String comment_pid;
        public String id;
        public String photo_id;
        public String photo_comment_id;
        public String content;
        public String re_user_name;
        public String re_user_avatar;
        /**
         * zan_count and reply_count are strings; parse before comparing, since as text "9" sorts
         * after "10".
         */
        public String zan_count;
        public String reply_count;
        public String title;
        public String first_image_url;
        public String content_pic;
        /**
         * Replies are BeanFriendSubComment objects, which have no reply list, so a thread is at
         * most two levels deep.
         */
        public List<BeanFriendSubComment> comment_items;
        public String attach_count;
        public String pic_width;
        public String pic_height;
        public List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> at_users;
        public boolean is_zan;
        public String created_at;
        public String format_created_at;
        public BeanFriendCommentItem() {
        }
    }

    /**
     * Reply picture shared by top-level comments and sub-comments; it carries both an img and a
     * photo size pair as strings.
     */
    public static class BeanFriendCommentReplyPhoto implements Serializable {

        public String id;
        public String photo_url;
        public String pic_url;
        public String create_at;
        public String photo_comment_id;//"myq6s4j7-868p1-755" 注意不是comment id;
        public String comment_id;//外圈评论id
        public String img_width;
        public String img_height;
        public String photo_width;
        public String photo_height;
        public BeanFriendCommentReplyPhoto() {
        }
    }

    /**
     * Mirrors BeanFriendCommentItem without the delete, like, count, title and reply-list fields.
     */
    public static class BeanFriendSubComment implements Serializable {

        public String topic_id;
        public String user_id;
        public String re_user_id;
        public String user_avatar;
        public String user_name;
        public boolean is_talent;
        public String level;
        public boolean in_verified;
        public List<BeanFriendCommentReplyPhoto> reply_pics;
        public String comment_pid;
        public String id;
        public String photo_id;
        public String photo_comment_id;
        public String content;
        public String re_user_name;
        public String re_user_avatar;

        public String content_pic;
        public String pic_width;
        public String pic_height;
        public List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> at_users;

        public String created_at;

        public BeanFriendSubComment() {
        }
    }
}
