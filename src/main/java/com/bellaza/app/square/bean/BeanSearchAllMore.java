/*
 * Response data holding one list of BeanSearchAll.BeanRec results.
 */
package com.bellaza.app.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanSearchAllMore extends BaseBean {
    public static class BeanData{
        public List<BeanSearchAll.BeanRec> list;
    }

    public BeanData data;
}
