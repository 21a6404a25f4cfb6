/*
 * Response holder extending BaseBean whose data is a flat list of users, each with avatar,
 * nickname and id.
 */
package com.bellaza.infashion.visitor.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseWatchList extends BaseBean {


    public List<BeanList> data;


    public static class BeanList {

        public String avatar;
        public String nickname;
        public String id;
    }
}
