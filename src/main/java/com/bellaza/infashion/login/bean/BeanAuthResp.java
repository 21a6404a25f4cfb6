/*
 * Response carrying one code string in data, which starts as an empty object rather than null.
 */
package com.bellaza.infashion.login.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanAuthResp extends BaseBean {
    public BaseAuthRespData data = new BaseAuthRespData();

    public static class BaseAuthRespData {
        public String code;
    }
}
