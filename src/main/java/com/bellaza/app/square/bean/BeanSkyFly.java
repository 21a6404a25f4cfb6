/*
 * Same shape as BeanGetPlane, but its BeanPlane has only name, description, id and type, with no
 * picture or protocol.
 */
package com.bellaza.app.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanSkyFly extends BaseBean {
    public static class BeanPlane {
        public String name;
        public String desc;
        public String id;
        public String type;
    }

    public static class BeanData {
        public String location;
        public List<BeanPlane> plane;
    }

    public BeanData data;
}
