/*
 * Holds one page of story comments: a total count, an is_end flag and the comment list. Each
 * comment carries its author, an optional reply target in the re_user_ fields, zan data, text, an
 * optional picture with string sizes, nested sub-comments, mentioned users and reply pictures.
 * BeanStoryDetail reuses DataEntity as the comment block of each group.
 */
package com.bellaza.infashion.story.bean;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanStoryComment extends BaseBean {

    public DataEntity data;

    public static class DataEntity {
        /**
         * The count arrives as a string; parse it before doing arithmetic.
         */
        public String comment_count;
        public boolean is_end;
        public java.util.List<CommentItemsEntity> comment_items;

        public static class CommentItemsEntity {
            public String id;
            public String story_id;
            /**
             * Deletion is a boolean here but a string in ReplyPicsEntity.
             */
            public boolean is_delete;
            public String user_id;
            public String re_user_id;
            public String user_name;
            public String user_avatar;
            public String level;
            public boolean is_zan;
            public String reply_count;
            public String zan_count;
            public String content;
            public boolean is_talent;
            public String created_at;
            /**
             * Width and height are strings and need parsing before any layout maths.
             */
            public String pic_width;
            public String re_user_name;
            public String re_user_avatar;
            public String pic_height;
            public String content_pic;
            public String comment_pid;
            public String group_id;
            public String format_created_at;
            public String first_image_url;
            public boolean in_verified;
            /**
             * Same field name as the outer comment_items but a different element type, taken from
             * the friend-comment beans.
             */
            public java.util.List<BeanBaseFriendComment.BeanFriendSubComment> comment_items;
            public List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> at_users;
            public List<ReplyPicsEntity> reply_pics;

            public static class ReplyPicsEntity {
                public String photo_url;
                public String photo_height;
                public String photo_width;
                public String updated_at;
                public String id;
                public String is_delete;
                public String created_at;
                public String comment_id;
                public String server_id;
            }
        }
    }
}
