/*
 * Stand-in for the old Weibo SDK 3.x API (com.sina.weibo.sdk), which no registry serves.
 * An OAuth2 access token of a Weibo user, read from the values of an authorization result
 * ("uid", "access_token", "refresh_token", "expires_in" in seconds).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String mUid = "";
    private String mAccessToken = "";
    private String mRefreshToken = "";
    private long mExpiresTime = 0;

    public Oauth2AccessToken() {
    }

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (values != null) {
            token.setUid(values.getString("uid", ""));
            token.setToken(values.getString("access_token", ""));
            token.setRefreshToken(values.getString("refresh_token", ""));
            token.setExpiresIn(values.getString("expires_in"));
        }
        return token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mAccessToken);
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid == null ? "" : uid;
    }

    public String getToken() {
        return mAccessToken;
    }

    public void setToken(String token) {
        mAccessToken = token == null ? "" : token;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken == null ? "" : refreshToken;
    }

    public long getExpiresTime() {
        return mExpiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        mExpiresTime = expiresTime;
    }

    public void setExpiresIn(String expiresIn) {
        if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
            try {
                setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
            } catch (NumberFormatException ignored) {
            }
        }
    }
}
