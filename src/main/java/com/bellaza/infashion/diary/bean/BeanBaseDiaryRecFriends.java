/*
 * Holds a recommended-friends response: a data block with a list of friend entries and two plain
 * strings, randmsg and forward.
 */
package com.bellaza.infashion.diary.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseDiaryRecFriends extends BaseBean {
    public BeanDataDiaryRecFriends data;

    public static class BeanDataDiaryRecFriends {
        public List<BeanItemDiaryRecFriends> items;
        public String randmsg;
        public String forward;
    }

    /**
     * One recommended friend, with every field, type and source included, kept as a raw string.
     */
    public static class BeanItemDiaryRecFriends {
        public String id;
        public String name;
        public String avatar;
        public String type;
        public String source;
    }
}
