/*
 * Stand-in for the old Alipay SDK's PayTask (com.alipay.sdk.app), whose pay(String) and
 * checkAccountIfExist() API no registry serves (the served 15.8.x has another API).
 * There is no payment service behind it: no account is found, and every payment ends unpaid,
 * reported as cancelled (resultStatus 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    public boolean checkAccountIfExist() {
        return false;
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={payment service not available};result={}";
    }
}
