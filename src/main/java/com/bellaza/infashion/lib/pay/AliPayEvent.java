/*
 * Carries an Alipay payment result to EventBus subscribers; RechargeClientDialog posts one after a
 * successful payment with status 1 and the return URL and order id parsed from the order sign.
 */
package com.bellaza.infashion.lib.pay;

import android.content.Context;

public class AliPayEvent {
    public Context context;
    public String return_url;
    public String order_id;
    public int status;
    public String code;

    public AliPayEvent(Context context, String return_url, String order_id, int status, String code) {
        this.context = context;
        this.return_url = return_url;
        this.order_id = order_id;
        this.status = status;
        this.code = code;
    }
}
