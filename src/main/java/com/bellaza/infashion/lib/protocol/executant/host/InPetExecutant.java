/*
 * Launches the pet feature through LauncherFacade when the protocol carries no path, and does
 * nothing for any other path; it returns false in every case, including a null executeParams.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InPetExecutant implements IExecutant {
    /**
     * When a Robust patch is set here, the isSupport check sends the call to the patch and skips
     * the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(InProtocolParameters executeParams, Intent intent, Context mContext, String protocolUrl, String from_component, String page_name) {
        if (PatchProxy.isSupport(new Object[]{executeParams, intent, mContext, protocolUrl, from_component, page_name}, this, changeQuickRedirect, false, 10809, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{executeParams, intent, mContext, protocolUrl, from_component, page_name}, this, changeQuickRedirect, false, 10809, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, boolean.class);
        }
        if (executeParams == null) return false;
        // Unlike the sibling executants, the path is not stripped here, so only a null or empty
        // path matches the "" case; "/" or any other value falls through.
        String params = TextUtils.isEmpty(executeParams.path) ? "" : executeParams.path;
        switch (params) {
            case "":
                // Launches directly; the passed intent is never filled.
                LauncherFacade.INPET.launchInPet(mContext);
                break;
        }
        return false;
    }

}
