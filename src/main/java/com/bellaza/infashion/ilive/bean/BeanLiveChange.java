/*
 * Response bean whose data carries a single id string.
 */
package com.bellaza.infashion.ilive.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanLiveChange extends BaseBean {
    public BeanLiveChangeData data;
    public static class BeanLiveChangeData{
        public String id;
    }
}
