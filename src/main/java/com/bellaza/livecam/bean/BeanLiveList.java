/*
 * Adds a data object with a tips string and items, each a live id and an is_new flag kept as a
 * string rather than a boolean.
 */
package com.bellaza.livecam.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * 获取首页列表--在屏幕左下角
 */
public class BeanLiveList extends BaseBean {

    public LiveData data;

    public static class LiveData {
        public String new_tips;
        public List<LiveInfo> items;
    }

    public static class LiveInfo {
        public String is_new;
        public String live_id;
    }

}
