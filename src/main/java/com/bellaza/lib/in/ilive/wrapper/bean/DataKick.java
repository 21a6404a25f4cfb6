/*
 * Kick-out message naming the user, with the updated audience count.
 */
package com.bellaza.lib.in.ilive.wrapper.bean;

/**
 * @desc 移出直播间
 */
public class DataKick extends BaseMsg {

    public String tid;

    public String uid;

    /**
     * 直播间内的观众个数
     */
    public String audience_count;
}
