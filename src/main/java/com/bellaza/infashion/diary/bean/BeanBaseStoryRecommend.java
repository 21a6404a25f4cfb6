/*
 * Holds one recommended story as the data of a BaseBean response, with its ids, texts, cover and
 * tag kept as strings.
 */
package com.bellaza.infashion.diary.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseStoryRecommend extends BaseBean {
    public Recommond data;

    /**
     * Implements the empty IStory marker, so it can sit in an IStory list next to
     * BeanDataStoryList.Story entries.
     */
    public static class Recommond implements IStory {
        public String id;
        public String title;
        public String desc;
        public String pids;
        public String tag_id;
        public String cover;
        public String cate;
        public String sub_title;
        public String rec_type;
        public String key;
    }
}
