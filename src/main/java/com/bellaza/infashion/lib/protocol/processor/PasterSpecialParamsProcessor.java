/*
 * Handles protocol path "32" by opening the activity the router registers for
 * "pastermall/special", passing on the id, the type and the full protocol string. parseParameters
 * copies the "id", "type" and "refresh" query values into fields, and process reads those fields,
 * so parseParameters has to run first. A non-empty "refresh" also asks open web views to reload
 * over the default event bus before the activity starts.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = "32")
public class PasterSpecialParamsProcessor extends AbsProtocolProcessor {

    public static ChangeQuickRedirect changeQuickRedirect;
    String id;
    String refreshString;
    String type;

    @Override
    public void process(Context context) {
        // When a patch redirect is installed for this method, the call goes to the patch and the
        // body below is skipped; every guarded method in these processors follows the same
        // pattern.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10869, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10869, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, Router.getActivityClassName("pastermall/special")));

        intent.putExtra("id", id);
        intent.putExtra("type", type);
        // Forwards the whole protocol string held by the base class, not only the parsed values,
        // under the key spelled "protocal_url".
        intent.putExtra("protocal_url", protocol);

        // Any non-empty value, for example "0", triggers the reload; only a null or empty value
        // skips it.
        if (!TextUtils.isEmpty(refreshString)) {
            EventBus.getDefault().post(new ReloadWebViewEvent());
        }

        startActivitySafely(context, intent);
    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10870, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10870, new Class[0], Void.TYPE);
            return;
        }
        id = getParameter("id");
        type = getParameter("type");
        refreshString = getParameter("refresh");
    }
}
