/*
 * Response whose data holds a single url string and has no default.
 */
package com.bellaza.infashion.login.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanInitialRestore extends BaseBean {
    public BeanData data;

    public static class BeanData {
        public String url;
    }
}
