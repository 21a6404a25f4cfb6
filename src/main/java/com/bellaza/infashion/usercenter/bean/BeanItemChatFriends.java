/*
 * Holds one chat contact. The title starts empty and isCanChat starts true, while the other two
 * booleans start false.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanItemChatFriends {
    public String id;
    public String name;
    public String alias;
    public String avatar;
    public boolean is_eachother;
    public String title = "";
    public boolean is_talent;
    public boolean in_verified;
    public boolean isCanChat = true;//是否可以聊天
}
