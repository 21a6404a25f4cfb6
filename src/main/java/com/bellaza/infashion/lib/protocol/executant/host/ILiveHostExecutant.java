/*
 * Points the caller's intent at the interactive live activity whatever the path, and copies the
 * originating component, chatroom id and channel into extras; it starts nothing itself and always
 * returns true.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ILiveHostExecutant implements IExecutant {
    /**
     * When a Robust patch is set here, the isSupport check sends the call to the patch and skips
     * the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(InProtocolParameters executeParams, Intent intent, Context mContext, String protocolUrl, String from_component, String page_name) {
        if (PatchProxy.isSupport(new Object[]{executeParams, intent, mContext, protocolUrl, from_component, page_name}, this, changeQuickRedirect, false, 10805, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{executeParams, intent, mContext, protocolUrl, from_component, page_name}, this, changeQuickRedirect, false, 10805, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, boolean.class);
        }
        // The activity is named by package name and a class-name string rather than a class
        // reference, so the name is resolved only when the intent is started and must stay in step
        // with that class.
        intent.setComponent(new ComponentName(mContext.getPackageName(), "com.bellaza.infashion.ilive.activity.InteractiveLiveActivity"));
        intent.putExtra("from_component", from_component);
        // The chatroom id travels under the generic "param" key.
        intent.putExtra("param", executeParams.params.chatroomid);
        intent.putExtra("channel", executeParams.params.channel);
        return true;
    }

}
