/*
 * Stand-in for Tencent's HTTP DNS resolver (com.tencent.msdk.dns), which no registry serves.
 * Names are resolved with the system resolver (java.net.InetAddress). The answer has the SDK's
 * shape: IPv4 addresses joined by ',', then ';', then IPv6 addresses joined by ','. A name that
 * has no IPv4 address, or cannot be resolved, gives "".
 */
package com.tencent.msdk.dns;

import android.content.Context;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;

public class MSDKDnsResolver {
    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public String getAddrByName(String domain) {
        if (domain == null || domain.length() == 0) {
            return "";
        }
        StringBuilder v4 = new StringBuilder();
        StringBuilder v6 = new StringBuilder();
        try {
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                if (address instanceof Inet4Address) {
                    if (v4.length() > 0) v4.append(',');
                    v4.append(address.getHostAddress());
                } else if (address instanceof Inet6Address) {
                    if (v6.length() > 0) v6.append(',');
                    v6.append(address.getHostAddress());
                }
            }
        } catch (Exception e) {
            return "";
        }
        if (v4.length() == 0) {
            return "";
        }
        return v4 + ";" + v6;
    }
}
