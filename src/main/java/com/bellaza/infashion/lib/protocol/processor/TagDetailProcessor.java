/*
 * Handles path 1 by opening the tag detail screen under tag/detial, carrying a photo id, a tag id
 * and an optional pagefrom value. The launch happens only when the id parameter is non-empty,
 * though id itself is not put on the intent. A non-empty refresh parameter posts a
 * ReloadWebViewEvent on the default EventBus before the launch.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = "1")
public class TagDetailProcessor extends AbsProtocolProcessor {
    private String photo_id;
    private String pagefrom;
    private String tagid;
    private String refreshString;
    /**
     * Used only as the launch condition in process.
     */
    private String id;

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10899, new Class[]{Context.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10899, new Class[]{Context.class}, void.class);
        }else{
            // An empty id means nothing happens: no event and no launch.
            if (!TextUtils.isEmpty(id)) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, Router.getActivityClassName("tag/detial")));
                intent.putExtra("photo_id", photo_id);
                if (!TextUtils.isEmpty(pagefrom)) {
                    intent.putExtra("pagefrom", pagefrom);
                }
                if (!TextUtils.isEmpty(refreshString)) {
                    // Only the presence of refresh matters; its value is ignored, and the event is
                    // posted before the activity starts.
                    EventBus.getDefault().post(new ReloadWebViewEvent());
                }
                // tag_id and photo_id are put even when their values are null.
                intent.putExtra("tag_id", tagid);
                // Logs at error level with a fixed tag each time the launch branch is reached.
                Log.e("PROTOCOL_TYPE_1", "PROTOCOL_TYPE_1");
                startActivitySafely(context, intent);
            }
        }
    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10900, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10900, new Class[0], void.class);
        }else{
            id = getParameter("id");
            photo_id = getParameter("photoid");
            pagefrom = getParameter("pagefrom");
            tagid = getParameter("tagid");
            refreshString = getParameter("refresh");
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
