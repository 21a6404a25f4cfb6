/*
 * Models a hot-city response two levels deep: data has a title and rows, and each row has a type,
 * a label and a list of items carrying name and show_name.
 */
package com.bellaza.infashion.module.square.men.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanRealTimeHotCity extends BaseBean {
    public BeanData data;

    public static class BeanData {
        public String title;
        public List<BeanDataCategory> rows;
    }

    public static class BeanDataCategory {
        public String type;
        public String label;

        public List<BeanDataItem> items;
    }

    public static class BeanDataItem {
        public String name;

        public String show_name;
    }
}
