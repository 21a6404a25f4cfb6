/*
 * Static wrappers over HttpClient cookie handling, each guarded by a PatchProxy check on
 * changeQuickRedirect. initCookies checks that it got an Application context before it initializes
 * cookies. clearCookies and getAuthCookieStringFromCookies delegate straight to HttpClient. All
 * three pass the same literal 2 to HttpClient, so the values should be changed together.
 */
package com.bellaza.infashion.lib.http;

import android.app.Application;
import android.content.Context;

import com.bellaza.lib.in.http.HttpClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/** HTTP部分初始化方法
 */

public class HttpInitializer {

	public static ChangeQuickRedirect changeQuickRedirect;
	public static boolean sDebug;

    public static void initCookies(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10403, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10403, new Class[]{Context.class}, void.class);
            return;
        }

        // Only an Application instance passes this check. An Activity or any other Context throws
        // IllegalArgumentException, so callers must pass the Application itself.
        if (!(context instanceof Application)) {
            throw new IllegalArgumentException("Must be a application context");
        }

        HttpClient.initCookies(context, 2);
    }

    public static void clearCookies() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10404, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10404, new Class[0], void.class);
        } else {
            HttpClient.clearCookies(2);
        }
    }

    public static String getAuthCookieStringFromCookies() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10405, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10405, new Class[0], String.class);
        }

        return HttpClient.getAuthCookieStringFromCookies(2);
    }

	private static final String TAG = HttpInitializer.class.getSimpleName();
}
