package com.bellaza.infashion.lib.pay.alipay;

public interface OnResponseListener {
    /**
     * @param payType the payment type that produced the response
     */
    void onSuccessListener(int payType);

    /**
     * Outcome undetermined; AliPay reports status "8000" here.
     */
    void onUnKnowListener(int payType);

    void onUserCancel(int payType);

    /**
     * @param payType the payment type that produced the response
     */
    void onFailListener(int payType, String status);
}
