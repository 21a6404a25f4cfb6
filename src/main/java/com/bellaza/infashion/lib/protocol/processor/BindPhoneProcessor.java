/*
 * Handles protocol path 101 by opening the bind-phone activity found through the router. When a
 * refresh parameter is present, it first posts a ReloadWebViewEvent on the default EventBus.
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

/**
 * 绑定手机页跳转解析器
 */
@ProtocolPath(path="101")
public class BindPhoneProcessor extends AbsProtocolProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by parseParameters and read by process, so parseParameters has to run first; otherwise
     * the field stays null and no reload event is posted.
     */
    private String refreshString;
    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10821, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10821, new Class[]{Context.class}, void.class);
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, Router.getActivityClassName("pastermall/bindphone")));
        // Any non-empty value triggers the event, so refresh=0 causes a reload just as refresh=1
        // does. The event goes out before the activity is started.
        if (!TextUtils.isEmpty(refreshString)){
            EventBus.getDefault().post(new ReloadWebViewEvent());
        }
        startActivitySafely(context, intent);
    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10822, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10822, new Class[0], void.class);
            return;
        }
        refreshString = getParameter("refresh");
    }
}
