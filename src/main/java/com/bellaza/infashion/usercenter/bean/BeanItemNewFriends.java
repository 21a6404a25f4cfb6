/*
 * Holds one new-friend entry with contact, display and relation fields. Every string starts null
 * and every boolean starts false, so display code must handle missing names and numbers.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanItemNewFriends {
    public String id;
    public String name;
    public String alias_name;// 网名
    public String avatar;
    public String from;
    public boolean is_new;// new point
    public boolean is_eachother;// 互相关注
    public boolean is_watch;// 是否关注
    public boolean is_editting;
    public String mobile_id;// 区号
    public String mobile;// 手机号
    public String title;
    public String number;// Edit用
    public String show_name;// 显示名称
}
