/*
 * Runs Facebook login and turns its result into a JSON string handed to an IHandleData callback,
 * always tagged with the code 4. The constructor initializes the SDK and creates the callback
 * manager. login registers a callback on the shared LoginManager and starts the login flow from
 * the stored context, which must be an Activity. The login result is delivered to that callback
 * through the CallbackManager, so the host activity has to forward its onActivityResult to
 * setOnActivityResult.
 */
package com.bellaza.infashion.lib.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.bellaza.infashion.lib.R;
import com.bellaza.infashion.lib.support.IHandleData;

import java.util.Collections;
import java.util.HashMap;

/**
 * Facebook 登录
 */
public class InFacebookSupport {

    private Context mContext;
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;


    private static final String TAG = InFacebookSupport.class.getSimpleName();

    public InFacebookSupport(Context context) {
        mContext = context;
        // The SDK gets the application context, while mContext itself is kept for the Activity
        // cast and for string resources.
        FacebookSdk.sdkInitialize(mContext.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    private void showAlert() {
    }

    /**
     * 平台登出
     */
    public void logout() {

    }

    public void login(final IHandleData iHandleData) {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {// 登录成功
                if (loginResult.getAccessToken() != null) {
                    String token = loginResult.getAccessToken().getToken();

                    // This is the lifetime in seconds between the last refresh and expiry; for
                    // example, an expiry 3,600,000 ms after the refresh gives "3600".
                    String expires = (loginResult.getAccessToken().getExpires().getTime() - loginResult.getAccessToken().getLastRefresh().getTime()) / 1000 + "";

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("token", token);
                    map.put("expires", expires);
                    // Produces a JSON object with string fields token and expires.
                    String json = JSONObject.toJSONString(map);

                    if (iHandleData != null) {
                        iHandleData.handleData(json, 4);
                        // The failure report below is reached only when the access token is null;
                        // with a null handler, nothing is reported at all.
                        return;
                    }
                }

                if (iHandleData != null) {
                    iHandleData.handleFalure("unknow fault", 4);
                }

            }

            @Override
            public void onCancel() {// 取消登录
                if (iHandleData != null) {
                    iHandleData.handleFalure(mContext.getResources().getString(R.string.login_text_sso_cancel), 4);
                }
            }

            @Override
            public void onError(FacebookException error) {// 登录失败
                if (iHandleData != null) {
                    // The message joins the localized error text and the SDK's message with a
                    // colon.
                    iHandleData.handleFalure(mContext.getResources().getString(R.string.login_text_sso_wrong) + ":" + error.getMessage(), 4);
                }
            }
        });
        // Requests an empty publish permission list; the cast throws if the constructor was given
        // a context that is not an Activity.
        LoginManager.getInstance().logInWithPublishPermissions((Activity) mContext, Collections.emptyList());// 登录

    }

    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass the host activity's onActivityResult arguments unchanged, so the CallbackManager
        // can route the login result to the registered callback.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


}
