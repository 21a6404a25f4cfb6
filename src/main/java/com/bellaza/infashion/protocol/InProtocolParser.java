/*
 * Turns a protocol Uri into a routing path. For the host in HOST_TOVC, the path is the value of
 * its PARAM_TOVC query parameter. For any other host, it is the host joined with the Uri path.
 */
package com.bellaza.infashion.protocol;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 协议解析类
 */
public class InProtocolParser {
    private static final String HOST_TOVC = "in";
    private static final String PARAM_TOVC = "tovc";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String parsePath(Uri originUri) {

        if (PatchProxy.isSupport(new Object[]{originUri}, null, changeQuickRedirect, true, 16962, new Class[]{Uri.class},
                String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{originUri}, null, changeQuickRedirect, true, 16962,
                    new Class[]{Uri.class}, String.class);
        }

        String path = null;
        String host = originUri.getHost();
        if (host.equals(HOST_TOVC)) {
            try {
                // Gives null when the parameter is absent. If getQueryParameter throws, for
                // example on an opaque Uri, the error is printed and null is returned.
                path = originUri.getQueryParameter(PARAM_TOVC);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String pathInUri = originUri.getPath();
            // Example: host "user" with path "/123" gives "user/123", while an empty path gives
            // just "user".
            path = TextUtils.isEmpty(pathInUri) ? host : host + pathInUri;
        }
        return path;
    }
}
