/*
 * Model for the gallery init response: an album header, a title and a list of items, plus a time
 * value. Each item holds an id, url and pic.
 */
package com.bellaza.lib.in.delegate.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 *  gallery init bean
 */
public class BeanGalleryInit extends BaseBean {

    public DataBean data;
    /**
     * time : 1489742986
     */

    public String time;

    public static class DataBean {

        public AlbumBean album;
        public String title;

        public List<ItemsBean> items;


        /**
         * The only nested type here marked Serializable.
         */
        public static class AlbumBean implements Serializable {
            public String type;
            public String image_url;
            public String play_url;
            public String bubble;
            public String video_cover;
        }

        public static class ItemsBean {
            public String id;
            public String url;
            public String pic;
        }
    }
}
