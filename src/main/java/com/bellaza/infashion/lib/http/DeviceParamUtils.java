/*
 * Gathers device and network descriptors (OS, OS version, IMEI, Android ID, Wi-Fi details, model,
 * brand, connection type, carrier, IMSI) as strings for request parameters. Most getters cache
 * their value in a static field, so later calls return the first result without reading the system
 * again. Every method except getOS first asks PatchProxy about changeQuickRedirect; when a patch
 * is reported, the call is handed to it and the body below is skipped. getCONN builds on
 * HttpUtils, and getCARRIE derives its label from getTelIMSI.
 */
package com.bellaza.infashion.lib.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** 获取设备相关的参数
 */

public class DeviceParamUtils {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * os and osv are rewritten on every call. imei is returned once it is non-null; aid, device,
	 * brand, conn and carrie are returned once they are non-empty.
	 */
	private static String os;
	private static String osv;
	public static String cell;
	private static String wma;
	private static String imei;
	private static String aid;
	private static String device;
	private static String brand;
	private static String conn;
	private static String carrie;
	/**
	 * An IMSI equal to this value is treated like an empty one in getCARRIE, which then yields an
	 * empty carrier.
	 */
	private static final String UN_VALID = "000000000000000";

    public static String getOS() {
        os = "android";
        return os;
    }

    public static String getOSV() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10367, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10367, new Class[0], String.class);
        }

        // Appending "" gives a String in every case; a null release would become the text "null".
        osv = Build.VERSION.RELEASE + "";
        return osv;
    }

    /**
     * A cached IMEI is returned first. Otherwise TelephonyManager is queried and only a non-null
     * id is cached, so a null result is returned but retried on the next call. Any Throwable, such
     * as a SecurityException without phone permission, returns an empty string that is not cached.
     */
    public static String getIMEI(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 10368, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 10368, new Class[]{Context.class}, String.class);
        }

        if (null != imei) {
            return imei;
        } else {
            String id = "";
            try {
                TelephonyManager tm = (TelephonyManager)ctx.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                id = tm.getDeviceId();
                if (id != null) {
                    imei = id;
                }
                return id;
            } catch (Throwable e) {
                return "";
            }
        }
    }

    /** 获取Android ID */
    public static String getAID(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 10369, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 10369, new Class[]{Context.class}, String.class);
        }
        // 如果已经有了aid的值，则直接返回它
        if (!TextUtils.isEmpty(aid)) {
            return aid;
        }

        // A failed Android ID read is swallowed, so aid stays null or empty, is returned as it is,
        // and is read again on the next call.
        try {
            aid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
        }

        return aid;
    }

    /**
     * Returns a three-element array: [0] the Wi-Fi BSSID or "" when there is none, [1] the SSID,
     * [2] WifiInfo's int IP address written in decimal, not dotted form. When ConnectivityManager
     * is unavailable, all three slots stay null.
     */
    public static String[] getMacAndIp(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 10370, new Class[]{Context.class}, String[].class)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 10370, new Class[]{Context.class}, String[].class);
        }
        String macAddress = null;
        String ip = null;
        String wifiName = null;
        String[] res = new String[3];
        try {
            ConnectivityManager connectivity = (ConnectivityManager)ctx.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                WifiManager wifiManager = (WifiManager)ctx.getApplicationContext().getSystemService(
                        Context.WIFI_SERVICE);
                WifiInfo wifiInfo = (null == wifiManager ? null : wifiManager.getConnectionInfo());
                if (null != wifiInfo) {
                    wifiName = wifiInfo.getSSID();
                    macAddress = wifiInfo.getBSSID();
                    ip = Integer.toString(wifiInfo.getIpAddress());
                }
                res[0] = macAddress;
                if (res[0] == null) {
                    res[0] = "";
                }
                // getSSID wraps names in double quotes, so "\"HomeNet\"" is stored as HomeNet.
                res[1] = wifiName.replace("\"", "");
                res[2] = ip;
            }
        } catch (Exception e) {
            e.printStackTrace();
            res[0] = "";
            res[1] = "";
            res[2] = "";

        }

        return res;
    }

    public static String getDEVICE() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10371, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10371, new Class[0], String.class);
        }
        // 如果已经有了device的值，则直接返回它
        if (!TextUtils.isEmpty(device)) {
            return device;
        }

        // The model is URL-encoded as UTF-8 before caching, so "Pixel 5" is stored and returned as
        // "Pixel+5".
        device = Build.MODEL;
        try {
            device = URLEncoder.encode(device, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return device;
    }

    public static String getBrand() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10372, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10372, new Class[0], String.class);
        }

        if (!TextUtils.isEmpty(brand)) {
            return brand;
        }

        // Encoded the same way as the model, for example a space becomes "+". The encoded form is
        // what gets cached.
        brand = Build.BRAND;

        try {
            brand = URLEncoder.encode(brand, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return brand;
    }

    /**
     * Non-Wi-Fi types get HttpUtils.getMoreInfo appended after a comma, for example type X with
     * extra info Y gives "X,Y", while Wi-Fi is only "WIFI". On an exception conn keeps its earlier
     * empty value. The first non-empty result stays cached, so later network changes are not
     * reflected.
     */
    public static String getCONN(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10373, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10373, new Class[]{Context.class}, String.class);
        }

        if (!TextUtils.isEmpty(conn)) {
            return conn;
        }

        try {
            String netType = HttpUtils.getCurrentNetType(context);
            if (!"WIFI".equals(netType)) {
                String moreInfo = HttpUtils.getMoreInfo(context);
                conn = netType + "," + moreInfo;
            } else {
                conn = netType;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return conn;
    }

    /**
     * Matches the IMSI prefix against the lists below: three prefixes give the first label, and
     * single prefixes or pairs give the others. A missing, empty, UN_VALID or unmatched IMSI gives
     * "". Because "" is not cached, such devices repeat the lookup on every call.
     */
    public static String getCARRIE(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10374, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10374, new Class[]{Context.class}, String.class);
        }

        if (!TextUtils.isEmpty(carrie)) {
            return carrie;
        }

        String imsi = getTelIMSI(context);
        if (!TextUtils.isEmpty(imsi) && !UN_VALID.equals(imsi)) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                carrie = "移动";
            } else if (imsi.startsWith("46001")) {
                carrie = "联通";
            } else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
                carrie = "电信";
            } else if (imsi.startsWith("46020")) {
                carrie = "铁通";

            } else {
                carrie = "";
            }
        } else {
            carrie = "";
        }
        return carrie;
    }

    public static String getTelIMSI(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10375, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10375, new Class[]{Context.class}, String.class);
        }

        // Only a SecurityException is caught here and turned into null. Any other failure reaches
        // the caller; getCARRIE does not catch it.
        TelephonyManager mTelephonyMgr = (TelephonyManager)context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return mTelephonyMgr.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
