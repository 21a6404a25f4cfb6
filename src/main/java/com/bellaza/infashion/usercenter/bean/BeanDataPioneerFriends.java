/*
 * Holds a count, kept as a string, and a list of member entries.
 */
package com.bellaza.infashion.usercenter.bean;

import java.util.List;

/**
 * @desc 赛季勇士团
 */
public class BeanDataPioneerFriends {
    public String count;
    public List<BeanItemPioneerFriends> list;

    /**
     * This is an inner class, not a static one, so each item needs an enclosing
     * BeanDataPioneerFriends instance to be created.
     */
    public class BeanItemPioneerFriends {
        public String id;
        public String name;
        public String avatar;
    }
}
