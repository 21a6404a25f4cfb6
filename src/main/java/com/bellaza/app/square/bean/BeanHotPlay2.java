/*
 * Response data of banners, navigation entries and two PlayItem lists, items and hot_items;
 * PlayItem is the same top-level class BeanMorePlay uses.
 */
package com.bellaza.app.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanHotPlay2 extends BaseBean {

    public static class BannerBean {
        public String id;
        public String img;
        public String protocol;
    }

    public static class NavBean {
        public String title;
        public String img;
        public String subtitle;
        public String protocol;
    }


    public static class PlayData {
        public List<BannerBean> banner;
        public List<NavBean> nav;
        public List<PlayItem> items;
        public List<PlayItem> hot_items;
    }

    public PlayData data;
}
