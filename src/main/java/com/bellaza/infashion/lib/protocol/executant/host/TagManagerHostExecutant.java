/*
 * Points the given intent at the tag manager screen and stores the tag id from the protocol
 * parameters under "tag_id", returning true without starting anything; reload, from and pageFrom
 * are not read.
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

public class TagManagerHostExecutant implements IExecutant {
    /**
     * Hot-patch hook read by PatchProxy at the start of exec.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(InProtocolParameters parameters, Intent intent, Context context, String reload, String from, String pageFrom) {
        // When a patch is installed, its result replaces the local body, and the intent is left as
        // it came in.
        if(PatchProxy.isSupport(new Object[]{parameters, intent, context, reload, from, pageFrom}, this, changeQuickRedirect, false, 10836, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{parameters, intent, context, reload, from, pageFrom}, this, changeQuickRedirect, false, 10836, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else {
            intent.setComponent(new ComponentName(context, InConfig.InActivity.TAG_MANAGER.getActivityClassName()));
            intent.putExtra("tag_id", parameters.params.tagid);
            return true;
        }
    }
}
