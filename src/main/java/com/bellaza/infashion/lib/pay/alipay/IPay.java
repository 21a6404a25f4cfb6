/*
 * Contract shared by payment channels: an account check, and a pay call that returns the raw
 * result.
 */
package com.bellaza.infashion.lib.pay.alipay;

public interface IPay {
    public boolean isExistAccount();
    public String pay(String orderInfo);
}
