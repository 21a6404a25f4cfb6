package com.bellaza.lib.in.ilive.wrapper.bean;

import java.util.List;

/**
 * @desc 下麦
 */
public class DataFinish extends BaseMsg {

    /**
     * 该节点下麦的uid
     *
     * @uid 发出下麦的一方
     */
    public String uid;
    public String tid;
    public String name;

    /**
     * 是否显示 添加/取消邀请 One 的功能
     */
    public List<BeanLiveUser> chat_users;

    /**
     * chat_users above defaults to null, so check it before iterating over it.
     */
    public String content;
}
