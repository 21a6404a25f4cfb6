/*
 * Starts a UniPay payment from a protocol call. After the channel and SIM checks it posts the
 * order to a signature endpoint and hands the returned sign parameters to
 * UniPayUtils.subscribeByTimes. The outcome goes back to the web page as a WebViewCallBackEvent.
 * Parameters are read with getParameter at each use rather than cached, so parseParameters has
 * nothing to do. process returns once the request is launched; results arrive later through the
 * HTTP listener and then the payment listener.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.event.webview.WebViewCallBackEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.pay.alipay.OnResponseListener;
import com.bellaza.infashion.lib.pay.unipay.UniPayUtils;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 联通支付  校验 ：用户、渠道
 */
@ProtocolPath(path = "component/unipay")
public class UniPayProcessor extends AbsProtocolProcessor {

    /**
     * Path appended to the base URL that gotoPay picks from Constants.QA.
     */
    private String API_UNIPAY = "/api/payment/agreement/signature";

    @Override
    public void process(Context context) {
        // 渠道验证
        boolean isSupportPay = UniPayUtils.isSupportUniPayChannel(context);
        // In QA builds both checks are skipped. Otherwise DEBUG lets each failing check through,
        // so a failed check only blocks in builds that are neither QA nor DEBUG.
        if (!Constants.QA) {
            if (!isSupportPay && !Constants.DEBUG) {
                ToastUtil.showTextShort(context, "该渠道不支持联通支付");
                return;
            }
            // 用户验证
            if (!UniPayUtils.isUnimSimCard(context) && !Constants.DEBUG) {
                ToastUtil.showTextShort(context, "不是联通用户");
                return;
            }
        }

        // 发起联通支付：网络获取订单信息后调起支付
        gotoPay(context);
    }

    /**
     * Builds the request from the payment_channel, business_party and order_detail parameters. It
     * adds a JSON object holding the device MAC address under mac_address and parses the reply as
     * BeanUniPay.
     */
    private void gotoPay(final Context context) {
        HttpLauncher httpLancher = new HttpLauncher(context, 0, Constants.QA ? "http://qa-api.example/" : "https://api.example/", API_UNIPAY);
        httpLancher.putParam("payment_channel", getParameter("payment_channel"));
        httpLancher.putParam("business_party", getParameter("business_party"));
        String order_details = getParameter("order_detail");
        httpLancher.putParam("order_detail", order_details);
        HashMap macMap = new HashMap();
        macMap.put("mac_address", HttpUtils.getMACAddress(context));
        httpLancher.putParam("extend_params", JSON.toJSONString(macMap));
        httpLancher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                // A result of any other type, including null, is dropped with no toast and no page
                // callback.
                if (result instanceof BeanUniPay) {
                    BeanUniPay beanUniPay = (BeanUniPay) result;
                    startPayOnline(context, beanUniPay);
                }
            }

            @Override
            public void doFailure(int reason, String message) {
                ToastUtil.showTextShort(context, "请求出错");
            }
        });
        httpLancher.excute(BeanUniPay.class);
    }


    private void startPayOnline(final Context context, final BeanUniPay mBeanUniPay) {
        // Every link of the reply chain must be present and succ must be true, or nothing happens
        // and the page gets no callback. The context is cast to Activity, so callers must pass an
        // Activity.
        if (mBeanUniPay != null && mBeanUniPay.succ && mBeanUniPay.data != null && mBeanUniPay.data.sign_params != null) {
            UniPayUtils.subscribeByTimes((Activity) context, mBeanUniPay.data.sign_params.number, mBeanUniPay.data.sign_params.orderId, mBeanUniPay.data.sign_params.monthtype, new OnResponseListener() {

                @Override
                public void onUserCancel(int resultCode) {
                    // Cancelling only shows a toast and posts no callback event to the page.
                    ToastUtil.showTextShort(context, "取消支付");
                }

                @Override
                public void onUnKnowListener(int resultCode) {
                    LogUtil.e("unipay", "onunknowerror");
                    // Status 2 covers both unknown and failed outcomes, and 1 means success. The
                    // callback parameter is handed to each event unchanged.
                    WebViewCallBackEvent event = new WebViewCallBackEvent(protocol, 2,getParameter("callback"));
                    event.errorMsg = "未知错误";
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onSuccessListener(int resultCode) {
                    LogUtil.e("unipay", "onsucc,callback"+getParameter("callback"));
                    EventBus.getDefault().post(new WebViewCallBackEvent(protocol, 1,getParameter("callback")));

                }

                @Override
                public void onFailListener(int resultCode, String message) {
                    LogUtil.e("unipay", "onfailed:"+message+",callback"+getParameter("callback"));
                    WebViewCallBackEvent event = new WebViewCallBackEvent(protocol, 2,getParameter("callback"));
                    event.errorMsg = message;
                    EventBus.getDefault().post(event);
                }
            });
        }
    }


    @Override
    public void parseParameters() {
    }


    /**
     * In the reply, data.sign_params carries number, orderId and monthtype, which go to
     * subscribeByTimes in that order. succ is inherited from BaseBean.
     */
    public static class BeanUniPay extends BaseBean {
        public BeanUniPayData data;

        public static class BeanUniPayData {
            public BeanUniPay.BeanUniPaySignParam sign_params;
        }

        public static class BeanUniPaySignParam {
            public String orderId;
            public String monthtype;
            public String number;
        }
    }

}
