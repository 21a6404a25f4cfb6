/*
 * Holds a list of like entries under data. Each entry carries id, name, desc, avatar and a cursor,
 * all as strings.
 */
package com.bellaza.infashion.friend.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * @ClassName: BeanBaseFriendLikeList
 */
public class BeanBaseFriendLikeList extends BaseBean {

    public List<BeanDataFriendLike> data;

    public static class BeanDataFriendLike {
        public String id;
        public String name;
        public String desc;
        public String avatar;
        public String cursor;
    }
}
