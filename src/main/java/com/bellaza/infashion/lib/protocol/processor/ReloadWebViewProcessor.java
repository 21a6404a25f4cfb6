/*
 * Handles protocol paths "12" and "29" the same way: parseParameters stores the "refresh" query
 * value, and process, which has to run after it, posts a ReloadWebViewEvent on the default event
 * bus only when that value is non-empty. Nothing else happens for either path, so a link without
 * "refresh" has no effect.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = {"12", "29"})
public class ReloadWebViewProcessor extends AbsProtocolProcessor {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String refreshString;

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10885, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10885, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Any non-empty value, for example "0" or "false", still triggers the reload; only null or
        // an empty string skips it.
        if (!TextUtils.isEmpty(refreshString)) {
            EventBus.getDefault().post(new ReloadWebViewEvent());
        }
    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10886, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10886, new Class[0], Void.TYPE);
            return;
        }
        refreshString = getParameter("refresh");
    }
}
