// Stand-in for the Qiniu Pili streaming SDK (com.qiniu.pili.droid.streaming.StreamingEnv): SDK set-up.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return appContext != null;
    }
}
