/*
 * Response holder extending BaseBean whose data has remain, unit_price and gold, all declared as
 * String even though the sample values shown are numeric.
 */
package com.bellaza.infashion.visitor.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseHidePrice extends BaseBean {

    public BeanData data;

    public static class BeanData {

        /**
         * remain : 0
         * unit_price : 2
         * gold : 1000
         */

        public String remain;
        public String unit_price;
        public String gold;

    }

}
