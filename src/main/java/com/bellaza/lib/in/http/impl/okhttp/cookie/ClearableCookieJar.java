/*
 * An OkHttp cookie jar that can also drop all of its cookies through clear().
 */
package com.bellaza.lib.in.http.impl.okhttp.cookie;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {

    void clear();
}
