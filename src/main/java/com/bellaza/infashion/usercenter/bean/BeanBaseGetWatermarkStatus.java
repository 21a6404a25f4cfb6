/*
 * Response whose nested static data class holds a watermark string and a boolean named
 * watermark_number.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseGetWatermarkStatus extends BaseBean {

    public BeanDataGetWatermarkStatus data;

    public static class BeanDataGetWatermarkStatus {
        public boolean watermark_number;
        public String watermark;
    }
}
