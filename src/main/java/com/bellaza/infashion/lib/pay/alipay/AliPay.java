/*
 * Pays through the Alipay SDK's PayTask on the given activity and turns the returned result string
 * into listener callbacks. pay() parses the string with AliPayResult and routes on its status:
 * "9000" goes to onSuccessListener, "8000" to onUnKnowListener and "6001" to onUserCancel. Any
 * other status goes to onFailListener along with the status, and each callback receives payType 2.
 * The raw string is returned unchanged in every case.
 */
package com.bellaza.infashion.lib.pay.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.bellaza.infashion.lib.pay.AliPayResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AliPay implements IPay {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity mActivity;
    public OnResponseListener mListener;

    public AliPay(Activity activity, OnResponseListener listener) {
        mActivity = activity;
        this.mListener = listener;
    }

    @Override
    public boolean isExistAccount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10739, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10739, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // A new PayTask is built on each call, and the result of checkAccountIfExist is returned
        // as is.
        PayTask payTask = new PayTask(mActivity);
        return payTask.checkAccountIfExist();
    }

    @Override
    public String pay(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 10740, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 10740, new Class[]{String.class}, String.class);
        }
        PayTask payTask = new PayTask(mActivity);
        String s = payTask.pay(content);
        // When the SDK returns null, no callback runs and null is returned to the caller.
        if (s != null) {
            AliPayResult aliPayResult = new AliPayResult(s);
            String resultStatus = aliPayResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                if (mListener != null) {
                    mListener.onSuccessListener(2);
                }
            } else {
                if (TextUtils.equals(resultStatus, "8000")) {
                    if (mListener != null) {
                        mListener.onUnKnowListener(2);
                    }
                } else {
                    if (TextUtils.equals(resultStatus, "6001")) {
                        if (mListener != null) {
                            mListener.onUserCancel(2);
                        }
                    } else {
                        // The listener is optional and each branch checks it, so pay() still
                        // returns the raw string when no listener is set.
                        if (mListener != null) {
                            mListener.onFailListener(2, resultStatus);
                        }
                    }
                }
            }
        }
        return s;
    }
}
