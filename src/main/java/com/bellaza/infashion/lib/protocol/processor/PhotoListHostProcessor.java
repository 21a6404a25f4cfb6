/*
 * Handles the "photolist" path by opening the activity registered for "component/photopicker" with
 * a maximum selection count taken from the "maxCount" query value. Unlike the processors that
 * store parameters in fields, it reads its query values directly inside process and leaves
 * parseParameters empty, so no state passes between the two calls.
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

@ProtocolPath(path = "photolist")
public class PhotoListHostProcessor extends AbsProtocolProcessor {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10873, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10873, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, Router.getActivityClassName("component/photopicker")));

        // A missing, empty or non-integer value gives 9, and 0 or below is also raised to 9. For
        // example, "4" gives 4 and "-2" gives 9.
        String maxCount = getParameter("maxCount");
        int count;
        if (TextUtils.isEmpty(maxCount)) {
            count = 9;
        } else {
            try {
                count = Integer.parseInt(maxCount);
            } catch (NumberFormatException e) {
                count = 9;
            }
        }
        count = count <= 0 ? 9 : count;
        // By this point count is always at least 1, and it is stored as an int extra rather than
        // as the original string.
        intent.putExtra("max_count", count);

        // A non-empty "refresh" asks open web views to reload over the default event bus; the
        // event is posted before the picker starts.
        String refresh = getParameter("refresh");
        if (!TextUtils.isEmpty(refresh)) {
            EventBus.getDefault().post(new ReloadWebViewEvent());
        }

        startActivitySafely(context, intent);
    }

    @Override
    public void parseParameters() {

    }
}
