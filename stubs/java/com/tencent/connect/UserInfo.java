/*
 * Stand-in for the QQ open SDK (com.tencent.connect.UserInfo), which no registry serves.
 * The profile request needs the QQ service, which is not available: it ends in onError.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-6, "QQ service not available", "get_user_info"));
        }
    }
}
