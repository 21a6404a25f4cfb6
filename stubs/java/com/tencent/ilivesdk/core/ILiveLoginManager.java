// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.core.ILiveLoginManager): sign-in succeeds locally.
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveLoginManager {
    private static ILiveLoginManager instance;

    private String myUserId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ILiveLoginManager getInstance() {
        if (instance == null) {
            instance = new ILiveLoginManager();
        }
        return instance;
    }

    public String getMyUserId() {
        return myUserId;
    }

    public boolean isLogin() {
        return myUserId != null;
    }

    /**
     * userSig is ignored and any non-empty identifier signs in without a server, unlike the SDK,
     * whose login checks the signature on the server.
     */
    public void iLiveLogin(final String identifier, String userSig, final ILiveCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(identifier)) {
                    if (callBack != null) callBack.onError("ILiveLogin", 6017, "identifier is empty");
                    return;
                }
                myUserId = identifier;
                ILiveLog.d("ILiveLogin", "login " + identifier);
                if (callBack != null) callBack.onSuccess(identifier);
            }
        });
    }

    public void iLiveLogout(final ILiveCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                myUserId = null;
                ILiveRoomManager.getInstance().exitRoom();
                if (callBack != null) callBack.onSuccess(null);
            }
        });
    }
}
