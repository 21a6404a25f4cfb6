/*
 * Reports whether the wordart_gray flag is on, as read from the initial data cached in LoginPrefs.
 */
package com.bellaza.infashion.publish2.util;

import android.content.Context;

import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishGrayTestUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isWordGrayEnable(Context context) {
        // When changeQuickRedirect holds a redirect for this method, its result is returned and
        // the prefs lookup below is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 20889, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 20889, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }

        return LoginPrefs.getInstance(context).getInitialData().wordart_gray;
    }
}
