/*
 * Durable cookie storage: load every stored cookie as a list, save or remove a collection of
 * cookies, or wipe everything.
 */
package com.bellaza.lib.in.http.impl.okhttp.cookie.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public interface CookiePersistor {

    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();
}
