/*
 * Request paths and parameter names for the payment API; RechargeClientDialog sends TYPE and
 * PAYMENT_CHANNEL with a PAYMENT request.
 */
package com.bellaza.infashion.lib.pay;

/**
  * @Description: 支付
 **/
public class PayConstants {

    public static class API {
        public static final String PAYMENT = "client/pay/payment";//生成支付订单
        public static final String PAY_BALANCE = "client/pay/balance";//支付余额


    }
    public static class KEY{
        public static final String PAYMENT_CHANNEL= "payment_channel";//支付渠道 1：支付宝，2：微信
        public static final String TYPE= "type";//充值档次ID
    }
}
