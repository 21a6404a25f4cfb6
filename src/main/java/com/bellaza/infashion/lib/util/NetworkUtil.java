/*
 * Reports the device's current connectivity in several forms, all read from the platform
 * ConnectivityManager and TelephonyManager. getCurrentNetType gives a text label, getNetWorkType
 * gives one of the NETWORN_ codes, and the boolean checks answer narrower questions: whether any
 * interface is available, whether the active mobile link is roaming, and whether the mobile or
 * Wi-Fi entry is up. getNetWorkType relies on the private isFastMobileNetwork to choose between
 * its 2G and 3G codes. The only shared state is changeQuickRedirect; every method may hand its
 * call to PatchProxy before running its own body.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NetworkUtil {
    /**
     * These five codes are what getNetWorkType returns; getCurrentNetType returns text labels
     * instead and does not use them.
     */
    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;
    public static final int NETWORN_2G = 2;
    public static final int NETWORN_3G = 3;
    public static final int NETWORN_WAP = 4;
    /**
     * Every method opens with the same guard. When PatchProxy.isSupport accepts this field for
     * that method's arguments, parameter classes and return class, the method returns whatever
     * PatchProxy.accessDispatch returns, cast back to its return type, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getCurrentNetType(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12132, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12132, new Class[]{Context.class}, String.class);
        }
        // "unknow" is returned only for a null context; every other path either returns early or
        // overwrites it.
        String info = "unknow";
        if (context == null) {
            return info;
        } else {
            ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // The Wi-Fi entry is read apart from the active network, so the label is "WIFI" only
            // when an active network is connected and the Wi-Fi entry itself is CONNECTED.
            NetworkInfo wifiNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo info2 = connMgr.getActiveNetworkInfo();
            // With no active network, or one that is not connected, the result is "none" whatever
            // the Wi-Fi entry says.
            boolean hasNet = (info2 != null && info2.isConnected());
            if (hasNet) {
                boolean iswifiConnect = (wifiNetworkInfo != null && wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED);
                if (iswifiConnect) {
                    return "WIFI";
                } else {
                    // Any active connection other than a connected Wi-Fi ends up here, so the
                    // label reports the radio's current data type whatever link carries the active
                    // connection.
                    TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(
                            Context.TELEPHONY_SERVICE);
                    // Each listed constant maps to its own name; for example NETWORK_TYPE_LTE
                    // gives "LTE". NETWORK_TYPE_UNKNOWN and any type not listed here both give
                    // "UNKNOWN".
                    switch (telephonyManager.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            info = "CDMA";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            info = "EDGE";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            info = "EVDO_0";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            info = "EVDO_A";
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            info = "GPRS";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            info = "HSDPA";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            info = "HSPA";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            info = "HSUPA";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            info = "UMTS";
                            break;
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            info = "1xRTT";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            info = "EHRPD";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            info = "EVDO_B";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            info = "HSPAP";
                            break;
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            info = "IDEN";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            info = "LTE";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            info = "UNKNOWN";
                            break;
                        default:
                            info = "UNKNOWN";
                            break;
                    }
                }
            } else {
                info = "none";
            }

            return info;
        }

    }

    /**
     * Unlike getCurrentNetType, this needs a non-null context. Worked case: active type name
     * "mobile" (compared ignoring case), no default proxy host, telephony type HSDPA, so
     * isFastMobileNetwork is true and the result is NETWORN_3G (3).
     */
    public static int getNetWorkType(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12133, new Class[]{Context.class}, int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12133, new Class[]{Context.class}, int.class)).intValue();
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            String typeName = activeNetInfo.getTypeName();
            // Any type name other than WIFI or MOBILE gives NETWORN_NONE even though a connection
            // is up.
            if (typeName.equalsIgnoreCase("WIFI")) {
                return NETWORN_WIFI;
            } else if (typeName.equalsIgnoreCase("MOBILE")) {
                // The proxy check comes before the speed check. A non-empty default proxy host
                // yields NETWORN_WAP (4) whatever the radio type; otherwise speed picks NETWORN_3G
                // or NETWORN_2G.
                return TextUtils.isEmpty(Proxy.getDefaultHost()) ? (isFastMobileNetwork(context) ? NETWORN_3G : NETWORN_2G) : NETWORN_WAP;
            } else {
                return NETWORN_NONE;
            }

        } else {
            return NETWORN_NONE;
        }

    }

    /**
     * Returns true for EVDO_0, EVDO_A, EVDO_B, HSDPA, HSPA, HSUPA, HSPAP, UMTS, EHRPD and LTE. It
     * returns false for 1xRTT, CDMA, EDGE, GPRS, IDEN, UNKNOWN and any unlisted type, which
     * getNetWorkType turns into NETWORN_2G.
     */
    private static boolean isFastMobileNetwork(Context mContext) {
        if (PatchProxy.isSupport(new Object[]{mContext}, null, changeQuickRedirect, true, 12134, new Class[]{Context.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mContext}, null, changeQuickRedirect, true, 12134, new Class[]{Context.class}, boolean.class)).booleanValue();
        }
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            default:
                return false;
        }
    }

    /**
     * Returns true as soon as any interface from getAllNetworkInfo reports isAvailable, which does
     * not mean a connection is up; getNetWorkType or getCurrentNetType answer that.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12135, new Class[]{Context.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12135, new Class[]{Context.class}, boolean.class)).booleanValue();
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager, a null array or an empty array all fall through to false.
        if (cm != null) {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].isAvailable()) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Returns true only when the active network is of mobile type and telephony reports roaming;
     * with Wi-Fi active it returns false even while the phone roams.
     */
    public static boolean isNetworkRoaming(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12136, new Class[]{Context.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12136, new Class[]{Context.class}, boolean.class)).booleanValue();
        }
        boolean isRoaming = false;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null && tm.isNetworkRoaming()) {
                    isRoaming = true;
                }
            }
        }
        return isRoaming;
    }

    /**
     * Reads the mobile entry directly rather than the active network, so it can be true while
     * Wi-Fi carries traffic. A connection that is still connecting also counts.
     */
    public static boolean isMobileDataEnable(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12137, new Class[]{Context.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12137, new Class[]{Context.class}, boolean.class)).booleanValue();
        }
        boolean isMobileDataEnable = false;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null) {
                isMobileDataEnable = networkInfo.isConnectedOrConnecting();
            }
        }
        return isMobileDataEnable;
    }

    /**
     * Works the same way for the Wi-Fi entry. A null manager or a missing entry gives false.
     */
    public static boolean isWifiDataEnable(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12138, new Class[]{Context.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12138, new Class[]{Context.class}, boolean.class)).booleanValue();
        }
        boolean isWifiDataEnable = false;

        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
        isWifiDataEnable = networkInfo != null && networkInfo.isConnectedOrConnecting();

        return isWifiDataEnable;
    }
}
