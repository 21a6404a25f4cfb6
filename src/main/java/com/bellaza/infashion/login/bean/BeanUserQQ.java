/*
 * QQ user profile in which every field is a String with a default: status and level fields start
 * as "0" and text fields as empty strings. Because ret defaults to "0", the object reports success
 * unless a response overrides it. Flags and levels are compared as strings, for example
 * vip.equals("1").
 */
package com.bellaza.infashion.login.bean;

public class BeanUserQQ {
    /**0成功，其它失败*/
    public String ret = "0";
    /**ret不为0时的错误提示*/
    public String msg = "";

    public String is_lost = "0";  // 用户在qq空间的狀態,0表示正常,1表示被封

    /** 以下直接取自网络下载的数据 start **/
    public String nickname = "";
    /**1为男性，2为女性*/
    public String gender = "";
    /**大小为30×30像素的QQ空间头像URL*/
    public String figureurl = "";
    /**大小为50×50像素的QQ空间头像URL*/
    public String figureurl_1 = "";
    /**大小为100×100像素的QQ空间头像URL。需要注意，不是所有的用户都拥有QQ的100×100的头像，但40×40像素则是一定会有*/
    public String figureurl_2 = "";
    /**大小为40×40像素的QQ头像URL*/
    public String figureurl_qq_1 = "";
    /**大小为100×100像素的QQ头像URL。需要注意，不是所有的用户都拥有QQ的100×100的头像，但40×40像素则是一定会有*/
    public String figureurl_qq_2 = "";
    /**标识用户是否为黄钻用户（0：不是；1：是）*/
    public String is_yellow_vip = "0";
    /**标识用户是否为会员（0：不是；1：是）*/
    public String vip = "0";
    /**黄钻等级*/
    public String yellow_vip_level = "0";
    /**黄钻等级*/
    public String level = "0";
    /**标识是否为年费黄钻用户（0：不是； 1：是）*/
    public String is_yellow_year_vip = "0";
    /** 以下直接取自网络下载的数据 end **/
}
