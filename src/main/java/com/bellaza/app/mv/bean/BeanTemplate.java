/*
 * Holds a template list response. Each TemplateItem carries display, pricing, dialog, layer and
 * share fields plus a zip URL. TemplateItem and ShareInfo are Serializable, so an item can be
 * passed whole together with its share data.
 */
package com.bellaza.app.mv.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BeanTemplate extends BaseBean {
    /**
     * Values compared against TemplateItem.type: free, share and pay.
     */
    public static final String TYPE_FREE = "0";
    public static final String TYPE_SHARE = "1";
    public static final String TYPE_PAY = "2";

    public Data data;

    public static class Data {
        public List<TemplateItem> items;
    }

    public static class TemplateItem implements Serializable {
        public String id;
        public String name;
        public String type;
        public String cover_url;
        public String cover_msec;
        public String zip_url;
        public int count_limit;
        public String dialog_title;
        public String dialog_desc;
        public String enable_corner;
        public String disabled_corner;
        public ShareInfo share;
        public String origin_price;
        public String price;
        public boolean can_use;
        public String layer_title;
        public String layer_desc;

        public boolean downloading;

        @Override
        public boolean equals(Object o) {
            // Two items are equal when their id strings match, so list lookups such as indexOf or
            // contains find an item by id whatever its other fields hold.
            return o instanceof TemplateItem ? this.id.equals(((TemplateItem) o).id) : false;
        }
    }

    public static class ShareInfo implements Serializable {
        public String title;
        public String desc;
        public String url;
        public String img;
    }
}
