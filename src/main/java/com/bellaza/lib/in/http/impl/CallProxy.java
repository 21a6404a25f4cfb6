/*
 * Forwards every Call operation unchanged to the implementation given at construction, so
 * HttpClient holds one stable type while the concrete client may differ. The delegate is a raw
 * Call, so type parameters are not checked on forwarding, and getParameterEntity returns Object.
 * No state is kept here besides the delegate; callbacks, headers and parameters all live in the
 * delegated call.
 */
package com.bellaza.lib.in.http.impl;

import com.bellaza.lib.in.http.Response;
import com.bellaza.lib.in.http.interfaces.Call;
import com.bellaza.lib.in.http.interfaces.Callback;

public class CallProxy implements Call<Callback, Object> {
  /**
   * Never reassigned after construction; a null argument makes each forwarded call throw
   * NullPointerException.
   */
  private Call delegate;

  public CallProxy(Call call) {
    this.delegate = call;
  }

  @Override
  public void postSync(Callback callback) {
    delegate.postSync(callback);
  }

  @Override
  public void postAsync(Callback callback) {
    delegate.postAsync(callback);
  }

  @Override
  public void getSync(Callback callback) {
    delegate.getSync(callback);
  }

  @Override
  public void getAsync(Callback callback) {
    delegate.getAsync(callback);
  }

  @Override
  public void cancel() {
    delegate.cancel();
  }

  @Override
  public void addHeader(String key, String value) {
    delegate.addHeader(key, value);
  }

  @Override
  public void putParam(String key, Object value) {
    delegate.putParam(key, value);
  }

  @Override
  public void buildUrl(String key, String value) {
    delegate.buildUrl(key, value);
  }

  @Override
  public void removeParam(String key) {
    delegate.removeParam(key);
  }

  @Override
  public String getHost() {
    return delegate.getHost();
  }

  @Override
  public String getAPI() {
    return delegate.getAPI();
  }

  @Override
  public StringBuilder getUrl() {
    return delegate.getUrl();
  }

  @Override
  public Object getParameterEntity() {
    return delegate.getParameterEntity();
  }

  @Override
  public void insertCookie(String key, String value, String host, String path, long expiresTime) {
    delegate.insertCookie(key, value, host, path, expiresTime);
  }

  /**
   * Unlike the callback overloads, returns the Response directly to the caller.
   */
  @Override
  public Response getSync() {
    return delegate.getSync();
  }
}
