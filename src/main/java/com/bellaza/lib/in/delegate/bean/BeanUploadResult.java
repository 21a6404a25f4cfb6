/*
 * Upload response model whose data holds the resulting url.
 */
package com.bellaza.lib.in.delegate.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanUploadResult extends BaseBean {
    public BeanData data;

    public static class BeanData {
        public String url;
    }
}
