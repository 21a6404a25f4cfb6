/*
 * Response data in which BeanHotPlayData groups feature buttons, a banner list split into small
 * and big, and tag categories; each banner also carries four tracking url lists and two refresh
 * flags.
 */
package com.bellaza.app.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanHotPlay extends BaseBean {

    public static class BeanHotPlayFeature {
        public String id;
        public String title;
        public String pic;
        public String url;
    }

    public static class BeanHotPlayBanner {
        public String id;
        public String title;
        public String desc;
        public String url;
        public String pic;
        public String color;
        public boolean auto_refresh;
        public boolean refresh_resource;
        public List<String> inclickurl;
        public List<String> inshowurl;
        public List<String> tpclickurl;
        public List<String> tpshowurl;
    }

    /**
     * Inside this file the name BeanHotPlayTag means this nested class, which shadows the
     * top-level BeanHotPlayTag class of the same package.
     */
    public static class BeanHotPlayTag {
        public String id;
        public String name;
    }

    public static class BeanHotPlayBannerList {
        public List<BeanHotPlayBanner> small;
        public List<BeanHotPlayBanner> big;
    }

    public static class BeanHotPlayData {
        public List<BeanHotPlayFeature> button;
        public BeanHotPlayBannerList banner;
        public List<BeanHotPlayTag> tagcate;
    }

    public BeanHotPlayData data;
}
