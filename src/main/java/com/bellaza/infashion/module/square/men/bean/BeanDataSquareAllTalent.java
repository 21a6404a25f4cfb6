/*
 * Holds a talent page: a breakpoints cursor plus a list of talents, each with profile flags and a
 * list of photos.
 */
package com.bellaza.infashion.module.square.men.bean;

import java.util.List;

public class BeanDataSquareAllTalent {
    public BeanDataBreakpoints breakpoints;
    public List<BeanItemSquareAllTalent> list;

    public static class BeanItemSquareAllTalent {
        public String id;
        public String name;
        public String desc;
        public String gender;
        public String avatar;
        public boolean is_talent;
        /**
         * Booleans default to false when never assigned, so an unset is_watch reads the same as
         * false.
         */
        public boolean is_watch;
        public boolean in_verified;
        public List<BeanItemSquarePhotoInfo> photos;
    }

    public static class BeanItemSquarePhotoInfo {
        public String pcid;
        public String pid;
        public String img_width;
        public String img_height;
        public String url;
        public String url_origin;
        public String url_middle;
        /**
         * Same fields as BeanSquareNearbyPhoto but a separate type, so values move between them
         * only by copying field by field.
         */
        public boolean akey;
        public String color;
    }

    public static class BeanDataBreakpoints {
        public String cursor;
    }
}
