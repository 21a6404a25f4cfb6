/*
 * Response holder extending BaseBean whose data is a list of followed users, each carrying profile
 * strings, two relationship flags and a list of photo items with an id and a photo URL.
 */
package com.bellaza.infashion.visitor.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseFollowers extends BaseBean {

    public List<BeanDataFollowed> data;



    public static class BeanDataFollowed {

        public String id;
        public String avatar;
        public String desc;
        public String nickname;

        public boolean is_eachother;
        public boolean is_watch;

        public List<BeanPhotoItem> photos;

    }

    public static class BeanPhotoItem {

        public String id;
        public String photo_url;

    }
}
