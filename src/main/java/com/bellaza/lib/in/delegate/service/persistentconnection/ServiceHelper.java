/*
 * Static helpers that start, bind and unbind MsgService through explicit Intents carrying the same
 * action and package. A liveness check starts the service only when it is absent from the system's
 * running-service list. TimeChangeReceiver calls that check every minute, while clients call bind
 * and unbind around their own ServiceConnection.
 */
package com.bellaza.lib.in.delegate.service.persistentconnection;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ServiceHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void startIfNotAlive(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24357, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24357, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list; on API 26 and later the platform returns only
        // the caller's own services. A null list leaves isRunning false, so the service gets
        // started.
        List<ActivityManager.RunningServiceInfo> serviceInfos = manager.getRunningServices(Integer.MAX_VALUE);
        boolean isRunning = false;
        if (serviceInfos != null) {
            for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {
                // Matching is by fully qualified class name alone, and the first match ends the
                // search.
                if (MsgService.class.getName().equals(serviceInfo.service.getClassName())) {
                    isRunning = true;
                    break;
                }
            }
        }
        if (!isRunning) {
            startMsgService(context);
        }
    }

    public static void startMsgService(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24358, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24358, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, MsgService.class);
        intent.setAction("com.bellaza.infashion.msgservice");
        intent.setPackage("com.in66.inchat.delegate");
        // Starting a service that is already running creates no second instance; it only delivers
        // another onStartCommand.
        context.startService(intent);
    }

    public static boolean bindMsgService(Context context, ServiceConnection connection) {
        if (PatchProxy.isSupport(new Object[]{context, connection}, null, changeQuickRedirect, true, 24359, new Class[]{Context.class, ServiceConnection.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, connection}, null, changeQuickRedirect, true, 24359, new Class[]{Context.class, ServiceConnection.class}, Boolean.TYPE)).booleanValue();
        }
        Intent intent = new Intent(context, MsgService.class);
        intent.setAction("com.bellaza.infashion.msgservice");
        intent.setPackage("com.in66.inchat.delegate");
        // BIND_AUTO_CREATE creates the service if needed; false means the binding was not made,
        // and each successful bind must later be paired with unBindMsgService.
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }


    public static void unBindMsgService(Context context, ServiceConnection connection) {
        if (PatchProxy.isSupport(new Object[]{context, connection}, null, changeQuickRedirect, true, 24360, new Class[]{Context.class, ServiceConnection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, connection}, null, changeQuickRedirect, true, 24360, new Class[]{Context.class, ServiceConnection.class}, Void.TYPE);
        } else {
            // unbindService throws IllegalArgumentException for a connection that is not bound, so
            // this must run once per successful bind.
            context.unbindService(connection);
        }
    }
}
