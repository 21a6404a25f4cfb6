/*
 * Static logging helpers for the HTTP tag. The one-argument loge always forwards to loge(tag,
 * content) with TAG_HTTP, and the boolean overload forwards only when onlyLog is true. Each method
 * first asks PatchProxy whether a patch set in changeQuickRedirect should run in its place.
 */
package com.bellaza.infashion.lib;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EncryptLog {
    public static final String TAG_HTTP = "HTTP";

    public static final boolean SHOW_LOG = false;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void loge(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, null, changeQuickRedirect, true, 9274, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, null, changeQuickRedirect, true, 9274, new Class[]{String.class}, Void.TYPE);
        } else {
            loge(TAG_HTTP, content);
        }
    }

    public static void loge(String content, boolean onlyLog) {
        if (PatchProxy.isSupport(new Object[]{content, new Byte(onlyLog ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9275, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content, new Byte(onlyLog ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9275, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else if (onlyLog) {
            loge(TAG_HTTP, content);
        }
    }

    public static void loge(String tag, String content) {
    }
}
