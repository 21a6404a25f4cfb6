package com.bellaza.infashion.usercenter.bean;

/**
 * @desc QQ 无服务器端请求
 */

public class BeanQQUser {
    /**
     * With these defaults, an unfilled bean reads as ret "0" with an empty nickname and empty
     * avatar URLs.
     */
    public String ret = "0";// 返回码
    public String msg = "";// 如果ret<0，会有相应的错误信息提示，返回数据全部用UTF-8编码。
    public String is_lost = "0";
    public String nickname = "";// 用户在QQ空间的昵称。
    public String gender = "";// 性别。
    public String figureurl = "";// 大小为30×30像素的QQ空间头像URL。
    public String figureurl_1 = "";// 大小为50×50像素的QQ空间头像URL。
    public String figureurl_2 = "";// 大小为100×100像素的QQ空间头像URL。
    public String figureurl_qq_1 = "";// 大小为40×40像素的QQ头像URL。
    public String figureurl_qq_2 = "";// 大小为100×100像素的QQ头像URL。
    // 需要注意，不是所有的用户都拥有QQ的100x100的头像，但40x40像素则是一定会有。
    public String is_yellow_vip = "0";// 标识用户是否为黄钻用户（0：不是；1：是）。
    /**
     * These flags are "0"/"1" Strings; compare them with equals("1").
     */
    public String vip = "0";// 标识用户是否为QQ会员（0：不是；1：是）。
    public String yellow_vip_level = "0";// 黄钻等级
    public String level = "0";// 会员等级
    public String is_yellow_year_vip = "0";// 黄钻年费 （0：不是；1：是）。

}
