package com.bellaza.lib.in.http.utils;

import okhttp3.Call;

/**
 * Holds an OkHttp call and forwards cancellation to it, doing nothing when the call is null.
 */
public class HttpCallWrapper {
    private Call call;

    public HttpCallWrapper(Call call) {
        this.call = call;
    }

    public void Cancel() {
        if(call != null) {
            call.cancel();
        }
    }

    public void isCancelled() {
        if(call != null) {
            call.isCanceled();
        }
    }
}
