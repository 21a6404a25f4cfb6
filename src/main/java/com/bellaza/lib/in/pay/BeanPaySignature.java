/*
 * Holds the payment signature response: gateway trade number, order number and sign under data.
 */
package com.bellaza.lib.in.pay;

public class BeanPaySignature extends com.bellaza.infashion.lib.http.bean.BaseBean {
    public BeanPaySignatureData data;

    public class BeanPaySignatureData {
        public String gateway_trade_no;
        public String order_no;
        public String sign;
    }
}
