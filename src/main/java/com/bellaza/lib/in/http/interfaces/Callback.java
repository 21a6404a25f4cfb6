package com.bellaza.lib.in.http.interfaces;

import com.bellaza.lib.in.http.Response;

/**
 * Lifecycle hooks for a request, covering start, retry, finish, cancel, and success or failure
 * with the Response.
 */
public interface Callback {

    void onStart();

    void onRetry();

    void onFinish();

    void onSuccess(Response response);

    void onFailure(Response response);

    void onCancel();
}
