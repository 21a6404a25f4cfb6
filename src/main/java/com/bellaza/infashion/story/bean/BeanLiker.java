/*
 * Holds the server's list of users who liked an item, inside the common response bean. Likers are
 * equal when their ids match, so sets and list lookups treat the same user as one entry.
 */
package com.bellaza.infashion.story.bean;

import android.text.TextUtils;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanLiker extends BaseBean {
    public LikerList data;

    public static class LikerList {
        public List<LikerEntity> zan_items;
    }

    public static class LikerEntity  {
        public String id;//点赞用户的uid
        public String name;//点赞用户的姓名
        public String avatar;// 点赞用户的头像
        public String desc;// 点赞用户的简介

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            // TextUtils.equals treats two null ids as equal.
            return this == obj || (obj instanceof LikerEntity && TextUtils.equals(this.id, ((LikerEntity)obj).id));
        }
    }
}
