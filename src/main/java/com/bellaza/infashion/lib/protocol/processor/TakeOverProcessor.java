/*
 * Handles path 2 by opening the screen under delegate/protocoltakeover with a photo id and a user
 * id. The launch happens only when the photoid parameter is non-empty. A non-empty refresh
 * parameter posts a ReloadWebViewEvent on the default EventBus before the launch. parseParameters
 * fills the three fields from id, photoid and refresh.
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

@ProtocolPath(path = "2")
public class TakeOverProcessor extends AbsProtocolProcessor {
    private String photo_id;
    /**
     * Holds the id parameter, which is sent to the screen as user_id.
     */
    private String id;
    private String refreshString;

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10904, new Class[]{Context.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10904, new Class[]{Context.class}, void.class);
        }else{
            // An empty photoid means nothing happens: no event and no launch.
            if (!TextUtils.isEmpty(photo_id)) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, Router.getActivityClassName("delegate/protocoltakeover")));
                intent.putExtra("photo_id", photo_id);
                if (!TextUtils.isEmpty(refreshString)) {
                    // Only the presence of refresh matters; the event goes out before the activity
                    // starts.
                    EventBus.getDefault().post(new ReloadWebViewEvent());
                }
                // Put even when id is null or empty.
                intent.putExtra("user_id", id);
                // Logs at error level with a fixed tag each time the launch branch is reached.
                Log.e("PROTOCOL_TYPE_2", "PROTOCOL_TYPE_2");
                startActivitySafely(context, intent);
            }
        }
    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10905, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10905, new Class[0], void.class);
        }else{
            id = getParameter("id");
            photo_id = getParameter("photoid");
            refreshString = getParameter("refresh");
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
