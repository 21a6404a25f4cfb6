/*
 * Static holder for an Android Context shared by the statistics code; get returns null until init
 * is called, and each init call replaces the previous value.
 */
package com.bellaza.lib.in.statistics;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class StatisticsContextProvider {

    private static Context context;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(Context context1) {
        context = context1;
    }

    public static Context get() {
        return context;
    }
}
