/*
 * Gates calls into Small behind the static sIsSmallEnable flag: each method forwards only while
 * the flag is true. When it is false, setup and intent calls do nothing and queries return fixed
 * defaults.
 */
package net.jaltador.small;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public class Smaller {
    /**
     * Read on every call, so it should be set before preSetUp; while false, the setup calls are
     * skipped.
     */
    public static boolean sIsSmallEnable = false;

    public final static String UPDATE_BUNDLE_JSON = "update_bundle";

    public static String tmpClassName;

    public static void preSetUp(Application app){
        if(sIsSmallEnable){
            Small.preSetUp(app);
        }
    }

    public static void setUp(Small.OnCompleteListener listener){
        if(sIsSmallEnable){
            Small.setUp(listener);
        }
    }

    public static void setLoadFromAssets(boolean fromAssets){
        if(sIsSmallEnable){
            Small.setLoadFromAssets(fromAssets);
        }
    }

    public static void wrapIntent(Intent intent){
        if(sIsSmallEnable){
            Small.wrapIntent(intent);
        }
    }

    public static boolean isUpgrading(){
        return sIsSmallEnable ? Small.isUpgrading() : false;
    }

    public static boolean openUri(String uri, Context context){
        // Returns true when disabled, even though no URI is opened.
        return sIsSmallEnable ? Small.openUri(uri, context) : true;
    }

    public static Context getContext(){
        return sIsSmallEnable ? Small.getContext() : null;
    }
}
