/*
 * User-entered message: identity, avatar, verify type, content, and the room's audience count as a
 * string.
 */
package com.bellaza.lib.in.ilive.wrapper.bean;

/**
 * @desc 用户进入
 */
public class DataEnter extends BaseMsg {

    public String uid;

    public String name;

    public String avatar;

    /**
     * 直播间内的观众个数
     */
    public String audience_count;

    public String tid;
    public String verify_type;

    public String content;
}
