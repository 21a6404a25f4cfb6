/*
 * Routes diary protocol paths to activities by filling in the caller's intent: after the path's
 * first character is dropped, "other" opens another user's diary and "visitor" opens the visitor
 * list. Any other path leaves the intent untouched, and the method returns true in every case.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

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

public class DiaryHostExecutant implements IExecutant {
    /**
     * When a Robust patch is set here, the isSupport check sends the call to the patch and skips
     * the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(InProtocolParameters executeParams, Intent intent, Context mContext, String protocolUrl, String from_component, String page_name) {
        if (PatchProxy.isSupport(new Object[]{executeParams, intent, mContext, protocolUrl, from_component, page_name}, this, changeQuickRedirect, false, 10802, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{executeParams, intent, mContext, protocolUrl, from_component, page_name}, this, changeQuickRedirect, false, 10802, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, boolean.class);
        }
        String params = "";
        if (!TextUtils.isEmpty(executeParams.path)) {
            // substring(1) removes a leading separator, so "/visitor" becomes "visitor"; a
            // one-character path becomes "" and matches neither branch.
            params = executeParams.path.substring(1, executeParams.path.length());
        }
        if ("other".equals(params)) {
            intent.setComponent(new ComponentName(mContext, InConfig.InActivity.DIARY_OTHER_IN.getActivityClassName()));
            intent.putExtra("uid", executeParams.params.userid);
            // photo_id is added only when present, so the target receives no such extra rather
            // than an empty one.
            if (!TextUtils.isEmpty(executeParams.params.photo_id)) {
                intent.putExtra("photo_id", executeParams.params.photo_id);
            }
            // A non-empty protocolUrl causes a ReloadWebViewEvent to be posted on the default
            // EventBus alongside the navigation; with no protocolUrl nothing is posted.
            if (!TextUtils.isEmpty(protocolUrl)) {
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }
        } else if ("visitor".equals(params)) {
            intent.setComponent(new ComponentName(mContext, InConfig.InActivity.VISITOR_LIST.getActivityClassName()));
            intent.putExtra("visitor_index", executeParams.params.vindex);
        }
        return true;
    }

}
