/*
 * Switch message naming a user by uid and tid, with the new chat_type.
 */
package com.bellaza.lib.in.ilive.wrapper.bean;

/**
 * @desc 切换类型
 */
public class DataSwitch extends BaseMsg {

    public String uid;
    public String tid;

    /**
     * 歌唱直播"广场"切换 视频直播
     */
    public String chat_type;
}
