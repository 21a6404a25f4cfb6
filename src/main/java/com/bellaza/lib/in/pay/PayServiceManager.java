/*
 * Creates payment UIs and defines the contract they follow. newPayService returns a PayDialog for
 * one order number, typed as PayService. Its setters return the service, so listeners and flags
 * can be chained before show is called with a PayParams holding the order detail and price.
 * PayPlatform holds the int platform codes, and 1 (WeChat) is also the fallback PayPlatformStore
 * returns.
 */
package com.bellaza.lib.in.pay;

import android.content.Context;

import com.bellaza.infashion.lib.pay.alipay.OnResponseListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayServiceManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static PayService newPayService(Context context, String orderNo) {
        if (PatchProxy.isSupport(new Object[]{context, orderNo}, null, changeQuickRedirect, true, 24857, new Class[]{Context.class, String.class}, PayService.class)) {
            return (PayService) PatchProxy.accessDispatch(new Object[]{context, orderNo}, null, changeQuickRedirect, true, 24857, new Class[]{Context.class, String.class}, PayService.class);
        }
        // Each call builds a new dialog, and nothing is cached between calls.
        return new PayDialog(context, orderNo);
    }

    public interface PayService {
        public void show(PayParams payParams);

        public void dismiss();

        /**
         * Returns the service itself so that setter calls can be chained.
         */
        public PayService setResponseListener(OnResponseListener responseListener);

        public PayService setPrePayListener(OnPrePayListener prePayListener);

        public PayService setPayShowRemind(boolean isShowRemind);

        public PayService setDebug(boolean isDebug);
    }

    public interface PayPlatform {
        public final static int PAY_PLATFORM_WECHAT = 1;
        public final static int PAY_PLATFORM_ALIPAY = 2;
        public final static int PAY_PLATFORM_UNIPAY = 3;
    }

    public static class PayParams {
        public String orderPrice;
        public String orderDetail;

        /**
         * The arguments come as detail then price, which is the reverse of the field order.
         */
        public PayParams(String orderDetail, String orderPrice) {
            this.orderPrice = orderPrice;
            this.orderDetail = orderDetail;
        }
    }
}
