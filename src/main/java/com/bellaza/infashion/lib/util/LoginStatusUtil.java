/*
 * Reports a user as logged in only when the stored login data carries a non-empty _token.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginStatusUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean isLogin(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12130, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12130, new Class[]{Context.class}, Boolean.TYPE));
        } else {
            // A null context returns false before LoginPrefs is touched; a null or empty _token
            // also means logged out.
            if (context==null||TextUtils.isEmpty(LoginPrefs.getInstance(context).getLoginData()._token)) {
                return false;
            } else {
                return true;
            }
        }
    }
}
