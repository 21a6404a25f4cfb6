/*
 * Stand-in for the QQ open SDK entry point (com.tencent.tauth.Tencent), which no registry serves.
 * It keeps the app id and the login credentials the app sets. There is no QQ service behind it:
 * login signs in at once as this device's QQ account (an open id made from the device id, a fresh
 * token); a share request is kept here as it was handed over (shares(), so a test can read it)
 * and answered at once through the listener's onComplete, as the QQ app answers a share it took;
 * nothing goes over the network and no activity result is ever produced for it.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** Key under which a kept share names the call that handed it over. */
    public static final String KEPT_CALL = "stand_in_call";

    private static final List<Bundle> sShares = new ArrayList<>();

    private final QQToken mToken;

    private Tencent(String appId, Context context) {
        mToken = new QQToken(appId);
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        JSONObject answer = new JSONObject();
        try {
            answer.put("openid", "qq-" + device);
            answer.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            answer.put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(answer);
        return 0;
    }

    public void handleLoginData(Intent data, IUiListener listener) {
        // No QQ login activity is ever started, so there is no result to hand on.
    }

    public boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        keep(listener, "shareToQQ", params);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        keep(listener, "shareToQzone", params);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        keep(listener, "publishToQzone", params);
    }

    /** The shares handed over so far, oldest first; each names its call under KEPT_CALL. */
    public static synchronized List<Bundle> shares() {
        return new ArrayList<>(sShares);
    }

    private static void keep(IUiListener listener, String what, Bundle params) {
        Bundle kept = params == null ? new Bundle() : new Bundle(params);
        kept.putString(KEPT_CALL, what);
        synchronized (Tencent.class) {
            sShares.add(kept);
        }
        if (listener != null) {
            listener.onComplete(new JSONObject());
        }
    }
}
