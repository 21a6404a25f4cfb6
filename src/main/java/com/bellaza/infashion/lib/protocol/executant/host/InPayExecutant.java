/*
 * Starts a payment for the protocol's order through PayServiceManager and reports results back
 * through EventBus events. The service is built for the protocol's business_party, given a pre-pay
 * listener and a response listener, then shown with the order_detail; both listeners capture
 * executeParams and mContext. Only the pre-pay hook and the success callback do anything, while
 * failure, cancel and unknown outcomes are ignored. The method returns false whether or not
 * payment was launched.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.busevent.webview.UpdateWXPayEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.pay.PayEvent;
import com.bellaza.infashion.lib.pay.alipay.OnResponseListener;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.bellaza.lib.in.pay.OnPrePayListener;
import com.bellaza.lib.in.pay.PayServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class InPayExecutant implements IExecutant {
    /**
     * When a Robust patch is set here, each isSupport check sends the call to the patch and skips
     * the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(final InProtocolParameters executeParams, Intent intent, final Context mContext, String protocolUrl, String from_component, String page_name) {
        if (PatchProxy.isSupport(new Object[]{executeParams, intent, mContext, protocolUrl, from_component, page_name}, this, changeQuickRedirect, false, 10806, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{executeParams, intent, mContext, protocolUrl, from_component, page_name}, this, changeQuickRedirect, false, 10806, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, boolean.class);
        }
        // A missing context or missing parameters stop the call before any payment UI is built.
        if (mContext == null || executeParams == null || executeParams.params == null) {
            return false;
        }
        // setDebug follows the QA flag from Constants.
        PayServiceManager.newPayService(mContext, executeParams.params.business_party).setDebug(Constants.QA).setPrePayListener(new OnPrePayListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPrePay(int payChannelType) {
                if (PatchProxy.isSupport(new Object[]{payChannelType}, this, changeQuickRedirect, false, 10808, new Class[]{int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{payChannelType}, this, changeQuickRedirect, false, 10808, new Class[]{int.class}, void.class);
                    return;
                }
                //wxpay 老h5支付特殊处理
                if (payChannelType == 1 && mContext != null && InConfig.InActivity.BROWSER.getActivityClassName().equals(mContext.getClass().getName())) {
                    UpdateWXPayEvent mEvent = new UpdateWXPayEvent(executeParams.params.callback, false);
                    mEvent.isUseNewPayComponent = true;
                    EventBus.getDefault().post(mEvent);
                }
            }
        }).setResponseListener(new OnResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccessListener(int payChannelType) {
                if (PatchProxy.isSupport(new Object[]{payChannelType}, this, changeQuickRedirect, false, 10807, new Class[]{int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{payChannelType}, this, changeQuickRedirect, false, 10807, new Class[]{int.class}, void.class);
                    return;
                }
                // On success the event carries the context, the protocol callback and order
                // detail, a fixed 1, an empty string and the channel type that was used.
                PayEvent event = new PayEvent(mContext, executeParams.params.callback, executeParams.params.order_detail, 1, "", payChannelType);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailListener(int code, String msg) {

            }

            @Override
            public void onUserCancel(int payChannelType) {

            }

            @Override
            public void onUnKnowListener(int payChannelType) {

            }
        }).show(new PayServiceManager.PayParams(executeParams.params.order_detail, ""));

        // Returns false even after the payment UI has been shown.
        return false;
    }

}
