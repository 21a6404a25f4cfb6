/*
 * Groups three lists for a talent listing: hot types, categories and talents, the last typed as
 * the top-level BeanItemTalentList.
 */
package com.bellaza.infashion.module.square.men.bean;

import java.io.Serializable;
import java.util.List;

public class BeanDataTalentList {
    public List<BeanItemHotType> hot_type;
    public List<BeanItemCategory> categories;
    public List<BeanItemTalentList> talents;

    public static class BeanItemHotType {
        public String id;
        public String name;
    }

    /**
     * The only Serializable class here; all its fields are Strings, so an instance serializes
     * whole.
     */
    public static class BeanItemCategory implements Serializable {
        public String id;
        public String name;
        public String simple;
        public String pic;
    }

}
