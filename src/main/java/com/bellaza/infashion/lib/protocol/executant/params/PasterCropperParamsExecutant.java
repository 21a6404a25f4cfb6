/*
 * Prepares the passed intent for the custom sticker cropping screen, carrying the s parameter as a
 * string extra and the r parameter as a number when it parses; the intent is not started here.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * ============================================================================
 * ClassName: com.bellaza.infashion.lib.protocol.executant.params.PasterCropperParamsExecutant
 * Description: 自定义贴纸
 * ============================================================================
 */
public class PasterCropperParamsExecutant implements IExecutant {
    /**
     * Robust hook read by PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(InProtocolParameters protocolParameters, Intent intent, Context context, String url, String appName, String protocol) {
        if (PatchProxy.isSupport(new Object[]{protocolParameters, intent, context, url, appName, protocol}, this, changeQuickRedirect, false, 10858, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{protocolParameters, intent, context, url, appName, protocol}, this, changeQuickRedirect, false, 10858, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else {
            // s is put on the intent even when it is null or empty.
            String sUrl = protocolParameters.params.s;
            String r = protocolParameters.params.r;
            // r is only added when non-empty and a valid decimal integer; e.g. "90" becomes 90,
            // while "90.5" or "abc" throws NumberFormatException, which is logged, and the screen
            // gets no r extra at all.
            if (!TextUtils.isEmpty(r)) {
                try {
                    // Integer.valueOf yields a boxed Integer, so Java picks the Serializable
                    // overload of putExtra over the int one.
                    intent.putExtra("r", Integer.valueOf(r));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            intent.putExtra("s", sUrl);
            intent.setComponent(new ComponentName(context, InConfig.InActivity.CUSTOM_PASTER_CROPPER.getActivityClassName()));
            // Always true from this body; a bad r does not fail the request.
            return true;
        }
    }
}
