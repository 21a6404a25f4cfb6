/*
 * Holds a BaseBean response whose data wraps a list of brands with ids, name, logo link and flags;
 * callers null-check data and brands before reading.
 */
package com.bellaza.infashion.module.brand.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BaseBeanBrandList extends BaseBean {

    public BeanData data;

    public static class BeanData{
        public List<BeanBrandList> brands;
    }

    public static class BeanBrandList{
        public String brand_id;
        public String tag_id;
        public String name;
        public String logo_url;
        public boolean is_station;
        /**
         * isSelect is a plain mutable boolean that stays false until some caller assigns it.
         */
        public boolean isSelect;
    }

}
