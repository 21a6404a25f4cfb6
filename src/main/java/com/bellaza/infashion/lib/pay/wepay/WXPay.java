/*
 * Sends WeChat payment requests through the Open SDK's IWXAPI, which the constructor creates and
 * registers once with the app id from Pay.sWechatAppid. Callers can check isExistAccount first and
 * then pay either with a JSON string, which fastjson maps onto WXPayBean, or with a ready bean.
 * Both overloads copy the seven signed fields into a PayReq and hand it to sendReq. Neither
 * reports the payment result; both return null.
 */
package com.bellaza.infashion.lib.pay.wepay;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.pay.alipay.IPay;
import com.bellaza.lib.in.pay.Pay;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPay implements IPay {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private IWXAPI api;

    public WXPay(Context paramContext) {
        this.mContext = paramContext;
        this.api = WXAPIFactory.createWXAPI(paramContext, Pay.sWechatAppid);
        this.api.registerApp(Pay.sWechatAppid);
    }

    @Override
    public boolean isExistAccount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10757, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10757, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.api.getWXAppSupportAPI() >= 570425345) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String pay(String paramString) {
        if (PatchProxy.isSupport(new Object[]{paramString}, this, changeQuickRedirect, false, 10758, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{paramString}, this, changeQuickRedirect, false, 10758, new Class[]{String.class}, String.class);
        }
        // If parsing yields null, the failure is logged and the method returns before any request
        // is built.
        WXPayBean wXPayBean = (WXPayBean) JSON.parseObject(paramString, WXPayBean.class);
        if (wXPayBean == null) {
            Log.e("weixinpay", "json 格式错误");
            return null;
        }
        PayReq payReq = new PayReq();
        payReq.appId = wXPayBean.getAppid();
        payReq.partnerId = wXPayBean.getPartnerid();
        payReq.prepayId = wXPayBean.getPrepayid();
        payReq.nonceStr = wXPayBean.getNoncestr();
        payReq.timeStamp = wXPayBean.getTimestamp();
        payReq.packageValue = wXPayBean.getPackageX();
        payReq.sign = wXPayBean.getSign();
        // The return value of sendReq is discarded, so the method returns null whether or not the
        // request went out.
        this.api.sendReq(payReq);
        return null;
    }

    /**
     * Skips JSON parsing; the bean must be non-null, because its getters are called directly with
     * no check.
     */
    public String pay(WXPayBean wXPayBean) {
        if (PatchProxy.isSupport(new Object[]{wXPayBean}, this, changeQuickRedirect, false, 10759, new Class[]{WXPayBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{wXPayBean}, this, changeQuickRedirect, false, 10759, new Class[]{WXPayBean.class}, String.class);
        }
        PayReq payReq = new PayReq();
        payReq.appId = wXPayBean.getAppid();
        payReq.partnerId = wXPayBean.getPartnerid();
        payReq.prepayId = wXPayBean.getPrepayid();
        payReq.nonceStr = wXPayBean.getNoncestr();
        payReq.timeStamp = wXPayBean.getTimestamp();
        payReq.packageValue = wXPayBean.getPackageX();
        payReq.sign = wXPayBean.getSign();
        this.api.sendReq(payReq);
        return null;
    }
}
