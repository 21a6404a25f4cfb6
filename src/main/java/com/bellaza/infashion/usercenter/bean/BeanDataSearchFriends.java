/*
 * Holds a search result as a list of matched users and a list of tags. Both lists stay null until
 * assigned.
 */
package com.bellaza.infashion.usercenter.bean;

import java.util.List;

public class BeanDataSearchFriends {
    /**
     * A tag entry. Its photoCount is a string, not a number.
     */
    public static class BeanItemTag {
        public String id;
        public String name;
        public String photoCount;
        public String type;
    }

    public List<BeanItemSearchFriends> list;
    public List<BeanItemTag> tags;

    /**
     * The id, name, in_number and avatar fields start as empty strings, while type and level start
     * null and both flags start false.
     */
    public static class BeanItemSearchFriends {
        public String id = "";
        public String name = "";
        public String in_number = "";
        public String avatar = "";
        public String type;
        public String level;
        public boolean in_verified;// vip
        public boolean is_talent;// 红人
    }
}
