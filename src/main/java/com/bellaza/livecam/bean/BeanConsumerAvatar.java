package com.bellaza.livecam.bean;

/**
 * Plain holder of a user's avatar, name, uid, follow flag and two string counts.
 */
public class BeanConsumerAvatar {
    public String avatar;
    public boolean hasFollow;
    public String onlineCount;// 当前的关注人数
    public String cameCount;//总共的关注人数
    public String name;
    public String uid;
}
