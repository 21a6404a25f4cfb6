/*
 * Points the given intent at the camera activity with extras from "camera_from_one_key_use",
 * topic_id taken from params.params.id, and not_reedit set to true. exec launches nothing itself
 * and always returns true.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishTopicExecutant implements IExecutant {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(InProtocolParameters params, Intent intent, Context context, String host, String path,
                        String protocol) {
        // If a redirect supports this call, its Boolean result replaces the body below.
        if (PatchProxy.isSupport(new Object[]{params, intent, context, host, path, protocol}, this, changeQuickRedirect, false, 10829, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{params, intent, context, host, path, protocol}, this, changeQuickRedirect, false, 10829, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
//        开启一键用图
        String id = params.params.id;
        // Any component already on the intent is replaced; a missing id is still put as the
        // topic_id extra.
        intent.setComponent(new ComponentName(context, InConfig.InActivity.CAMERA.getActivityClassName()));
        intent.putExtra("from", "camera_from_one_key_use");
        intent.putExtra("topic_id", id);
        intent.putExtra("not_reedit", true);
        return true;
    }

}
