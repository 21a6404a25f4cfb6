/*
 * Rebuilds each outgoing request with the User-Agent header set to UserAgentManager's current
 * value, then passes it on.
 */
package com.bellaza.lib.in.http.impl.okhttp.interceptor;

import com.bellaza.lib.in.http.utils.UserAgentManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the app's user agent (UserAgentManager) on every request.
 */
public class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // Requests are immutable, so a modified copy goes down the chain.
        Request request = original.newBuilder()
                .removeHeader("User-Agent")
                .header("User-Agent", UserAgentManager.getUserAgent())
                .build();
        return chain.proceed(request);
    }
}
