/*
 * Implements the request half of IHttpClient on top of HttpLauncher and inherits the OkHttp file
 * download. get copies the ContentValues into launcher parameters and registers a completion
 * listener whose failures go straight to the caller's listener. It then runs the request with a
 * response processor, which hands each code and payload to the main thread through mainHandler.
 * There, code 200 becomes onSuccess with the payload as a string, and any other code becomes
 * onFailure. With a null listener the request still runs but every result is dropped.
 */
package com.bellaza.lib.comm.robust.http;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.core.ParseResponseProcessor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Set;

public class HttpLauncherClientImpl extends DefaultDownloadClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main Looper rather than the current thread's, so an instance can be created on
     * any thread and processor results are always delivered on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void get(Context context, String host, String api, @Nullable ContentValues params,
                    @Nullable final RobustHttpClient.OnHttpListener listener) {
        // When PatchProxy reports a replacement for this method, the call is dispatched there and
        // the request below is not sent.
        if (PatchProxy.isSupport(new Object[]{context, host, api, params, listener}, this, changeQuickRedirect, false, 23357, new Class[]{Context.class, String.class, String.class, ContentValues.class, RobustHttpClient.OnHttpListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, host, api, params, listener}, this, changeQuickRedirect, false, 23357, new Class[]{Context.class, String.class, String.class, ContentValues.class, RobustHttpClient.OnHttpListener.class}, Void.TYPE);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(context, 0, host, api);
        if (params != null) {
            Set<String> keys = params.keySet();
            // A null or empty key set adds no parameters; each value is read with getAsString, so
            // non-string values are sent as their string form.
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    httpLauncher.putParam(key, params.getAsString(key));
                }
            }
        }
        // doSuccess does nothing, so successful results reach the caller only through the
        // processor passed to excute below.
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object o) {
            }

            @Override
            public void doFailure(int i, String s) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 23358, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 23358, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    // Called on whatever thread the launcher uses for completion, unlike processor
                    // results, which are posted to the main thread.
                    if (listener != null) {
                        listener.onFailure(i, s);
                    }
                }
            }
        });
        httpLauncher.excute(new ParseResponseProcessor() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void parse(final int code, final byte[] payload) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), payload}, this, changeQuickRedirect, false, 23359, new Class[]{Integer.TYPE, byte[].class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), payload}, this, changeQuickRedirect, false, 23359, new Class[]{Integer.TYPE, byte[].class}, Void.TYPE);
                    return;
                }
                // code and payload are final so the posted Runnable can still read them after
                // parse has returned.
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23360, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23360, new Class[0], Void.TYPE);
                                return;
                            }
                            // For example, code 200 with the bytes of {"a":1} calls
                            // onSuccess("{\"a\":1}"), while code 500 calls onFailure(500, body
                            // text); new String decodes the bytes with the platform default
                            // charset.
                            if (code == 200) {
                                listener.onSuccess(new String(payload));
                            } else {
                                listener.onFailure(code, new String(payload));
                            }
                        }
                    });
                }
            }
        });
    }
}
