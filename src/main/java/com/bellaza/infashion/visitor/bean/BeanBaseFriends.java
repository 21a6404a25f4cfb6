/*
 * Response holder extending BaseBean in which data wraps one initial string and a list of users,
 * each with identifiers, name, alias, avatar and two relationship flags.
 */
package com.bellaza.infashion.visitor.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseFriends extends BaseBean {

    public BeanData data;


    public static class BeanData {

        public String initial;
        public List<BeanUser> users;

    }

    public static class BeanUser {

        public boolean is_eachother;


        public String in_number;
        public String id;
        public String name;
        public String alias;
        public String avatar;
        public boolean is_watch;
    }
}
