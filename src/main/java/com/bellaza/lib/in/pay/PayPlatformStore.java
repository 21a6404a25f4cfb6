/*
 * Keeps the user's chosen payment platform as an int in a private preferences file. Callers get
 * the preferences from getSharedPreferences, then read the value with getDefaultPlatform or write
 * it with saveDefaultPlatform, both under the key "key_platform". Each method first asks
 * PatchProxy whether a Robust hot patch replaces it, and if so returns the patched result instead
 * of running its own body.
 */
package com.bellaza.lib.in.pay;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayPlatformStore {
    /**
     * Passed to PatchProxy in every method so it can look up a patched replacement for that
     * method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static SharedPreferences getSharedPreferences(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24854, new Class[]{Context.class}, SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24854, new Class[]{Context.class}, SharedPreferences.class);
        }
        // Uses the application context, so the returned preferences do not hold on to a passed-in
        // Activity.
        return context.getApplicationContext().getSharedPreferences("pay_platform_store", Context.MODE_PRIVATE);
    }

    public static int getDefaultPlatform(SharedPreferences pref) {
        if (PatchProxy.isSupport(new Object[]{pref}, null, changeQuickRedirect, true, 24855, new Class[]{SharedPreferences.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{pref}, null, changeQuickRedirect, true, 24855, new Class[]{SharedPreferences.class}, Integer.TYPE)).intValue();
        }
        // A null pref and a missing key both give 1, which equals PayPlatform.PAY_PLATFORM_WECHAT.
        return (pref == null ? 1 : pref.getInt("key_platform", 1));
    }

    public static void saveDefaultPlatform(SharedPreferences pref, int platform) {
        if (PatchProxy.isSupport(new Object[]{pref, Integer.valueOf(platform)}, null, changeQuickRedirect, true, 24856, new Class[]{SharedPreferences.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pref, Integer.valueOf(platform)}, null, changeQuickRedirect, true, 24856, new Class[]{SharedPreferences.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = pref.edit();
        if (editor != null) {
            editor.putInt("key_platform", platform);
            // commit writes synchronously and blocks the calling thread until the value is saved.
            editor.commit();
        }
    }
}
