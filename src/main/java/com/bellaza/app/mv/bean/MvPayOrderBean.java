/*
 * Holds an order response whose data gives a product id and an order detail string.
 */
package com.bellaza.app.mv.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class MvPayOrderBean extends BaseBean {
    public MvPayOrder data;

    public class MvPayOrder {
        public String apple_product_id;
        public String order_detail;
    }
}
