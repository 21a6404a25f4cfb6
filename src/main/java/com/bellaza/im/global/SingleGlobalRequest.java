/*
 * Fetches the latest global data once for the current login and, when the response reports
 * success, hands it to a fresh GlobalMsgUtil for processing.
 */
package com.bellaza.im.global;

import android.content.Context;

import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SingleGlobalRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void request(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5067, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5067, new Class[]{Context.class}, Void.TYPE);
        } else {
            // Read before the request is sent; loginData.id is evaluated as an argument, so a null
            // login record throws before any request is made.
            final BeanLoginData loginData = LoginPrefs.getInstance(context).getLoginData();
            GlobalRequest.request(context, new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 5068, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 5068, new Class[]{Object.class}, Void.TYPE);
                    } else if (data != null) {
                        // The listener assumes the response is a BeanGlobalLatest; a response
                        // whose succ flag is false is dropped silently.
                        BeanGlobalLatest beanSNSTxIMData = (BeanGlobalLatest) (data);
                        if (beanSNSTxIMData.succ) {
                            // A new GlobalMsgUtil is built for each successful response, tied to
                            // the context passed to request.
                            new GlobalMsgUtil(context).handleMessage(beanSNSTxIMData);
                        }
                    }
                }

                @Override
                public void doFailure(int errorCode, String failDescription) {
                }
            }, loginData.id);
        }
    }
}
