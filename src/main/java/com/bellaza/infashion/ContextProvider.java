/*
 * Static holder for the Application Context, filled in from Application.attachBaseContext; get()
 * returns null until init has run.
 */
package com.bellaza.infashion;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class ContextProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Context sContext;

    public synchronized static void init(Context context){
        sContext = context;
    }

    public static Context get(){
        return sContext;
    }
}
