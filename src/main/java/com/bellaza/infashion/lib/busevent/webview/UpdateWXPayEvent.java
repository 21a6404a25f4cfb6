/*
 * Carries apUrl and a recharge flag from the constructor; isUseNewPayComponent stays false unless
 * set afterwards.
 */
package com.bellaza.infashion.lib.busevent.webview;

public class UpdateWXPayEvent {
    public String apUrl;
    public boolean isWXRecharge;//是否为微信充值
    public boolean isUseNewPayComponent = false; //是否使用新的支付组件

    public UpdateWXPayEvent(String apUrl, boolean isWXRecharge) {
        this.apUrl = apUrl;
        this.isWXRecharge = isWXRecharge;
    }
}
