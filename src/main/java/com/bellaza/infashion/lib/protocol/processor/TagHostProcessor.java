/*
 * Handles the tag path by opening the tag detail screen under tag/detial. Unlike path 1, nothing
 * guards the launch, so every unredirected call starts the screen. tagid is always added, while
 * pagefrom and toppid are added only when non-empty, with toppid sent under the photo_id key. A
 * non-empty refresh parameter posts a ReloadWebViewEvent before the launch.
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

@ProtocolPath(path = "tag")
public class TagHostProcessor extends AbsProtocolProcessor {
    private String tagid;
    private String pagefrom;
    private String toppid;
    private String refreshString;

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10901, new Class[]{Context.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10901, new Class[]{Context.class}, void.class);
        }else{
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, Router.getActivityClassName("tag/detial")));
            // Put without an empty check, so a missing tagid is forwarded as whatever getParameter
            // returned.
            intent.putExtra("tag_id", tagid);
            if (!TextUtils.isEmpty(pagefrom)) {
                intent.putExtra("pagefrom", pagefrom);
            }
            if (!TextUtils.isEmpty(toppid)) {
                // toppid reaches the screen under the same photo_id key that path 1 fills from
                // photoid.
                intent.putExtra("photo_id", toppid);
            }
            if (!TextUtils.isEmpty(refreshString)) {
                // Only the presence of refresh matters, and the event is posted before
                // startActivitySafely runs.
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }
            startActivitySafely(context, intent);
        }
    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10902, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10902, new Class[0], void.class);
        }else{
            refreshString = getParameter("refresh");
            tagid = getParameter("tagid");
            pagefrom = getParameter("pagefrom");
            toppid = getParameter("toppid");
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
