/*
 * Stand-in for the OpenUDID library (org.OpenUDID), which no registry serves.
 * Gives the app one device id that stays the same across launches: the first call takes the
 * device's ANDROID_ID (or, when there is none, a random 64-bit value), keeps it in the app's
 * preferences and returns it from then on. Without a running application it returns null.
 */
package org.OpenUDID;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.SecureRandom;

public class OpenUDID_manager {
    private static final String PREFS = "openudid_prefs";
    private static final String KEY = "openudid";
    private static String sOpenUDID;

    public static synchronized String getOpenUDID() {
        if (sOpenUDID != null) {
            return sOpenUDID;
        }
        Context context = currentApplication();
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }
            if (TextUtils.isEmpty(id)) {
                id = Long.toHexString(new SecureRandom().nextLong());
            }
            prefs.edit().putString(KEY, id).apply();
        }
        sOpenUDID = id;
        return id;
    }

    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app instanceof Application ? (Application) app : null;
        } catch (Throwable t) {
            return null;
        }
    }
}
