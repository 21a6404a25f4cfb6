/*
 * Handles the "pay" protocol path by building a payment service from PayServiceManager for the
 * business_party parameter and showing it with the order_detail parameter. Two listeners report
 * back. The pre-pay listener posts an UpdateWXPayEvent, flagged to use the new pay component, for
 * pay type 1 inside the browser activity. The response listener posts a PayEvent on success. The
 * callbacks read parameters again through getParameter rather than from locals, and
 * parseParameters stores nothing.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.Context;

import com.bellaza.infashion.lib.busevent.webview.UpdateWXPayEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.pay.PayEvent;
import com.bellaza.infashion.lib.pay.alipay.OnResponseListener;
import com.bellaza.lib.in.pay.OnPrePayListener;
import com.bellaza.lib.in.pay.PayServiceManager;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = "pay")
public class InPayProcessor extends AbsProtocolProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void process(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10848, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10848, new Class[]{Context.class}, Void.TYPE);
        } else {
            // With a null context no service is built or shown.
            if (context != null) {
                String businessPartyName = getParameter("business_party");
                String orderDetail = getParameter("order_detail");
                // The builder calls are chained, so debug mode (from Constants.QA) and both
                // listeners are set before show receives the order_detail value and an empty
                // string.
                PayServiceManager.newPayService(context, businessPartyName)
                        .setDebug(Constants.QA)
                        .setPrePayListener(new OnPrePayListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onPrePay(int payType) {
                                if (PatchProxy.isSupport(new Object[]{payType}, this, changeQuickRedirect, false, 10850, new Class[]{int.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{payType}, this, changeQuickRedirect, false, 10850, new Class[]{int.class}, Void.TYPE);
                                } else {
                                    // Other pay types post nothing here. The browser check repeats
                                    // the exact class-name match used elsewhere, so other
                                    // activities get no update event.
                                    if (payType == 1) {
                                        if(context != null && Router.getActivityClassName("component/browser").equals(context.getClass().getName())){
                                            // The callback parameter is passed with false as the
                                            // second constructor argument.
                                            UpdateWXPayEvent updateWXPayEvent = new UpdateWXPayEvent(getParameter("callback"), false);
                                            updateWXPayEvent.isUseNewPayComponent = true;
                                            EventBus.getDefault().post(updateWXPayEvent);
                                        }
                                    }
                                }
                            }
                        })
                        .setResponseListener(new OnResponseListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccessListener(int payType) {
                                if (PatchProxy.isSupport(new Object[]{payType}, this, changeQuickRedirect, false, 10849, new Class[]{int.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{payType}, this, changeQuickRedirect, false, 10849, new Class[]{int.class}, Void.TYPE);
                                } else {
                                    // On success the PayEvent gets the context, the callback and
                                    // order_detail parameters, the constant 1, an empty string and
                                    // the pay type the service reported. order_detail is read
                                    // again here instead of reusing the local.
                                    EventBus.getDefault().post(new PayEvent(context, getParameter("callback"), getParameter("order_detail"), 1, "", payType));
                                }
                            }

                            // Unknown, failed and cancelled outcomes have empty handlers, so no
                            // event is posted for them and failMessage is dropped.
                            @Override
                            public void onUnKnowListener(int payType) {
                            }

                            @Override
                            public void onFailListener(int payType, String failMessage) {
                            }

                            @Override
                            public void onUserCancel(int payType) {
                            }
                        })
                        .show(new PayServiceManager.PayParams(orderDetail, ""));
            }
        }

    }

    /**
     * Empty because process reads its parameters itself.
     */
    @Override
    public void parseParameters() {

    }

}
