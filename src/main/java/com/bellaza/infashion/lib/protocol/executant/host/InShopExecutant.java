/*
 * Builds a separate ACTION_VIEW intent from the protocol's url and starts it at once; the caller's
 * intent is ignored, and the method returns true whether or not anything was started.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用外部应用打开协议中的 url
 */
public class InShopExecutant implements IExecutant {
    /**
     * When a Robust patch is set here, the isSupport check sends the call to the patch and skips
     * the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(InProtocolParameters executeParams, Intent intent, Context mContext, String protocolUrl, String from_component, String page_name) {
        if (PatchProxy.isSupport(new Object[]{executeParams, intent, mContext, protocolUrl, from_component, page_name}, this, changeQuickRedirect, false, 10810, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{executeParams, intent, mContext, protocolUrl, from_component, page_name}, this, changeQuickRedirect, false, 10810, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, boolean.class);
        }
        String url = executeParams.params.url;
        // An empty or null url skips the launch entirely.
        if (!TextUtils.isEmpty(url)) {
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setData(Uri.parse(url));
            intent1.addCategory(Intent.CATEGORY_BROWSABLE);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context; an Activity context starts it in its own task without the
            // flag.
            if (!(mContext instanceof Activity)) {
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                mContext.startActivity(intent1);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
