/*
 * Models a story comment response with the same two-level shape as the friend comment beans: hot
 * and regular top-level items, each with reply pictures, @-users and a list of sub-comments that
 * hold no further list. It uses its own BeanStoryCommentReplyPhoto and BeanStoryPhotoDetailAtUser
 * types, so changes to the friend comment types do not reach it. Unlike BeanBaseFriendComment, its
 * data has no like or end flags.
 */
package com.bellaza.infashion.lib.bean.friend;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BeanBaseStoryComment extends BaseBean implements Serializable {

    public BeanDataStoryComment data;

    public static class BeanDataStoryComment implements Serializable {

        public String comment_count;
        public List<BeanStoryCommentItem> comment_hot_items;
        public List<BeanStoryCommentItem> comment_items;
    }

    public static class BeanStoryCommentItem implements Serializable {

        /**
         * is_delete and is_zan default to false when absent.
         */
        public boolean is_delete;
        public String story_id;
        public String group_id;
        public String user_id;
        public String re_user_id;
        public String user_avatar;
        public String user_name;
        public boolean is_talent;
        public String level;
        public boolean in_verified;
        public List<BeanStoryCommentReplyPhoto> reply_pics;
        public String id;
        public String content;
        public String re_user_name;
        public String re_user_avatar;
        /**
         * Counts are strings; Integer.parseInt on "3" gives 3, and a null value must be guarded
         * first.
         */
        public String zan_count;
        public String reply_count;
        public String content_pic;
        /**
         * Sub-comments have no list field, so nesting stops at this level.
         */
        public List<BeanStorySubComment> comment_items;
        public String attach_count;
        public String pic_width;
        public String pic_height;
        public List<BeanStoryPhotoDetailAtUser> at_users;
        public boolean is_zan;
        public String created_at;

        public BeanStoryCommentItem() {
        }
    }

    //跟楼对象
    public static class BeanStorySubComment implements Serializable {

        public String topic_id;
        public String user_id;
        public String re_user_id;
        public String user_avatar;
        public String user_name;
        public boolean is_talent;
        public String level;
        public boolean in_verified;
        public List<BeanStoryCommentReplyPhoto> reply_pics;
        public String id;
        public String photo_id;
        public String photo_comment_id;
        public String content;
        public String re_user_name;
        public String re_user_avatar;

        public String content_pic;
        public String pic_width;
        public String pic_height;
        public List<BeanStoryPhotoDetailAtUser> at_users;

        public String created_at;

        public BeanStorySubComment() {
        }

    }

    /**
     * Smaller than the friend reply photo: a single pic_url and one img size pair.
     */
    public static class BeanStoryCommentReplyPhoto implements Serializable {

        public String id;
        public String pic_url;
        public String photo_comment_id;
        public String img_width;
        public String img_height;

        public BeanStoryCommentReplyPhoto() {
        }
    }

    /**
     * Same id and name shape as the photo detail at-user, but kept as a separate type.
     */
    public static class BeanStoryPhotoDetailAtUser implements Serializable {
        public String id;
        public String name;
    }

}
