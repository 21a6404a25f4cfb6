/*
 * Response model for a guide: data holds a show_at time, a widget with a picture and url, and a
 * popup with type, size, picture, name, id and a list of buttons.
 */
package com.bellaza.infashion.lib.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseGuide extends BaseBean {
    public BeanData data;

    public static class BeanData {
        public String show_at;//展示时间
        public BeanWidget widget;
        public BeanPopup popup;
    }

    public static class BeanPopup {
        public String type;
        /**
         * Width and height are strings here and in the other nested types, so callers must parse
         * them before using them for layout.
         */
        public String w;
        public String h;
        public String pic;//图片地址
        public List<BeanButtons> buttons;
        public String name;
        public String id;
    }

    /**
     * Each button has its own x, y, w and h strings and also a nested BeanPosition with the same
     * four fields, plus a url, an action and a repeat flag.
     */
    public static class BeanButtons {
        public String x;
        public String y;
        public String w;
        public String h;
        public String url;
        public String action;
        public boolean repeat;
        public BeanPosition position;
    }

    public static class BeanPosition{
        public String x;
        public String y;
        public String w;
        public String h;
    }

    public static class BeanWidget {
        public String pic;
        public String url;
    }

}
