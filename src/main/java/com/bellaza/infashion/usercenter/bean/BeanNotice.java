/*
 * Holds one notice: who acted, whose notice it is, optional photo, comment and system parts,
 * timestamps and read state. Every field starts null, so readers must check each part before use.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanNotice {

    public String id;//消息的唯一标识符
    public String action_user_id;//发起人id
    public BeanActionUserInfo action_user_info;
    public String user_id;//消息的用户id
    public BeanPhotoInfo photo_info;//照片信息
    public BeanCommentInfo comment_info;// 评论信息
    public BeanSystemInfo system_info;
    public String created_at;
    public String updated_at;
    public String type;//消息类型
    public String param_id;//评论的id
    public String content_type;//图片的类型 如0：照片,1：视频
    public String is_read;//消息是否已读
    public String image;//消息的图标
    public String format_time;
}
