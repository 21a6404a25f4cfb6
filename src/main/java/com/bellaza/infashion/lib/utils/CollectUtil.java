/*
 * Sends a request that adds or removes a story from a user's collection, choosing the endpoint by
 * the boolean flag.
 */
package com.bellaza.infashion.lib.utils;

import android.content.Context;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CollectUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CollectUtil() {
    }

    public static void collectStroy(Context context, String uid, String sid, boolean isCollect) {
        // When changeQuickRedirect holds a Robust patch for method id 12326, the call goes to that
        // patch and the body below is skipped; the boolean is passed to it as byte 1 or 0.
        if(PatchProxy.isSupport(new Object[]{context, uid, sid, Byte.valueOf(isCollect ? (byte) 1 : (byte) 0)}, (Object) null, changeQuickRedirect, true, 12326, new Class[]{Context.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, uid, sid, Byte.valueOf(isCollect ? (byte) 1 : (byte) 0)}, (Object) null, changeQuickRedirect, true, 12326, new Class[]{Context.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            HttpLauncher launcher;
            // true picks the add endpoint and false the delete endpoint; both use request type 1
            // against the same host.
            if(isCollect) {
                launcher = new HttpLauncher(context, 1, Constants.Link.HOST, "client/story/addcollection");
            } else {
                launcher = new HttpLauncher(context, 1, Constants.Link.HOST, "client/story/delcollection");
            }

            launcher.putParam("uid", uid, false);
            launcher.putParam("sid", sid, false);
            // No completion listener is set, so the caller never learns whether the request
            // succeeded or failed.
            launcher.excute();
        }
    }
}
