/*
 * Data model for the explore page response: BaseBean's envelope plus a data section with three
 * lists. These are the top banners, the feature buttons and the toolbar entries, which
 * ExploreBannerAdapter, ExploreFeatureAdapter and ExploreToolbarAdapter read respectively. All
 * fields are public and carry no logic.
 */
package com.bellaza.app.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanExploreBanner extends BaseBean {
    public Data data;

    public static class Data {
        public List<BeanBanner> top;
        public List<BeanButton> button;
        public List<BeanToolbar> toolbar;
    }

    public static class BeanBanner {
        public String id;//广告主键:我们广告平台下发的
        public String img;
        public String protocol;
        public List<String> inclickurl;//"url": [1--我们广告平台曝光监测, 2--我们广告平台点击监测]  我们自己的曝光、点击监测
        public List<String> tpclickurl;//第三方的曝光、点击监测
        public List<String> inshowurl;
        public List<String> tpshowurl;
    }

    public static class BeanButton {
        public String id;
        public String title;
        public String img;
        public String protocol;
    }

    public static class BeanToolbar {
        public String id;
        public String img;
        public String protocol;
    }
}
