// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.ILiveSDK): keeps the app id and the local video control.
package com.tencent.ilivesdk;

import android.content.Context;

import com.tencent.av.sdk.AVVideoCtrl;

public class ILiveSDK {
    private static ILiveSDK instance;

    private Context appContext;
    private int appId;
    private int accountType;
    private AVVideoCtrl avVideoCtrl;

    public static synchronized ILiveSDK getInstance() {
        if (instance == null) {
            instance = new ILiveSDK();
        }
        return instance;
    }

    public void initSdk(Context context, int appId, int accountType) {
        this.appContext = context;
        this.appId = appId;
        this.accountType = accountType;
        if (avVideoCtrl == null) {
            avVideoCtrl = new AVVideoCtrl();
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    public int getAppId() {
        return appId;
    }

    public int getAccountType() {
        return accountType;
    }

    /** Null until initSdk has run, as with the SDK. */
    public AVVideoCtrl getAvVideoCtrl() {
        return avVideoCtrl;
    }
}
