/*
 * Response carrying a single recommended story in data; its nested Recommond class implements
 * IStory, as BeanDataStoryList.Story does, so either can go wherever an IStory is taken.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.usercenter.interfaces.IStory;

public class BeanBaseStoryRecommend extends BaseBean {

    public Recommond data;

    public static class Recommond implements IStory{
        public String id;
        public String title;
        public String desc;
        public String cover;
        public String pids;
        public String sub_title;
        public String key;
    }
}
