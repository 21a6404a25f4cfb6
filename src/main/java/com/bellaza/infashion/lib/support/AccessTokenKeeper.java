/*
 * Saves a Weibo OAuth2 token's uid, access token, refresh token and expiry time in a private
 * SharedPreferences file, reads them back into a new token, and can wipe the file. Writes and
 * clears use apply, so the disk write happens in the background, but later reads in the same
 * process already see the change.
 */
package com.bellaza.infashion.lib.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 新浪微博授权token的本地存取（SharedPreferences）
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null context or token writes nothing and leaves any earlier stored token in place.
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.putString(KEY_REFRESH_TOKEN, token.getRefreshToken());
        editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
        editor.apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        // Always returns a token; with a null context or an empty store, the string fields come
        // back empty and the expiry is 0.
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (context == null) {
            return token;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        token.setUid(pref.getString(KEY_UID, ""));
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.setRefreshToken(pref.getString(KEY_REFRESH_TOKEN, ""));
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
        return token;
    }

    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        // clear removes every key in this preferences file, not only the four token keys.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
