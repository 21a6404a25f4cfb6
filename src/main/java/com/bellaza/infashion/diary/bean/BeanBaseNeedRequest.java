/*
 * Holds the flags that decide whether a friend request button is shown and a request may be sent,
 * plus the target's id string and the md5 to send with it.
 */
package com.bellaza.infashion.diary.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseNeedRequest extends BaseBean {

    public Bean_Data_need_request data;

    /**
     * Declared without static, so every instance needs an enclosing BeanBaseNeedRequest object.
     */
    public class Bean_Data_need_request {
        public boolean is_need;//是否需要显示好友请求 btn
        public boolean is_friend_eachother;//是否是 相互为好友关系
        public boolean is_watch_eachother;//是否 相互关注
        public boolean is_to_user_heartbroken;//是否心碎状态
        public boolean is_can_launch_req;//是否可以发送好友验证
        public String to_user_hx_id;
        public boolean is_level_enough;
        public String md5;//此次请求要发送的掩码
    }
}
