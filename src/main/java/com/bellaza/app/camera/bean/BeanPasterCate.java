/*
 * Holds a category payload: data carries new-item flags, an AR guide, a low_mobile flag and a list
 * of PasterCate entries, and each PasterCate can be built empty or from an id plus two ints.
 */
package com.bellaza.app.camera.bean;

import com.bellaza.imageprocessor.sticker.calculate.BeanARGuide;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanPasterCate extends BaseBean {

    public PasterCateData data;

    public static class PasterCateData {

        public boolean have_new;
        public boolean ar_have_new;
        public BeanARGuide ar_guide;
        public boolean low_mobile;
        public List<PasterCate> items;
    }

    public static class PasterCate {

        public String id;
        public String name;
        public String icon;
        public String icon_selected;
        public boolean have_new;

        public PasterCate() {
        }

        /**
         * Stores both int arguments as decimal strings, so 42 becomes "42" in icon; name stays
         * null and have_new stays false.
         */
        public PasterCate(String __id, int __iconrs, int __iconselectrs) {
            id = __id;
            icon = __iconrs + "";
            icon_selected = __iconselectrs + "";
        }
    }
}
