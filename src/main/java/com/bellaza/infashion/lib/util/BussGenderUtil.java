/*
 * Answers gender questions for business code from the login data that LoginPrefs keeps.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;

import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 业务中使用
 */
public class BussGenderUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final boolean isRealMale(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11964, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11964, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        if (context == null) {
            return false;
        }
        // The literal is the receiver of equals, so a null gender yields false instead of
        // throwing.
        if (!"\u7537".equals(LoginPrefs.getInstance(context).getLoginData().gender)) {
            return false;
        }
        return true;
    }

    public final static boolean isMale(Context context){
        return false;
    }
}
