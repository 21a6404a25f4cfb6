/*
 * Keeps a map from registered URL strings to copies whose host is replaced by a resolved IP,
 * filled in on a background thread. Keys must be added with addInHost before initialize, which
 * sets up MSDKDnsResolver and starts the first fetchIP only when keys exist. Later fetchIP calls
 * refresh the values. getIP returns an empty string until a key resolves, and null for keys never
 * registered.
 */
package com.bellaza.infashion.lib.dns;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.msdk.dns.MSDKDnsResolver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DNSHelper {
    public static final String TAG = "DNSHelper";
    private static DNSHelper sInstance;
    private Map<String, String> mHosts = new HashMap<String, String>();
    private volatile boolean mIsRunning;

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * racing callers from each creating one.
     */
    public static DNSHelper getInstance() {
        if (sInstance == null) {
            synchronized (DNSHelper.class) {
                if (sInstance == null) sInstance = new DNSHelper();
            }
        }
        return sInstance;
    }

    public void initialize(Context context) {
        if (!mHosts.isEmpty()) {
            MSDKDnsResolver.getInstance().init(context);
            fetchIP();
        }
    }

    public String getIP(String host) {
        return mHosts.get(host);
    }

    public void addInHost(List<String> hosts) {
        for (String host : hosts) {
            // An empty string marks a key as registered but unresolved, and re-adding an existing
            // key resets its value to that.
            mHosts.put(host, "");
        }
    }

    public void fetchIP() {
        if (!mHosts.isEmpty()) {
            new Thread("fetch_ip") {
                @Override
                public void run() {
                    synchronized (DNSHelper.this) {
                        // When a pass is already in progress, this call returns at once, so
                        // overlapping calls do not resolve the same keys twice.
                        if (mIsRunning) return;
                        mIsRunning = true;
                    }
                    Set<String> keySet = mHosts.keySet();
                    Iterator<String> iterator = keySet.iterator();
                    while (iterator.hasNext()) {
                        String host = iterator.next();
                        try {
                            Uri uri = Uri.parse(host);
                            String ip = MSDKDnsResolver.getInstance().getAddrByName(uri.getHost());
                            if (!TextUtils.isEmpty(ip)) {
                                Log.i(TAG, "host:" + uri.getHost() + " whole ip:" + ip);
                                if (ip.contains(";")) {
                                    // Keeps only the first address: for a result of the form a,b;c
                                    // the text before ';' gives a,b, and the text before ',' then
                                    // gives a.
                                    ip = ip.substring(0, ip.indexOf(";"));
                                    if (ip.contains(",")) ip = ip.substring(0, ip.indexOf(","));
                                    Log.i(TAG, "host:" + uri.getHost() + " first ip:" + ip);
                                }
                                // Replaces the first match of the host name in the key with the
                                // chosen IP, keeping the scheme and path of the key.
                                mHosts.put(host, host.replaceFirst(uri.getHost(), ip));
                            } else {
                                Log.i(TAG, "host:" + uri.getHost() + " ip is null:" + ip);
                            }
                        } catch (Exception e) {
                            // A failure for one key is logged and the loop moves on to the next
                            // key.
                            Log.i(TAG, String.valueOf(e.getMessage()));
                        }
                    }
                    mIsRunning = false;
                }
            }.start();
        }
    }
}
