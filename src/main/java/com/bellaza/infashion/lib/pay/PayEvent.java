/*
 * Holds one payment outcome for event delivery, like AliPayEvent but with camel-case field names
 * and an added platform number; every field is public and set once in the constructor.
 */
package com.bellaza.infashion.lib.pay;

import android.content.Context;

public class PayEvent {
    public Context context;
    public String callbackUrl;
    public String orderId;
    public int status;
    public String code;
    public int platform;

    public PayEvent(Context context, String callbackUrl, String orderId, int status, String code, int platform) {
        this.context = context;
        this.callbackUrl = callbackUrl;
        this.orderId = orderId;
        this.status = status;
        this.code = code;
        this.platform = platform;
    }
}
