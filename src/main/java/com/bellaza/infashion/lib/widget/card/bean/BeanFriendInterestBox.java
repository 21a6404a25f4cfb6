/*
 * Carries the interest box of the friend feed: num as text and a list of BeanInterestItem, each
 * giving image URLs, sizes as text, a photo count and a user's id, name and avatar.
 */
package com.bellaza.infashion.lib.widget.card.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanFriendInterestBox extends BaseBean {

    public String num;
    public List<BeanInterestItem> items;

    public static class BeanInterestItem {
        public String url;
        public String photo_count;       // 组图数量
        public String photo_id;
        public String url_origin;          // 原始url
        public String url_middle;
        public String user_id;
        public String avatar;
        public String img_width;
        public String img_height;
        public String user_name;
    }
}
