/*
 * Adds a data object of profile strings, boolean flags and a list of photos, each an id and url.
 */
package com.bellaza.livecam.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * 获取用户信息
 */
public class BeanUserInfo extends BaseBean {

    public UserInfoData data;

    public static class UserInfoData {
        public String id;
        public String name;
        public String gender;
        public String avatar;
        public String zan_count;
        public String fans_count;
        public boolean in_verified;
        public boolean is_talent;
        public boolean watched ;
        public List<Photo> photos;
        /**
         * A boolean here, while BeanAudienceLive carries a field of the same name as a String.
         */
        public boolean disable_comment;
    }

    public static class Photo {
        public String id;

        public String url;
    }
}
