/*
 * Turns connectivity broadcasts into one of three integer states and passes them to registered
 * observers. NetworkStatusBroadCast reads the Wi-Fi and mobile NetworkInfo on each broadcast. Only
 * once getInstance has created the shared helper does it call notifyMessage, which calls update on
 * each observer in registration order. Observers are added with register and removed with
 * unregister, and both reject mismatched calls with IllegalStateException. Each method first asks
 * Robust's PatchProxy whether a redirect is installed and, if so, forwards the call and skips its
 * own body.
 */
package com.bellaza.infashion.lib.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class NetworkStatusHelper {

    /**
     * Robust redirect slot that PatchProxy consults at the top of each method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private NetworkStatusHelper() {

    }

    private static NetworkStatusHelper mInstance;

    public
    static NetworkStatusHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9591, new Class[0], NetworkStatusHelper.class)) {
            return (NetworkStatusHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9591, new Class[0], NetworkStatusHelper.class);
        }
        // Created on first call; until then the receiver below drops every broadcast, because it
        // checks this field directly.
        if (null == mInstance) {
            mInstance = new NetworkStatusHelper();
        }
        return mInstance;
    }

    /**
     * Observers in registration order; notifyMessage walks this list, and register keeps it free
     * of duplicates as judged by equals.
     */
    private List<NetworkObserver> mList = new ArrayList<>();

    public void register(NetworkObserver observer) {
        if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, 9592, new Class[]{NetworkObserver.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, 9592, new Class[]{NetworkObserver.class}, Void.TYPE);
            return;
        }
        // Duplicate registration is an error rather than a no-op, so each observer gets one update
        // per notification.
        if (mList.contains(observer)) {
            throw new IllegalStateException("can not register over once");
        }
        mList.add(observer);
    }

    public void unregister(NetworkObserver observer) {
        if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, 9593, new Class[]{NetworkObserver.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, 9593, new Class[]{NetworkObserver.class}, Void.TYPE);
            return;
        }
        // Removing an observer that was never added, or removing it twice, throws instead of being
        // ignored.
        if (!mList.contains(observer)) {
            throw new IllegalStateException("can not unregister not exist register");
        }
        mList.remove(observer);
    }

    public void notifyMessage(int state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 9594, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 9594, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Delivers synchronously on the caller's thread, which for the receiver is the thread
        // running onReceive.
        for (NetworkObserver o : mList) {
            o.update(state);
        }
    }

    /**
     * State codes passed to update; the receiver picks exactly one of them per broadcast.
     */
    public static final int STATE_DISCONNECTED = 1;
    public static final int STATE_WIFI_CONNECTED = 2;
    public static final int STATE_MOBILE_CONNECTED = 3;

    public static class NetworkStatusBroadCast extends BroadcastReceiver {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 9595, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 9595, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            if (null != NetworkStatusHelper.mInstance) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // devices without a given radio (e.g. Wi-Fi-only tablets) return no NetworkInfo for it
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // A missing NetworkInfo becomes a null state, which never equals CONNECTED, so
                // that radio counts as down.
                NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
                NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
                if (NetworkInfo.State.CONNECTED != wifi && NetworkInfo.State.CONNECTED != mobile) {
                    NetworkStatusHelper.mInstance.notifyMessage(STATE_DISCONNECTED);
                } else if (NetworkInfo.State.CONNECTED == wifi) {
                    NetworkStatusHelper.mInstance.notifyMessage(STATE_WIFI_CONNECTED);
                } else if (NetworkInfo.State.CONNECTED == mobile) {
                    NetworkStatusHelper.mInstance.notifyMessage(STATE_MOBILE_CONNECTED);
                }
            }
        }
    }
}
