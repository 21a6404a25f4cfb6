/*
 * Role-switch message naming a user by uid and tid, with prompt title and content.
 */
package com.bellaza.lib.in.ilive.wrapper.bean;

/**
 * @desc 角色切换
 */
public class DataChangeRole extends BaseMsg {

    public String uid;
    public String tid;

    /**
     * 提示"主播已切换离线"
     */
    public String title;

    /**
     * 提示"主播切换离线页"
     */
    public String content;

}
