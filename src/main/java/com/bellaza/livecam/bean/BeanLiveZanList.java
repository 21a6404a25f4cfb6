package com.bellaza.livecam.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * 观众端点击我的排名返回信息
 */
public class BeanLiveZanList extends BaseBean {

    public BeanLiveZanData data;

    public static class BeanLiveZanData {
        public String desc;
        public String location;
        public List<BeanLiveZanEntity> items;
        /**
         * my has the same shape as an items entry but is held apart from the list. It stays null
         * when not set.
         */
        public BeanLiveZanEntity my;

        public static class BeanLiveZanEntity {
            public String uid;
            public String avatar;//	是	头像
            public String name;//	是	名字
            public String zan_num;//	是	获赞量
            /**
             * rank and the counts are strings, so compare them as numbers: as text "10" sorts
             * before "9".
             */
            public String rank;//	是	排名
            public String hot_score;//	是	热度值
            public boolean is_talent;//	是	是否达人
            public boolean in_verified;//	是	是否V用户
        }
    }

}
