package com.bellaza.infashion.lib.bean;

import java.util.List;

/**
 * Shared comment shape. at_users uses the nested id/name type, not the photo-detail at-user type.
 */
public class BeanCommonComment {
    public String level;//用户等级
    public String content_pic;//评论内容-图
    public String content;//评论内容-文
    public String user_name;//用户名
    public boolean in_verified;//是否认证
    public String id;//评论ID
    public String pic_height;//评论图片高
    public String user_avatar;//评论者头像
    public String pic_width;//评论图片宽
    public boolean is_talent;
    public List<BeanDataAtUser> at_users;//remind user@用户列表
    public String user_id;//评论者ID
    public String created_at;//评论时间
    public String attach_count;//相加条数

    public static class BeanDataAtUser{
        public String id;
        public String name;
    }
}
