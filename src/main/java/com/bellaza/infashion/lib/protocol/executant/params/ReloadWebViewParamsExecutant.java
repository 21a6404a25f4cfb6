/*
 * Posts a ReloadWebViewEvent on the default EventBus when the request came with a non-empty URL,
 * and otherwise does nothing; the intent is left unchanged.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * ============================================================================
 * ClassName: com.bellaza.infashion.lib.protocol.executant.params.ReloadWebViewParamsExecutant
 * Description: 刷新webview
 * ============================================================================
 */
public class ReloadWebViewParamsExecutant implements IExecutant {
    /**
     * Robust hook read by PatchProxy on each exec call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(InProtocolParameters protocolParameters, Intent intent, Context context, String url, String appName, String protocol) {
        // A loaded patch for exec returns its own result here.
        if (PatchProxy.isSupport(new Object[]{protocolParameters, intent, context, url, appName, protocol}, this, changeQuickRedirect, false, 10863, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{protocolParameters, intent, context, url, appName, protocol}, this, changeQuickRedirect, false, 10863, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Both null and "" count as no URL, so no event is posted for them.
            if (!TextUtils.isEmpty(url)) {
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }
            // true is returned whether or not the event was posted, so a missing URL is not
            // reported as a failure.
            return true;
        }
    }
}
