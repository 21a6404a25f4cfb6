/*
 * Receives the result of an authorization login as an Intent and hands it to the login callback
 * held by InApi, then closes itself. onCreate and onNewIntent both route through handleIntent, so
 * a result is handled the same way whether it starts a new instance or reaches one already
 * running. handleIntent fills a LoginAuthResp from the intent extras, calls onSuccess for status 0
 * and onFail with a message for any other status. With no intent or no callback it only logs and
 * finishes.
 */
package com.bellaza.infashion.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bellaza.infashion.sdk.model.LoginAuthResp;
import com.bellaza.infashion.sdk.openapi.InApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用于对授权登录结果的中转
 */
public class InAuthHookActivity extends Activity {
    /**
     * When set, PatchProxy checks it at the start of each method here and may run a replacement
     * instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = InAuthHookActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 19946, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 19946, new Class[]{Bundle.class}, Void.TYPE);
            return;
        } else {
            super.onCreate(savedInstanceState);
            // The launching intent is processed right after super.onCreate, so the result is
            // delivered as soon as the activity is created.
            handleIntent(getIntent());
        }

    }

    private void handleIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 19947, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 19947, new Class[]{Intent.class}, Void.TYPE);
            return;
        } else {
            // The callback is read from InApi's static state each time it is used; without one
            // there is nowhere to deliver the result, so the else branch only logs and closes.
            if (intent != null&&InApi.getLoginCallback()!=null) {
                Bundle bundle = intent.getExtras();
                LoginAuthResp authResp = new LoginAuthResp();
                authResp.fromBundle(bundle);
                if (authResp.status == 0) {//授权成功
                    InApi.getLoginCallback().onSuccess(authResp);
                } else {
                    String message = "未知错误";
                    // Status 1 gets a fixed message, status 2 gets a fixed prefix followed by the
                    // response's own message, and any other nonzero status, such as 5, keeps the
                    // default text.
                    switch (authResp.status) {
                        case 1:
                            message = "授权取消";
                            break;
                        case 2:
                            message = "授权失败:" + authResp.message;
                            break;
                    }
                    InApi.getLoginCallback().onFail(authResp.status, message);
                }
                 // The isFinishing check keeps finish from being called again on an activity that
                 // is already closing.
                 if(!isFinishing())
                    finish();
            } else {
                Log.e(TAG, "进程已被杀死，无法启动回调");
                finish();
            }

        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 19948, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 19948, new Class[]{Intent.class}, Void.TYPE);
            return;
        } else {
            super.onNewIntent(intent);
            // A result arriving at a running instance is processed the same way as one that
            // launches it, after the base class has seen the new intent.
            handleIntent(intent);
        }

    }
}
