/*
 * Stand-in for the old Weibo SDK 3.x API (com.sina.weibo.sdk), which no registry serves.
 * The app's Weibo key, redirect URL and scope.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String mAppKey;
    private final String mRedirectUrl;
    private final String mScope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        mAppKey = appKey;
        mRedirectUrl = redirectUrl;
        mScope = scope;
    }
}
