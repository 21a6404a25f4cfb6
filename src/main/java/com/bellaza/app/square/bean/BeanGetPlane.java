/*
 * Response data holding a location string and a list of BeanPlane entries, each with picture,
 * name, description, id, type and protocol strings.
 */
package com.bellaza.app.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanGetPlane extends BaseBean {
    public static class BeanPlane {
        public String pic;
        public String name;
        public String desc;
        public String id;
        public String type;
        public String protocol;
    }

    public static class BeanData {
        public String location;
        public List<BeanPlane> plane;
    }

    public BeanData data;
}
