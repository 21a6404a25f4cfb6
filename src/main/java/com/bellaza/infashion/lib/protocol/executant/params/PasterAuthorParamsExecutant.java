/*
 * Points the passed intent at the sticker author screen, carrying the id parameter as its id
 * extra, and posts a ReloadWebViewEvent on the default EventBus when the request came with a URL;
 * the intent is not started here.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * ============================================================================
 * ClassName: com.bellaza.infashion.lib.protocol.executant.params.PasterAuthorParamsExecutant
 * Description: 贴纸作者
 * ============================================================================
 */
public class PasterAuthorParamsExecutant implements IExecutant {
    /**
     * Robust hook; PatchProxy checks it on each exec call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(InProtocolParameters protocolParameters, Intent intent, Context context, String url, String appName, String protocol) {
        // A loaded patch for exec takes over here and returns its own result.
        if (PatchProxy.isSupport(new Object[]{protocolParameters, intent, context, url, appName, protocol}, this, changeQuickRedirect, false, 10857, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{protocolParameters, intent, context, url, appName, protocol}, this, changeQuickRedirect, false, 10857, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else {
            // The id is passed through unchecked, so null or empty ends up as the extra unchanged.
            String userId = protocolParameters.params.id;
            intent.setComponent(new ComponentName(context, InConfig.InActivity.PASTER_AUTHOR.getActivityClassName()));
            intent.putExtra("id", userId);
            // Whether the event is posted depends only on url being non-empty, not on the id.
            if (!TextUtils.isEmpty(url)) {
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }
            // Always true from this body.
            return true;
        }
    }
}
