/*
 * Shared base for calls: it resolves the host through a DNS lookup, then keeps a mutable URL made
 * of host plus API path, which buildUrl extends in place.
 */
package com.bellaza.lib.in.http.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.bellaza.infashion.lib.dns.DNSHelper;
import com.bellaza.lib.in.http.interfaces.Call;
import com.bellaza.lib.in.http.interfaces.Callback;
import com.bellaza.lib.in.http.utils.GetRequestUrlBuilder;

public abstract class BaseCall<T, Resp> implements Call<Callback, T> {

  protected String mHost;
  protected String mRealHost;
  protected String mAPI;

  protected StringBuilder mUrl;

  protected T mParams;

  protected Callback mCallback;

  public BaseCall(String host, String api) {
    this.mHost = host;
    // When the lookup returns a non-empty value, mHost becomes that value and mRealHost keeps the
    // host name parsed from the original URL; otherwise mRealHost stays null.
    String _host = DNSHelper.getInstance().getIP(this.mHost);
    if (!TextUtils.isEmpty(_host)) {
      mRealHost = Uri.parse(host).getHost();
      this.mHost = _host;
    }
    this.mAPI = api;
    mUrl = new StringBuilder();
    // Host and API are concatenated with no separator between them.
    mUrl.append(this.mHost).append(this.mAPI);
  }

  public boolean validateCallback() {
    return mCallback != null;
  }

  @Override
  public void buildUrl(String key, String value) {
    GetRequestUrlBuilder.buildUrl(mUrl, key, value);
  }

  @Override
  public String getHost() {
    return mHost;
  }

  @Override
  public String getAPI() {
    return mAPI;
  }

  @Override
  public StringBuilder getUrl() {
    return mUrl;
  }

  @Override
  public T getParameterEntity() {
    return mParams;
  }

}
