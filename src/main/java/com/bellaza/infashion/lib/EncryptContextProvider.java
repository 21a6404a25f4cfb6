package com.bellaza.infashion.lib;

import android.content.Context;

/**
 * Holds the application context that the encryption and id code reads; set once by
 * com.bellaza.lib.core.Encrypt.init.
 */
public class EncryptContextProvider {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context;
    }
}
