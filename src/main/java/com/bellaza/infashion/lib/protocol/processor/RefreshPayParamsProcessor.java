/*
 * Handles protocol path "115" using the "haspop", "type" and "apss" query values that
 * parseParameters stores. When "haspop" is exactly "1", process shows a recharge dialog; otherwise
 * it posts a RefreshWebviewPayEvent carrying the context, type and apss for event bus subscribers.
 * Nothing is started directly by this processor.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bellaza.infashion.lib.busevent.RefreshWebviewPayEvent;
import com.bellaza.infashion.lib.pay.RechargeDialog;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = "115")
public class RefreshPayParamsProcessor extends AbsProtocolProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    String haspopParam;
    String type;
    String apss;

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10882, new Class[]{Context.class}, Void.TYPE)) {
            // After a patch dispatch, the else-if chain ends the method, with the same effect as
            // the early return in the other guarded methods.
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10882, new Class[]{Context.class}, Void.TYPE);
        } else if ("1".equals(haspopParam)) {
            // The dialog is posted to the main looper so that it is built and shown on the UI
            // thread even if process runs on another thread; it is created only when the runnable
            // runs, using the context captured here.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10884, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10884, new Class[0], Void.TYPE);
                        return;
                    }
                    new RechargeDialog(context).show();
                }
            });
        } else {
            // Any other haspop value, including null or "0", takes this branch; type and apss go
            // through unchanged and no dialog is shown.
            EventBus.getDefault().post(new RefreshWebviewPayEvent(context, type, apss));
        }
    }

    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10883, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10883, new Class[0], Void.TYPE);
            return;
        }
        this.haspopParam = getParameter("haspop");
        this.type = getParameter("type");
        this.apss = getParameter("apss");
    }
}
