package com.bellaza.lib.in.ilive.wrapper.bean;

/**
 * @desc 用户退出
 * <p>
 * 注：1、通过 uid 字段判断是否是自己，新广场功能需要用（账号被强踢的时候，会收到自己的该消息）
 * 2、若不是当前房间，由当前wrapper反馈给apk层，显示系统消息；
 */
public class DataQuit extends BaseMsg {

    public String uid;

    /**
     * 直播间内的观众个数
     */
    public String audience_count;

    /**
     * audience_count above is a String, so parse it before doing arithmetic.
     */
    public String tid;

    public String name;

    public String content;
}
