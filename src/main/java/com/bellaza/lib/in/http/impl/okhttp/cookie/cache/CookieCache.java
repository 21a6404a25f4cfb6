/*
 * An iterable in-memory set of OkHttp cookies that is filled in bulk from a collection and can be
 * emptied.
 */
package com.bellaza.lib.in.http.impl.okhttp.cookie.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {

    void addAll(Collection<Cookie> cookies);

    void clear();
}
