/*
 * Parsed server response telling whether word art can be updated, carried in wordArt as an update
 * timestamp and a 0 or 1 type flag.
 */
package com.bellaza.infashion.publish2.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanEditTools extends BaseBean {

    public BeanEditToolsData data;

    public static class BeanEditToolsData {
        public BeanWordArt wordArt;
    }

    public static class BeanWordArt {
        public String latest_update_new_time;//服务器艺术字表某一列最近一次更新时间的时间戳
        public String type; //是否有艺术字可以更新，0表示没有，1表示有
    }
}
