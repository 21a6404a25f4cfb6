/*
 * Adds a data object of two string counts; ZanNum is an inner, non-static class, tied to an
 * enclosing instance.
 */
package com.bellaza.livecam.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * 这只是圆形赞的格式
 */
public class BeanGroupZan extends BaseBean {

    public ZanNum data;
    public class ZanNum{
        public String zan_num;
        public String zong_zan_num;
    }
}
