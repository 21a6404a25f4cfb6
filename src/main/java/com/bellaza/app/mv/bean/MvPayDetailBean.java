/*
 * Holds a pay detail response: the item's id, name, cover and demo URLs, price icon, and current
 * and original price strings.
 */
package com.bellaza.app.mv.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class MvPayDetailBean extends BaseBean {

    public MvDetailPay data;

    public class MvDetailPay {
        public String id;
        public String name;
        public String cover_url;
        public String demo_url;
        public String price_icon;
        public String price;
        public String origin_price;
    }
}
