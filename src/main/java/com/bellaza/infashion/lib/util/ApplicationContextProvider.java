/*
 * Holds a single process-wide Context; get returns whatever init last stored, or null before init.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class ApplicationContextProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static Context sContext;
    public static synchronized void init(Context context) {
        sContext = context;
    }

    public static Context get() {
        return sContext;
    }

}
