/*
 * Model for a user profile header: user details, share content and live status. The nested
 * BeanUser here is a separate class from the package's own BeanUser, and the BeanShare type comes
 * from this package. Most counts and status codes are kept as strings.
 */
package com.bellaza.lib.in.delegate.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanUserHead extends BaseBean implements Serializable {
    public static class BeanData implements Serializable {
        public BeanUser user;
        public BeanShare share;
        public BeanLive its_live;
    }

    public static class BeanUser implements Serializable {
        public String id;
        public boolean is_hide;
        public String name;
        public String number;  // in号
        public String avatar;  //头像
        public String avatar_large;  //头像v4
        public String cover;   //背景图
        public String desc;    //简介
        public String gender;   //性别
        /**
         * String codes: "1" means viewable and "0" means not, per the comment.
         */
        public String watch_type; // 未登录时白名单字段，1可看，0不可看
        public String level;   // 用户等级
        public String address; //地址，如：中国,北京,朝阳区
        public String user_status; //用户状态，1启用，0禁用
        public String photo_count; // 照片数量
        public String fans_count; // 粉丝数
        public String zan_count; // 喜欢数
        public String today_visitor_count; // 今日访客

        public String verified_reason;
        public String verify_type; // 加 v 名称
        public boolean in_verified; // 是否是加 V 用户
        public String verify_protocol;
        public boolean can_chat; // 是否可以聊天
        public boolean is_eachother;

        public boolean question_verify; // 问题认证开关
        public String visitor_question; // 问题认证问题内容

        public String token;
        public String home_url; // 个人站官网
        public boolean black_me;//我是否被对方过度拉黑
        public boolean in_my_black_list;//对方是我的拉黑用户
        public boolean is_talent; // 是否为达人
        public String alias;//达人别名
    }

    public static class BeanLive implements Serializable {
        public boolean living;
        public String title;
        public String live_desc;
        public String protocol;
    }

    /**
     * The field initializer runs before the constructor body, so data already exists when the
     * constructor fills it.
     */
    public BeanData data = new BeanData();

    /**
     * Fills data with empty user, share and live objects. A freshly built instance can then be
     * read through data.user and the others without null checks.
     */
    public BeanUserHead() {
        data.user = new BeanUser();
        data.share = new BeanShare();
        data.its_live = new BeanLive();
    }
}
