/*
 * Points a caller-supplied Intent at the use-paster activity and attaches the paster id taken from
 * the protocol parameters. When the context is an Activity, it reads "webview_url" from that
 * activity's launch extras. It forwards that value as "activity_url" only during a publish flow. A
 * non-empty first string argument also posts a ReloadWebViewEvent on the default EventBus. The
 * method always returns true and does not start the Intent itself.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 使用贴纸页
 */
public class UsePasterParamsExecutant implements IExecutant {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(InProtocolParameters mProtocolParameters, Intent intent, Context context, String string, String string1, String string2) {
        // When PatchProxy reports a redirect through changeQuickRedirect, the patched result is
        // returned and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{mProtocolParameters, intent, context, string, string1, string2}, this, changeQuickRedirect, false, 10878, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{mProtocolParameters, intent, context, string, string1, string2}, this, changeQuickRedirect, false, 10878, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE);
        } else {
            // Throws if params is null; a null id is still stored as the extra.
            String id = mProtocolParameters.params.id;
            String webview = null;

            // For any other context, such as an application context, webview stays null, so
            // "activity_url" is never added.
            if (context instanceof Activity) {
                Bundle extra = ((Activity) context).getIntent().getExtras();
                webview = extra != null ? extra.getString("webview_url") : null;
            }

            if (!TextUtils.isEmpty(string)) {
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }

            intent.setComponent(new ComponentName(context, InConfig.InActivity.USE_PASTER.getActivityClassName()));
            intent.putExtra("paster_id", id);

            // Both conditions must hold.
            if (PageUtils.isFromPublish() && webview != null) {
                intent.putExtra("activity_url", webview);
            }

            return true;
        }
    }
}
