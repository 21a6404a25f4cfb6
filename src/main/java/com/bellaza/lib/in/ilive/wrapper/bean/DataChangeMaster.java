package com.bellaza.lib.in.ilive.wrapper.bean;

/**
 * @desc 换房主
 */
public class DataChangeMaster extends BaseMsg {

    /**
     * 新房主的uid
     */
    public String uid;

    /**
     * 旧房主的uid
     */
    public String old_uid;
}
