/*
 * Response bean whose data payload carries a price and a balance, both held as strings.
 */
package com.bellaza.infashion.fasky.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanSkyCheckFly extends BaseBean {

    public BeanData data;

    public static class BeanData {
        public String price;
        public String balance;
    }

}
