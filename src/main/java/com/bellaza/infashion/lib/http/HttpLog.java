/*
 * Static helpers for HTTP-related log messages; both single-message overloads funnel into
 * loge(String, String) with TAG_HTTP as the tag.
 */
package com.bellaza.infashion.lib.http;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HttpLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean SHOW_LOG = false;
    public static final String TAG_HTTP = "HTTP";

    public static void loge(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, 10411, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, 10411, new Class[]{String.class}, Void.TYPE);
        } else {
            loge(TAG_HTTP, msg);
        }
    }

    /**
     * Lets a caller gate a message per call: show false returns without forwarding, show true
     * forwards like loge(String).
     */
    public static void loge(String msg, boolean show) {
        // The boolean is boxed as a Byte of 1 or 0 for the dispatch arguments, while the declared
        // parameter type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{msg, new Byte(show ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 10412, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg, new Byte(show ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 10412, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else if (show) {
            loge(TAG_HTTP, msg);
        }
    }

    public static void loge(String TAG, String msg) {
    }
}
