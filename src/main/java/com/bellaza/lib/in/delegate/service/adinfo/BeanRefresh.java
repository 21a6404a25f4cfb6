/*
 * The response body of the ad refresh request, which AdService requests as this type. AdService
 * accepts it only when succ is set and data is non-null.
 */
package com.bellaza.lib.in.delegate.service.adinfo;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * 刷新广告的接口
 */
public class BeanRefresh extends BaseBean {
    public BeanData data;

    public static class BeanData {
        public List<String> inshowurl;
        public List<String> inclickurl;
        public List<String> tpshowurl;
        public List<String> tpclickurl;
        public String resource_url;
        public String resource_type;
        public String protocol;
    }
}
