/*
 * Plain holder of an avatar and three counts, each kept as a string.
 */
package com.bellaza.livecam.bean;

public class BeanProductAvatar {
    public String avatar;
    public String onlineCount;// 当前的关注人数
    public String cameCount;//总共的关注人数
    public String zanCount;//当前总共的赞数目

}
