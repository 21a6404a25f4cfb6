package com.bellaza.lib.in.ilive.wrapper.bean;

import java.util.List;

/**
 * @desc 上麦
 */
public class DataJoin extends BaseMsg {

    public String uid;

    public String tid;

    public String name;

    public String avatar;

    /**
     * 为用户封面
     */
    public String cover;

    /**
     * 上麦的标识 比如：歌唱 聊天
     */
    public String chat_type;

    /**
     * 是否显示 添加/取消邀请 One 的功能
     */
    public List<BeanLiveUser> chat_users;

    /**
     * verify_type is a String here, as in BeanLiveUser; chat_users may be null when absent.
     */
    public String verify_type;

    public String content;

}
