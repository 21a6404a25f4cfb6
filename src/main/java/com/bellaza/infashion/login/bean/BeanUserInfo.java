/*
 * Basic user record with id, name, user_info text, and avatar and avatar_large strings.
 */
package com.bellaza.infashion.login.bean;

public class BeanUserInfo {
    /** 以下直接取自网络下载的数据 start **/
    public String avatar;
    public String avatar_large;

    public String id;
    public String name;
    public String user_info;
    /** 以下直接取自网络下载的数据 end **/
}
