/*
 * Posts a WebViewRefrshH5infoEvent on the default EventBus and reports the request as handled; the
 * intent and every parameter are left untouched.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.busevent.WebViewRefrshH5infoEvent;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * ============================================================================
 * ClassName: com.bellaza.infashion.lib.protocol.executant.params.RefreshH5infoParamsExecutant
 * Description: 更新
 * ============================================================================
 */
public class RefreshH5infoParamsExecutant implements IExecutant {
    /**
     * Robust hook; when it holds a patch for exec, PatchProxy runs that instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(InProtocolParameters protocolParameters, Intent intent, Context context, String url, String appName, String protocol) {
        if (PatchProxy.isSupport(new Object[]{protocolParameters, intent, context, url, appName, protocol}, this, changeQuickRedirect, false, 10860, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{protocolParameters, intent, context, url, appName, protocol}, this, changeQuickRedirect, false, 10860, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else {
            // The event is posted on the calling thread; which thread each subscriber runs on
            // depends on how it registered.
            EventBus.getDefault().post(new WebViewRefrshH5infoEvent());
            // The result does not depend on whether any subscriber received the event.
            return true;
        }
    }
}
