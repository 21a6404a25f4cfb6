/*
 * Response whose data, a non-static inner class, holds a url and an is_gen flag.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanGetQrcode extends BaseBean {

    public BeanDataGetQrcode data;

    public class BeanDataGetQrcode{
        public String url;
        public boolean is_gen;
    }

}
