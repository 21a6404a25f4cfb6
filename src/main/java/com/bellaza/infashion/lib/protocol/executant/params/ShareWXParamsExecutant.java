/*
 * Turns a share-to-WeChat protocol request into a GoToShareWXEvent on the default EventBus,
 * carrying type, callback and imagetype; the share itself is left to whichever subscriber handles
 * that event.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.GoToShareWXEvent;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * ============================================================================
 * ClassName: com.bellaza.infashion.lib.protocol.executant.params.ShareWXParamsExecutant
 * Description: 分享到微信
 * ============================================================================
 */
public class ShareWXParamsExecutant implements IExecutant {
    /**
     * Robust hook; PatchProxy checks it before exec's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(InProtocolParameters protocolParameters, Intent intent, Context context, String url, String appName, String protocol) {
        if (PatchProxy.isSupport(new Object[]{protocolParameters, intent, context, url, appName, protocol}, this, changeQuickRedirect, false, 10864, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{protocolParameters, intent, context, url, appName, protocol}, this, changeQuickRedirect, false, 10864, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Each value is normalised so null becomes "", sparing subscribers null checks; e.g.
            // callback null, type "1" and no imagetype give the event ("1", "", "").
            String callback = !TextUtils.isEmpty(protocolParameters.params.callback) ? protocolParameters.params.callback : "";
            String type = !TextUtils.isEmpty(protocolParameters.params.type) ? protocolParameters.params.type : "";
            String imageType = !TextUtils.isEmpty(protocolParameters.params.imagetype) ? protocolParameters.params.imagetype : "";
            // The constructor takes type first, then callback, then imageType, not the order the
            // locals are read in.
            EventBus.getDefault().post(new GoToShareWXEvent(type, callback, imageType));
            // Always true, whether or not anything subscribes.
            return true;
        }
    }
}
