/*
 * Points the given intent at the word-art mall screen configured as WORDART_MALL_FOR_MAN and
 * returns true. None of the protocol parameters, the reload flag or the source strings are read,
 * so every request of this kind opens the same screen with no extras.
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

public class WordArtHostExecutant implements IExecutant {
    /**
     * Hot-patch hook; a patch registered here that supports exec replaces the local body through
     * PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public boolean exec(InProtocolParameters parameters, Intent intent, Context context, String reload, String from, String pageFrom) {
        if(PatchProxy.isSupport(new Object[]{parameters, intent, context, reload, from, pageFrom}, this, changeQuickRedirect, false, 10843, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{parameters, intent, context, reload, from, pageFrom}, this, changeQuickRedirect, false, 10843, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else {
            intent.setComponent(new ComponentName(context, InConfig.InActivity.WORDART_MALL_FOR_MAN.getActivityClassName()));
            return true;
        }
    }
}
