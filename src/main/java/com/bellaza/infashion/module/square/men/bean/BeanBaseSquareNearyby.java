/*
 * Models a nearby-square response: data carries a show_wonderful flag, a wonderful_text string and
 * a list of entries, each with a user, a location string, a time string and photos.
 */
package com.bellaza.infashion.module.square.men.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseSquareNearyby extends BaseBean{
    public BeanDataSquareNearby data;

    public static class BeanDataSquareNearby{
        public boolean show_wonderful;
        public String wonderful_text; // 特色封面 URL
        public List<BeanItemSquareNearby> list;
    }

    public static class BeanItemSquareNearby{
        public String id;
        public BeanSquareNearbyUserInfo user;
        /**
         * Location here is a plain String, unlike the structured location object in
         * BeanBaseSquareNearbyRec.
         */
        public String location;
        public String time;
        public List<BeanSquareNearbyPhoto> photos;
        public String distance;
    }

    public static class BeanSquareNearbyPhoto{
        public String pcid;
        public String pid;
        public String img_width;
        public String img_height;
        public String url;
        public String url_origin;
        public String url_middle;
        public boolean akey;
        /**
         * color is kept as a String with no format check.
         */
        public String color;
    }

    public static class BeanSquareNearbyUserInfo{
        public String id;
        public String name;
        public String gender;
        public String avatar;
        public boolean is_talent;
        public boolean in_verified;
    }
}
