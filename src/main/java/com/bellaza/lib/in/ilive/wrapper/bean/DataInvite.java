package com.bellaza.lib.in.ilive.wrapper.bean;

/**
 * @desc 邀请主播
 */
public class DataInvite extends BaseMsg {

    /**
     * 邀请方的用户姓名
     */
    public String from_name;

    /**
     * 邀请方的用户id
     */
    public String from_uid;

    /**
     * 取消邀请1 邀请2
     */
    public String invite_type;
}
