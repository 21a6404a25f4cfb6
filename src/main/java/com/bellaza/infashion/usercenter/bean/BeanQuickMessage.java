/*
 * Holds one quick-message item. It carries the acting user, an optional list of several acting
 * users, and source, notice, photo, comment and poke parts. It also holds redirect data and a
 * count string. Every field starts null.
 */
package com.bellaza.infashion.usercenter.bean;

import java.util.List;

public class BeanQuickMessage {
    public String type;

    public String user_id;

    public String action_user_id;

    public String action;

    public String format_time;

    public BeanDataMessage.BeanFrom from_info;// 赞/评论的照片

    public BeanActionUserInfo action_user_info;

    /**
     * This list sits alongside the single action_user_info, and nothing in this class keeps the
     * two consistent.
     */
    public List<BeanActionUserInfo> action_user_info_multi;

    public BeanDataMessage.BeanNoticeInfo notice_info;

    public String param_id;
    public BeanPhotoInfo photo_info;
    public BeanCommentInfo comment_info;

    public String is_friend;

    public BeanPokeInfo poke_info;

    public String redirect_url;

    public String param;


    public String zan_user_count;//赞的User个数
}
