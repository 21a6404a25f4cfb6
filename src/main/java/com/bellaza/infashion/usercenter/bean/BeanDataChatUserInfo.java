/*
 * Chat user entry: ids, name, avatar, alias and the is_talent and in_verified flags.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanDataChatUserInfo {

    public String id;
    public String hx_id;
    public String name;
    public String avatar;
    public String alias;
    public boolean is_talent;
    public boolean in_verified;

}
