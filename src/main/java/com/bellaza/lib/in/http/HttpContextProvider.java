package com.bellaza.lib.in.http;

import android.content.Context;

/**
 * Holds the application context for the http module; set by Http.init.
 */
public class HttpContextProvider {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
