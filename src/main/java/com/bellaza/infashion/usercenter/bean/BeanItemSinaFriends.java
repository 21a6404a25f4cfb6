/*
 * Holds one friend entry with display names, a title and relation flags. All booleans default to
 * false.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanItemSinaFriends {


    public String id;
    public String alias_name;
    public String avatar;
    public String from;
    public boolean is_new;//new point
    public boolean is_eachother;//互相关注
    public boolean is_watch;//关注
    public boolean is_editting;
    public String real_name;// 显示名称
    public String nickname;// 昵称
    public String title;//富文本


    /**
     * A count kept as a string, so it needs parsing before any numeric use.
     */
    public String commonFriendCount;




}
