/*
 * Holds one photo or video entry, with cover and image sizes kept as strings and a list of tag
 * entries. The outer class does not implement Serializable, while both nested classes do.
 */
package com.bellaza.infashion.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class BeanPhotoInfo {

    public String id;
    public String owner_id;
    public String cover_url;
    public String cover_width;
    public String cover_height;
    public String photo_type;
    public List<BeanTagInfo> tag_info;
    public String desc;
    public String url;
    public String img_width;
    public String img_height;
    public String url_small;
    public String photo_count;
    public String href;
    public String type;
    public String video_type;
    /**
     * Holds four float values, each defaulting to 0.
     */
    public static class Coord implements Serializable {
        public float x;
        public float y;
        public float w;
        public float h;
    }

    public static class BeanTagInfo implements Serializable {
        public String tag_id;
        public String tag_name;
        public String type;
        public String direction;
        public String brand_id;
        /**
         * Coord is Serializable too, so a tag can be serialized together with its coord.
         */
        public Coord coord;
    }
}
