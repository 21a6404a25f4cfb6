/*
 * Holds a list of user entries under data: two name fields, avatar, type and source strings, a
 * list of photo id/url pairs and a cover wrapper.
 */
package com.bellaza.infashion.friend.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * @ClassName: BeanFriendMayBeKnown
 */
public class BeanFriendMayBeKnown extends BaseBean {

    public List<BeanData> data;

    public static class BeanData {
        public String id;
        public String name;
        public String real_name;
        public String avatar;
        public String type;
        public String source;
        public List<BeanPhoto> pics;
        /**
         * The cover is wrapped in its own object, so home_style must be non-null before head_cover
         * can be read.
         */
        public BeanCover home_style;
    }

    public static class BeanPhoto {
        public String id;
        public String url;
    }

    public static class BeanCover {
        public String head_cover;
    }

}
