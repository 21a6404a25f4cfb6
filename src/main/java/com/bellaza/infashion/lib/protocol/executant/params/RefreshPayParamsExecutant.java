/*
 * Handles the recharge protocol in one of two ways chosen by haspop: "1" shows a RechargeDialog
 * via the main thread, and any other value posts a RefreshWebviewPayEvent carrying the context and
 * the full parameters. The passed intent is not modified, and true is returned on both paths
 * before any dialog has appeared.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bellaza.infashion.lib.busevent.RefreshWebviewPayEvent;
import com.bellaza.infashion.lib.pay.RechargeDialog;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * ============================================================================
 * ClassName: com.bellaza.infashion.lib.protocol.executant.params.RefreshPayParamsExecutant
 * Description: h5跳转参数类，充值
 * ============================================================================
 */
public class RefreshPayParamsExecutant implements IExecutant {
    /**
     * Robust hook shared by exec and the Runnable inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(final InProtocolParameters protocolParameters, Intent intent, final Context context, final String url, String appName, String protocol) {
        if (PatchProxy.isSupport(new Object[]{protocolParameters, intent, context, url, appName, protocol}, this, changeQuickRedirect, false, 10861, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{protocolParameters, intent, context, url, appName, protocol}, this, changeQuickRedirect, false, 10861, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Only the exact string "1" picks the dialog; null, "0" or anything else posts the
            // event.
            final String startRechargeDialog = protocolParameters.params.haspop;
            if ("1".equals(startRechargeDialog)) {
                // The dialog is built on the main looper so it is created and shown on the UI
                // thread; posting also defers it, so exec returns first.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The anonymous Runnable has its own patch check against the outer class's
                        // changeQuickRedirect, so the dialog step can be patched on its own.
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10862, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10862, new Class[0], Void.TYPE);
                        } else {
                            // context has to be one that can host a window, such as an Activity,
                            // for show() to succeed.
                            RechargeDialog rechargeDialog = new RechargeDialog(context);
                            rechargeDialog.show();
                        }
                    }
                });
            } else {
                // The subscriber gets the same parameters object, so it can read every param
                // field, not just haspop.
                EventBus.getDefault().post(new RefreshWebviewPayEvent(context, protocolParameters));
            }
            return true;
        }
    }
}
