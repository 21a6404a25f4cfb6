/*
 * Returns device identifiers from several sources: an OpenUDID from OpenUDID_manager, the
 * telephony device ID and subscriber ID, and the Wi-Fi MAC address. Each method stands alone and
 * gets its system service through the application context. Only getwtf catches exceptions and
 * turns them into null.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.OpenUDID.OpenUDID_manager;

public class UniqueGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getUniqueId(Context context) {
        // When PatchProxy.isSupport reports a redirect, the dispatched result is returned instead
        // of running the body; every method here opens with this guard.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12224, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12224, new Class[]{Context.class}, String.class);
        }

        // The context argument is not used, and the value comes from OpenUDID_manager alone.
        String OpenUDID = OpenUDID_manager.getOpenUDID();

        return OpenUDID;
    }

    public static String getDeviceId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12225, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12225, new Class[]{Context.class}, String.class);
        }
        // Exceptions from TelephonyManager, such as a SecurityException when the phone-state
        // permission is missing, reach the caller because nothing here catches them.
        TelephonyManager phoneMgr = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        return phoneMgr.getDeviceId();
    }

    public static String getIMSI(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12226, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12226, new Class[]{Context.class}, String.class);
        }
        TelephonyManager phoneMgr = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        // The subscriber ID can be null, for example when no SIM is present.
        return phoneMgr.getSubscriberId();
    }

    public static String getwtf(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12227, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12227, new Class[]{Context.class}, String.class);
        }
        try {
            ConnectivityManager connMgr = (ConnectivityManager)
                    context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            // With no active network this is null and the three calls are skipped.
            // The three results are discarded.
            NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                activeNetInfo.isAvailable();
                activeNetInfo.isConnected();
                activeNetInfo.isConnectedOrConnecting();
            }



            // A missing WifiManager or missing connection info yields null rather than an
            // exception.
            WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            WifiInfo wifiInfo = mWifiManager == null ? null : mWifiManager.getConnectionInfo();

            return wifiInfo == null ? null : wifiInfo.getMacAddress();
         } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
