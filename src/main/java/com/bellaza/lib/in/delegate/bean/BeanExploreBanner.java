/*
 * Model for the explore page banner response. It groups lists of top banners, toolbar items,
 * buttons, ins entries and tags. Each item pairs an image or name with a protocol string.
 */
package com.bellaza.lib.in.delegate.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

// 发现页banner
public class BeanExploreBanner extends BaseBean {
    public Data data;

    public static class Data {
        public List<BeanBanner> top;
        public List<BeanToolbar> toolbar;
        public List<BeanButton> button;
        public List<BeanIns> ins;
        public List<BeanTag> tags;
    }

    public static class BeanBanner {
        public String id;
        public String img;
        public String protocol;
        /**
         * The four lists hold plain URL strings, kept apart as show and click lists for tp and in.
         */
        public List<String> tpshowurl;
        public List<String> tpclickurl;
        public List<String> inshowurl;
        public List<String> inclickurl;
    }

    public static class BeanToolbar {
        public String id;
        public String img;
        public String protocol;
    }

    public static class BeanButton {
        public String id;
        public String img;
        public String protocol;
        public String title;
    }

    public static class BeanIns {
        public String id;
        public String title;
        public String img;
        public String protocol;
    }

    /**
     * Tags carry only a name and a protocol, with no image.
     */
    public static class BeanTag {
        public String name;
        public String protocol;
    }
}
