/*
 * On each delivery, asks ServiceHelper to start MsgService if it is not in the running-service
 * list; MsgService registers this receiver for ACTION_TIME_TICK, so the check repeats every minute
 * while it stays registered.
 */
package com.bellaza.lib.in.delegate.service.persistentconnection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimeChangeReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 24361, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 24361, new Class[]{Context.class, Intent.class}, Void.TYPE);
        } else {
            ServiceHelper.startIfNotAlive(context);
        }
    }
}
