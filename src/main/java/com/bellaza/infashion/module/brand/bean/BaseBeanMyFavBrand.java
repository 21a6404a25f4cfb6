/*
 * Holds a BaseBean response whose data lists brand groups, each with a type, a cursor and its own
 * list of brand entries. Every class here implements Serializable, since serializing the outer
 * object walks all nested fields.
 */
package com.bellaza.infashion.module.brand.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BaseBeanMyFavBrand extends BaseBean implements Serializable {

    public BeanData data;

    public static class BeanData implements Serializable {
        public List<BeanBrands> brands;
    }

    public static class BeanBrands implements Serializable {
        public String type;
        /**
         * Each group keeps its own cursor, so paging state is tracked per group rather than for
         * the whole response.
         */
        public BeanBreakPoint breakpoints;
        public List<BeanBrandList> list;
    }

    public static class BeanBreakPoint implements Serializable {
        public String cursor;
    }

    public static class BeanBrandList implements Serializable {

        public String brand_id;
        public String tag_id;
        public String name;
        public String update_count;
        public String logo_url;
        public String cover_url;
        public boolean is_station;
    }

}
