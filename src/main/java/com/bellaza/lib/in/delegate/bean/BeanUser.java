package com.bellaza.lib.in.delegate.bean;

import java.io.Serializable;

/**
 * Must stay Serializable because BeanFriendPhotoRecommend holds it. This is not
 * BeanUserHead.BeanUser.
 */
public class BeanUser implements Serializable {
    public String id;

    public String name;

    public String avatar;

    public String verified_type; // 加 v 名称
    public boolean in_verified; // 是否是加 V 用户
    public boolean is_talent; // 是否是达人
}
