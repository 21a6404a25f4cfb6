/*
 * Holds one WeChat SDK BaseResp, set once in the constructor and read back through getBaseResp, so
 * a payment response can be passed along as a single event object.
 */
package com.bellaza.infashion.lib.pay.wepay;

import com.meituan.robust.ChangeQuickRedirect;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付返回打 event
 *
 */
public class WXPayEvent {

    public static ChangeQuickRedirect changeQuickRedirect;

    private BaseResp baseResp;

    public WXPayEvent(BaseResp resp) {
        baseResp = resp;
    }

    public BaseResp getBaseResp() {
        return baseResp;
    }
}
