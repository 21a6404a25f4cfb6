/*
 * Opens the paster author activity for the "31" link. parseParameters stores id and refresh.
 * process puts id into the Intent's "id" extra and, when refresh is non-empty, posts a
 * ReloadWebViewEvent on the default EventBus. The activity is started after that.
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
 * Function: 跳到贴纸作者页面
 */
@ProtocolPath(path = "31")
public class PasterAuthorParamsProcessor extends AbsProtocolProcessor {

    public static ChangeQuickRedirect changeQuickRedirect; // Robust patch hook
    String id;
    String refreshString;

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10865, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10865, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, Router.getActivityClassName("pastermall/author")));
        // The id goes in as given, even when null or empty.
        intent.putExtra("id", id);
        // Any non-empty refresh value triggers the reload and its content is not checked; for
        // example "0" still posts the event. The event is posted before the activity is started.
        if (!TextUtils.isEmpty(refreshString))
            EventBus.getDefault().post(new ReloadWebViewEvent());
        startActivitySafely(context,intent);
    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10866, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10866, new Class[0], Void.TYPE);
            return;
        }
        id = getParameter("id");
        refreshString = getParameter("refresh");
    }
}
