/*
 * Holds a check response saying whether a template can be used, and its type.
 */
package com.bellaza.app.mv.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanTemplateCheck extends BaseBean {
    public Data data;

    public static class Data {
        public boolean can_use;
        public String type;
    }
}
