/*
 * A single HTTP request, generic over its callback and parameter types. It exposes host, API path,
 * a mutable URL and parameters, plus headers and cookies. It also sends GET or POST synchronously
 * or asynchronously, and can be cancelled.
 */
package com.bellaza.lib.in.http.interfaces;

import com.bellaza.lib.in.http.Response;

public abstract interface Call<Callback, Parameter> {

    String getHost();

    String getAPI();

    StringBuilder getUrl();

    Parameter getParameterEntity();

    void addHeader(String key, String value);

    void getAsync(Callback call);

    void getSync(Callback call);

    void postAsync(Callback call);

    void postSync(Callback call);

    /**
     * This overload takes no callback and returns the Response directly.
     */
    Response getSync();

    void putParam(String key, Object value);

    void removeParam(String key);

    void buildUrl(String key, String value);

    void insertCookie(String cookie, String path, String host, String apiVersion, long expires);

    void cancel();
}
