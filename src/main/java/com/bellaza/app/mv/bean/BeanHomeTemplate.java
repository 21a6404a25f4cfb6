/*
 * Holds a home template response whose data wraps a list of items, each a set of public strings:
 * id, name, type, and cover, corner badge and play URLs.
 */
package com.bellaza.app.mv.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanHomeTemplate extends BaseBean {
    public Data data;

    public static class Data {
        public List<HomeTemplateItem> items;
    }

    public static class HomeTemplateItem {
        public String id;
        public String name;
        public String cover_url;
        public String corner_url;// 角标
        public String type;
        public String play_cover;
        public String play_url;
    }
}
