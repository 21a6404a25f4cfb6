/*
 * Runs a Facebook login and reports the outcome as a JSON string to the IHandleData passed to
 * login. init must run first: it initializes the SDK and creates the CallbackManager that login
 * registers its callback on and that setOnActivityResult feeds. login starts the SDK login screen;
 * success goes to handleComplete, while cancel and error go to the base class handlers.
 * handleComplete turns the access token into a token and a lifetime in seconds, reports them and
 * closes the login activity.
 */
package com.bellaza.infashion.lib.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.InPlatform;
import com.bellaza.infashion.lib.support.LoginSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.HashMap;

public class InFacebookLoginSupport extends BaseLoginSupport {
    /**
     * When a patch is installed here, each PatchProxy guard below hands its call to the patch and
     * skips the rest of the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "InFacebookSupport";

    /**
     * Stays null until init runs, and while it is null setOnActivityResult ignores results.
     */
    private CallbackManager callbackManager;

    public InFacebookLoginSupport(Context context) {
        super(context);
    }

    public void init(Context mContext) {
        if (PatchProxy.isSupport(new Object[]{mContext}, this, changeQuickRedirect, false, 10613, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mContext}, this, changeQuickRedirect, false, 10613, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.mContext = mContext;
        FacebookSdk.sdkInitialize(this.mContext.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    public void logout() {

    }

    @Override
    public void login(IHandleData mHandleData) {
        if (PatchProxy.isSupport(new Object[]{mHandleData}, this, changeQuickRedirect, false, 10614, new Class[]{IHandleData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mHandleData}, this, changeQuickRedirect, false, 10614, new Class[]{IHandleData.class}, Void.TYPE);
            return;
        }
        // Logging out first drops any session the SDK still holds, so each call runs the full
        // login and yields a new token.
        LoginManager.getInstance().logOut();
        this.mHandleData = mHandleData;
        // Registered on every call; success, cancel and error are routed to handleComplete,
        // handleCancle and handleFailure, the last two tagged FACEBOOK.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onSuccess(LoginResult loginResult) {
                        if (PatchProxy.isSupport(new Object[]{loginResult}, this, changeQuickRedirect, false, 10617, new Class[]{LoginResult.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{loginResult}, this, changeQuickRedirect, false, 10617, new Class[]{LoginResult.class}, Void.TYPE);
                        } else {
                            handleComplete(loginResult);
                        }
                    }

                    public void onCancel() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10618, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10618, new Class[0], Void.TYPE);
                        } else {
                            handleCancle(InPlatform.FACEBOOK);
                        }
                    }

                    public void onError(FacebookException e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 10619, new Class[]{FacebookException.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 10619, new Class[]{FacebookException.class}, Void.TYPE);
                        } else {
                            handleFailure(InPlatform.FACEBOOK);
                        }
                    }
                });
        // The context from init must be an Activity or this cast throws; the result arrives only
        // after the host forwards onActivityResult to setOnActivityResult.
        LoginManager.getInstance().logInWithPublishPermissions((Activity) mContext, Arrays.asList("publish_actions"));
    }

    @Override
    public void handleComplete(Object data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 10615, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 10615, new Class[]{Object.class}, Void.TYPE);
        } else {
            // The cast assumes the LoginResult that the success callback passes.
            LoginResult loginResult = (LoginResult) data;
            if (loginResult.getAccessToken() != null) {
                String token = loginResult.getAccessToken().getToken();
                // Lifetime in whole seconds from last refresh to expiry; for example a token
                // refreshed at 1,000,000 ms and expiring at 4,600,000 ms gives (4,600,000 -
                // 1,000,000) / 1000 = 3600, sent as "3600".
                String expires = "" + (loginResult.getAccessToken().getExpires().getTime() - loginResult.getAccessToken().getLastRefresh().getTime()) / 1000;
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("token", token);
                map.put("expires", expires);
                // fastjson writes the map as one object with the keys token and expires, both
                // holding string values.
                String msg = JSONObject.toJSONString(map);
                // Without a handler the result is dropped and the login activity stays open.
                if (mHandleData != null) {
                    mHandleData.handleData(msg, InPlatform.FACEBOOK.ordinal());
                    LoginSupport.finishLoginActivity();
                }
            } else {
                // A result without an access token is reported as a failure with a fixed message.
                if (mHandleData != null) {
                    mHandleData.handleFalure("unknow fault", InPlatform.FACEBOOK.ordinal());
                    LoginSupport.finishLoginActivity();
                }
            }
        }
    }

    @Override
    public void handleUnknowException(BaseLoginSupport.InLoginException e) {

    }

    @Override
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 10616, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 10616, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Lets the CallbackManager invoke the callback registered in login.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
