/*
 * Holds one parsed follower-list response: the BaseBean fields plus a list of followers, each with
 * an id, avatar, nickname, description and new-follower flag.
 */
package com.bellaza.infashion.diary.follower;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseFollowed extends BaseBean {
    public List<BeanDataFollowed> data;

    public static class BeanDataFollowed {
        public String id;
        public String avatar;
        public String nickname;
        public String desc = "";
        /**
         * 是否为新粉丝，新粉丝条目以灰色背景显示
         */
        public boolean news_fans;
    }
}
