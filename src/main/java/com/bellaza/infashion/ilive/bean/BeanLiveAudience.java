/*
 * Response bean whose data pairs a cursor string with a list of BeanLiveUser entries.
 */
package com.bellaza.infashion.ilive.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.lib.in.ilive.wrapper.bean.BeanLiveUser;

import java.util.List;

/**
 * 获取观众列表数据
 */

public class BeanLiveAudience extends BaseBean {

    public BeanDataAudinece data;

    public static class BeanDataAudinece {
        public String cursor;
        public List<BeanLiveUser> list;
    }

}
