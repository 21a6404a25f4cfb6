/*
 * Points a caller-supplied Intent at the user-friend activity and returns true. When the first
 * string argument is non-empty, it also posts a ReloadWebViewEvent on the default EventBus. It
 * adds no extras and does not start the Intent.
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

public class UserFriendParamsExecutant implements IExecutant {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(InProtocolParameters mProtocolParameters, Intent intent, Context context, String string, String string1, String string2) {
        // If changeQuickRedirect yields a patch for this method, its result replaces the body
        // below.
        if (PatchProxy.isSupport(new Object[]{mProtocolParameters, intent, context, string, string1, string2}, this, changeQuickRedirect, false, 10879, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{mProtocolParameters, intent, context, string, string1, string2}, this, changeQuickRedirect, false, 10879, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE);
        } else {
            // Only the component changes, so extras already on the Intent reach the activity
            // untouched.
            intent.setComponent(new ComponentName(context, InConfig.InActivity.USER_FRIEND.getActivityClassName()));

            // Null and empty strings both skip the reload event.
            if (!TextUtils.isEmpty(string)) {
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }

            return true;
        }
    }
}
