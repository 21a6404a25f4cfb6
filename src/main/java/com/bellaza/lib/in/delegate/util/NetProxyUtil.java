/*
 * Reports whether the device has a default network proxy configured, using the host and port from
 * android.net.Proxy.
 */
package com.bellaza.lib.in.delegate.util;

import android.net.Proxy;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetProxyUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    //check network proxy
    public static boolean isUsingProxy() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24480, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24480, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String hostName = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();
        // A proxy counts only when the host is non-empty and the port is not negative. With no
        // proxy set the port is -1, so the result is false.
        if (!TextUtils.isEmpty(hostName) && port >= 0) {
            return true;
        } else {
            return false;
        }
    }
}
