/*
 * Builds an OkHttp-backed call for one host and API path and exposes it through the CallProxy in
 * mProxy, while static helpers manage the shared cookie jar selected by a client id. The
 * constructor picks the implementation immediately, so mProxy is ready once construction returns.
 * initCookies must run with an application context before the other cookie helpers read the jar.
 * toString renders the pending request as a query URL.
 */
package com.bellaza.lib.in.http;

import android.app.Application;
import android.content.Context;

import com.bellaza.lib.in.http.impl.CallProxy;
import com.bellaza.lib.in.http.impl.okhttp.CallOkHttp;
import com.bellaza.lib.in.http.impl.okhttp.cookie.PersistentCookieJar;

import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class HttpClient {

  public static final int OKHTTP = 2;

  private Context context;

  private String host;
  private String api;

  public CallProxy mProxy;

  public HttpClient(Context context, String host, String api) {
    this.context = context;
    this.host = host;
    this.api = api;
    setConcrete(OKHTTP);
  }

  /**
   * Rejects any non-Application context; only OKHTTP (2) triggers setup, and any other id does
   * nothing.
   */
  public static void initCookies(Context context, int clientId) {
    if (!(context instanceof Application)) {
      throw new IllegalArgumentException("Must be a application context");
    }

    switch (clientId) {
      case OKHTTP:
        CallOkHttp.initialize(context);
        break;
      default:
        break;
    }
  }

  /**
   * Does nothing if the jar was never created or the id is not OKHTTP.
   */
  public static void clearCookies(int clientId) {
    switch (clientId) {
      case OKHTTP:
        if (CallOkHttp.cookieJar != null) {
          CallOkHttp.cookieJar.clear();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Returns name=value for a persisted cookie matching the literal name; if several match, the
   * last one wins. Returns null when none match or the id is unknown.
   */
  public static String getAuthCookieStringFromCookies(int clientId) {
    String result = null;
    switch (clientId) {
      case OKHTTP:
        List<Cookie> cookies = ((PersistentCookieJar) CallOkHttp.cookieJar).getPersistor().loadAll();
        if (cookies != null) {
          for (Cookie cookie : cookies) {
            if ("_aries".equals(cookie.name())) {
              result = cookie.name() + "=" + cookie.value();
            }
          }
        }
        break;
      default:
        break;
    }
    return result;
  }

  /**
   * Every value, known or not, yields a new CallOkHttp, replacing the earlier proxy and any state
   * it held.
   */
  public void setConcrete(int concrete) {
    CallOkHttp call;
    switch (concrete) {
      case OKHTTP:
        call = new CallOkHttp(host, api);
        break;
      default:
        call = new CallOkHttp(host, api);
        break;
    }
    mProxy = new CallProxy(call);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // "?" is always appended, and values are not URL-encoded; params a=1 and b=2 give
    // host/api?a=1&b=2, in the map's iteration order.
    builder.append(host).append("/").append(api).append("?");
    Object object = mProxy.getParameterEntity();
    if (object instanceof RequestParameters) {
      Map<String, String> urlParams = ((RequestParameters) object).mParams;
      String separator = "";
      for (Map.Entry<String, String> entry : urlParams.entrySet()) {
        builder.append(separator).append(entry.getKey()).append("=").append(entry.getValue());
        separator = "&";
      }
    }
    return builder.toString();
  }

}
