/*
 * Stand-in for the old Weibo SDK 3.x API (com.sina.weibo.sdk), which no registry serves.
 * Creates the share interface. There is no Weibo service behind it: registering the app
 * succeeds locally, a share request is not delivered (its listener gets a WeiboException saying
 * so) and no share result ever comes back.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new LocalShareApi(appKey);
    }

    private static class LocalShareApi implements IWeiboShareAPI {
        private final String mAppKey;
        private boolean mRegistered;

        LocalShareApi(String appKey) {
            mAppKey = appKey;
        }

        @Override
        public boolean registerApp() {
            mRegistered = true;
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                String token, WeiboAuthListener listener) {
            if (listener != null) {
                listener.onWeiboException(new WeiboException("Weibo service not available"));
            }
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
            return false;
        }
    }
}
