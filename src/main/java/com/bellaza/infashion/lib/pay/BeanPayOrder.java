/*
 * Response bean for the order request; RechargeClientDialog reads data.payment_channel to choose
 * Alipay or WeChat and hands data.sign to that handler.
 */
package com.bellaza.infashion.lib.pay;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
  * @Description:生成支付订单
 **/
public class BeanPayOrder extends BaseBean{

    public BeanOrder data;

    public static class BeanOrder{
        public String order_id;

        public String payment_channel;
        public String sign;

    }
}
