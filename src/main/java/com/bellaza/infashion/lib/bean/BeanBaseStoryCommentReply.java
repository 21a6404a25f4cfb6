/*
 * Response model whose data is a single BeanStoryCommonComment: a comment with its author details,
 * an optional picture and its size, the replied-to user, the parent, group and story ids, and the
 * list of mentioned users.
 */
package com.bellaza.infashion.lib.bean;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * 圈子发布故事列表返回的bean实体
 */
public class BeanBaseStoryCommentReply extends BaseBean {
    public BeanStoryCommonComment data;

    /**
     * Non-static inner class, so it can only be created through an enclosing
     * BeanBaseStoryCommentReply instance.
     */
    public class BeanStoryCommonComment {
        public String level;//用户等级
        public String content_pic;//一个url
        public String content;//回评内容
        public String re_user_name;//回复用户名称
        public boolean in_verified;//是否认证
        public String id;
        public String pic_height;//评论图片高
        public String user_avatar;//评论者头像
        public String pic_width;//评论图片宽
        public String re_user_id;//回复用户ID
        public String parent_id;//评论ID
        public boolean is_talent;
        public List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> at_users;//remindusers@用户列表
        public String user_id;
        public String created_at;//评论时间
        public String group_id;//组ID
        public String story_id;//故事ID
        public String attach_count;//相加条数
        public String user_name;
    }

    /**
     * Holds an id and name pair; the comment's at_users list uses
     * BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser rather than this type.
     */
    public static class BeanDataAtUser{
        public String id;
        public String name;
    }

}
