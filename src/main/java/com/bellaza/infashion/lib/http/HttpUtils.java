/*
 * Static helpers that read device network state through Android system services: whether a network
 * is connected, a name for the current connection type, the operator code, the Wi-Fi BSSID and
 * SSID, and a MAC address. Each helper except getMacAddress0 first widens the given context to the
 * application context through ensureContext. getMACAddress tries several sources in turn and ends
 * with a fixed address, using loadFileAsString and loadReaderAsString to read the sysfs file that
 * serves as its last source.
 */
package com.bellaza.infashion.lib.http;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;

/**
 * !&emsp;Http相关的辅助类
 */
public class HttpUtils {
	public static final int NETWORKTYPE_INVALID = 0;
	public static final int NETWORKTYPE_WAP = 1;
	public static final int NETWORKTYPE_2G = 2;
	public static final int NETWORKTYPE_3G = 3;
	public static final int NETWORKTYPE_WIFI = 4;
	public static final String NETWORKTYPE_WIFI_STRING = "WIFI";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returns the application context for any non-Application context, so services are looked up
     * on a context that outlives an activity; an Application is returned as is.
     */
    private static Context ensureContext(Context context) {
    	if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10413, new Class[]{Context.class}, Context.class)) {
    		return (Context) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10413, new Class[]{Context.class}, Context.class);
    	} else if (!(context instanceof Application)) {
    		return context.getApplicationContext();
    	} else {
    		return context;
    	}
    }

    /**
     * True only when an active network exists and reports connected; no active network or an
     * exception from the service lookup gives false.
     */
    public static boolean isNetworkConnected(Context context) {
    	if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10414, new Class[]{Context.class}, Boolean.TYPE)) {
    		return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10414, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
    	} else {
    		Context appContext = ensureContext(context);
    		
    		if (appContext != null) {
    			try {
    				ConnectivityManager connMgr = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    				NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
    				if (activeNetInfo != null) {
    					return activeNetInfo.isConnected();
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}

    		return false;
    	}
    }

    /**
     * Returns "none" when there is no connected active network, "WIFI" when the Wi-Fi network is
     * connected, and otherwise a name for TelephonyManager's network type.
     */
    public static String getCurrentNetType(Context context) {
    	if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10415, new Class[]{Context.class}, String.class)) {
    		return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10415, new Class[]{Context.class}, String.class);
    	} else {
    		Context appContext = ensureContext(context);
    		
    		String netType = "";
    		ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService("connectivity");
    		NetworkInfo wifiNet = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    		NetworkInfo mobNet = cm.getActiveNetworkInfo();
    		if (mobNet != null && mobNet.isConnected()) {
    			// Wi-Fi wins whenever it is connected, whichever network is reported as active.
    			if (wifiNet != null && wifiNet.getState() == android.net.NetworkInfo.State.CONNECTED) {
    				netType = "WIFI";
    			} else {
    				
    				int networkType = ((TelephonyManager) appContext.getSystemService("phone")).getNetworkType();
    				// The cases follow TelephonyManager's NETWORK_TYPE constants, e.g. 13 gives
    				// LTE and 8 gives HSDPA; 0 and any value above 15 give UNKNOWN.
    				switch (networkType) {
    				case 0:
    					netType = "UNKNOWN";
    					break;
    				case 1:
    					netType = "GPRS";
    					break;
    				case 2:
    					netType = "EDGE";
    					break;
    				case 3:
    					netType = "UMTS";
    					break;
    				case 4:
    					netType = "CDMA";
    					break;
    				case 5:
    					netType = "EVDO_0";
    					break;
    				case 6:
    					netType = "EVDO_A";
    					break;
    				case 7:
    					netType = "1xRTT";
    					break;
    				case 8:
    					netType = "HSDPA";
    					break;
    				case 9:
    					netType = "HSUPA";
    					break;
    				case 10:
    					netType = "HSPA";
    					break;
    				case 11:
    					netType = "IDEN";
    					break;
    				case 12:
    					netType = "EVDO_B";
    					break;
    				case 13:
    					netType = "LTE";
    					break;
    				case 14:
    					netType = "EHRPD";
    					break;
    				case 15:
    					netType = "HSPAP";
    					break;
    				default:
    					netType = "UNKNOWN";
    				}
    			}
    		} else {
    			netType = "none";
    		}
    		
    		return netType;
    	}
    }

    /**
     * Splits the network operator code after its first three characters, e.g. 12345 gives 123,45;
     * an empty or null code gives an empty string.
     */
    public static String getMoreInfo(Context context) {
    	if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10416, new Class[]{Context.class}, String.class)) {
    		return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10416, new Class[]{Context.class}, String.class);
    	} else {
    		Context appContext = ensureContext(context);
    		
    		String info = "";
    		
    		TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
    		String imsi = tm.getNetworkOperator();
    		if (!TextUtils.isEmpty(imsi)) {
    			info = imsi.substring(0, 3) + "," + imsi.substring(3);
    		}
    		
    		return info;
    	}
    }

    /**
     * Returns a two-element array of the connected Wi-Fi BSSID and SSID, with a null BSSID turned
     * into an empty string and the SSID's double quotes removed, so an SSID reported as "Home"
     * becomes Home.
     */
    public static String[] getwtf(Context context) {
    	if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10417, new Class[]{Context.class}, String[].class)) {
    		return (String[]) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10417, new Class[]{Context.class}, String[].class);
    	} else {
    		Context appContext = ensureContext(context);
    		
    		String[] wtf = new String[2];
    		
    		try {
    			// If the connectivity service is missing, the array is returned with both entries
    			// null.
    			if ((ConnectivityManager) appContext.getSystemService("connectivity") != null) {
    				WifiManager wifiManager = (WifiManager) appContext.getSystemService("wifi");
    				WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
    				String ssid = null;
    				String bssid = null;
    				if (wifiInfo != null) {
    					wifiInfo.getMacAddress();
    					ssid = wifiInfo.getSSID();
    					bssid = wifiInfo.getBSSID();
    				}
    				
    				wtf[0] = bssid;
    				if (bssid == null) {
    					wtf[0] = "";
    				}
    				
    				wtf[1] = ssid.replace("\"", "");
    			}
    		} catch (Exception e) {
    			// Any failure in the lookup leaves both entries empty rather than partly filled.
    			e.printStackTrace();
    			wtf[0] = "";
    			wtf[1] = "";
    		}
    		
    		return wtf;
    	}
    }

    /**
     * Tries sources in order: below API 23 the WifiManager address, then the first line of
     * /sys/class/net/wlan0/address read through a shell cat, then the first 17 characters of
     * /sys/class/net/eth0/address in upper case, and finally a fixed address.
     */
    public static String getMACAddress(Context context) {
    	if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10418, new Class[]{Context.class}, String.class)) {
    		return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10418, new Class[]{Context.class}, String.class);
    	} else {
    		// Only used before API 23; an empty or null result falls through to the file sources.
    		if (Build.VERSION.SDK_INT < 23) {
    			String wifiMacAddress = getMacAddress0(context);
    			if (!TextUtils.isEmpty(wifiMacAddress)) {
    				return wifiMacAddress;
    			}
    		}
    		
    		String line = "";
    		String macAddress0 = "";
    		Process process = null;
    		
    		try {
    			process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
    			InputStreamReader ir = new InputStreamReader(process.getInputStream());
    			LineNumberReader input = new LineNumberReader(ir);
    			
    			// The loop runs at most once: it reads one line, keeps it trimmed and breaks, so
    			// only the first line of the command output counts.
    			while (true) {
    				if (line == null) {
    					break;
    				}
    				
    				line = input.readLine();
    				if (line == null) {
    					break;
    				}
    				
    				macAddress0 = line.trim();
    				break;
    			}
    			input.close();
    		} catch (Exception e) {
    			LogUtil.e("----->NetInfoManager", "getMacAddress:" + e.toString());
    		} finally {
    			// The shell process is destroyed in every case, including when reading fails.
    			if (process != null) {
    				process.destroy();
    			}
    		}
    		
    		if (TextUtils.isEmpty(macAddress0)) {
    			
    			try {
    				// 17 characters is the length of a colon-separated address such as
    				// AA:BB:CC:DD:EE:FF, which drops any trailing newline; a shorter file throws,
    				// and the catch leads to the fixed address.
    				macAddress0 = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
    				if (!TextUtils.isEmpty(macAddress0)) {
    					return macAddress0;
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    				LogUtil.e("----->NetInfoManager", "getMacAddress:" + e.toString());
    			}
    			
    			macAddress0 = "02:00:00:00:00:00";
    		}
    		
    		return macAddress0;
    	}
    }

    /**
     * Reads the whole file into a String through loadReaderAsString and closes the reader
     * afterwards; exceptions go to the caller.
     */
    private static String loadFileAsString(String fileName) throws Exception {
    	if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, 10419, new Class[]{String.class}, String.class)) {
    		return (String) PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, 10419, new Class[]{String.class}, String.class);
    	} else {
    		FileReader reader = new FileReader(fileName);
    		String text = loadReaderAsString(reader);
    		reader.close();
    		return text;
    	}
    }

    private static String loadReaderAsString(Reader reader) throws Exception {
    	if (PatchProxy.isSupport(new Object[]{reader}, null, changeQuickRedirect, true, 10420, new Class[]{Reader.class}, String.class)) {
    		return (String) PatchProxy.accessDispatch(new Object[]{reader}, null, changeQuickRedirect, true, 10420, new Class[]{Reader.class}, String.class);
    	} else {
    		StringBuilder builder = new StringBuilder();
    		char[] buffer = new char[4096];
    		
    		// Reads 4096-character chunks and appends only the count actually read, until read
    		// returns -1 at end of stream; an empty file gives an empty string.
    		for (int readLength = reader.read(buffer); readLength >= 0; readLength = reader.read(buffer)) {
    			builder.append(buffer, 0, readLength);
    		}
    		
    		return builder.toString();
    	}
    }

    @SuppressLint({"NewApi"})
    private static String getMacAddress0(Context context) {
    	if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10421, new Class[]{Context.class}, String.class)) {
    		return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10421, new Class[]{Context.class}, String.class);
    	} else {
    		String macAddress0 = "";
    		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    		
    		try {
    			macAddress0 = wifiMgr.getConnectionInfo().getMacAddress();
    		} catch (Exception e) {
    			LogUtil.e("----->NetInfoManager", "getMacAddress0:" + e.toString());
    		}
    		
    		return macAddress0;
    	}
    }
}
