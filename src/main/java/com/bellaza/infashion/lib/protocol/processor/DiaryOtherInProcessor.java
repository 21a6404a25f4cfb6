/*
 * Opens the activity that Router maps to "diary/other" for the user given by the id parameter, and
 * can first ask listeners to reload their web views. parseParameters copies the id, photoid and
 * refresh parameters into fields, and process then reads those fields. If process runs before
 * parseParameters, id is still null and nothing is launched.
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

@ProtocolPath(path = "20")
public class DiaryOtherInProcessor extends AbsProtocolProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String id;
    private String photo_id;
    private String refreshString;

    @Override
    public void process(Context context) {
        // When a ChangeQuickRedirect is set and PatchProxy.isSupport reports this method as
        // handled, the arguments go to accessDispatch and the body below is skipped. The same
        // guard, each with its own number, opens every other non-empty method in these files.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10836, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10836, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Without an id nothing is launched and no reload event is posted, even when refresh is
        // set.
        if (!TextUtils.isEmpty(id)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, Router.getActivityClassName("diary/other")));
            // Any non-empty refresh value triggers the reload, not one particular value, and the
            // event is posted before the activity starts.
            if (!TextUtils.isEmpty(refreshString)) {
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }
            // The id parameter travels as the "uid" extra and photoid as "photo_id". photo_id is
            // put as is, with no emptiness check.
            intent.putExtra("uid", id);
            intent.putExtra("photo_id", photo_id);
            Log.e("PROTOCOL_TYPE_20", "PROTOCOL_TYPE_20");
            startActivitySafely(context, intent);
        }
    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10837, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10837, new Class[0], Void.TYPE);
        } else {
            id = getParameter("id");
            photo_id = getParameter("photoid");
            refreshString = getParameter("refresh");
        }
    }
}
