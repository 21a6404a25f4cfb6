/*
 * Response for recommended friends. Its data carries cursor and from strings, a polling switch
 * with polling_interval and polling_times strings, and the list of friend entries. Each entry
 * combines profile fields with isTitle, which marks an entry that stands for a title, and
 * titleText, which holds that title. Both photo_list and photos hold lists of
 * BeanLoginRecFriendPhoto.
 */
package com.bellaza.infashion.login.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanLoginRecFriend extends BaseBean {
    public BeanLoginRecFriendData data;

    public static class BeanLoginRecFriendData {
        public String cursor;
        public String from;
        public List<BeanLoginRecFriendDetail> list;
        public String polling_interval;
        public boolean polling_switch;
        public String polling_times;
    }

    public static class BeanLoginRecFriendDetail {
        public String alias;
        public String avatar;
        // 信息来源描述
        public String friendFrom;
        public String id;
        public boolean in_verified;
        public boolean isTitle;
        public boolean isWatch;
        public boolean is_master;
        public String name;
        public String nickname;
        public List<BeanLoginRecFriendPhoto> photo_list;
        public List<BeanLoginRecFriendPhoto> photos;
        public String source;
        public String source_data;
        public String tag;
        //代表数据来源的标题
        public String titleText;
        public String type;
    }
}
