/*
 * Serves OkHttp's cookie jar calls from an in-memory cache that the persistor seeds at
 * construction. Incoming cookies all go to the cache, and only those with an explicit expiry are
 * also written to disk. On each request, expired cookies are dropped from both stores and only the
 * ones matching the URL are returned. The three jar methods are synchronized on the jar, so cache
 * and persistor change together.
 */
package com.bellaza.lib.in.http.impl.okhttp.cookie;

import com.bellaza.lib.in.http.impl.okhttp.cookie.cache.CookieCache;
import com.bellaza.lib.in.http.impl.okhttp.cookie.persistence.CookiePersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie jar kept in memory by a CookieCache and, for cookies that carry an expiry, on disk by a
 * CookiePersistor, so that sign-in cookies survive a restart.
 */
public class PersistentCookieJar implements ClearableCookieJar {

    private final CookieCache cache;
    private final CookiePersistor persistor;

    public PersistentCookieJar(CookieCache cache, CookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        this.cache.addAll(persistor.loadAll());
    }

    public CookiePersistor getPersistor() {
        return persistor;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        List<Cookie> persistent = new ArrayList<Cookie>();
        for (Cookie cookie : cookies) {
            // Session cookies, which have no expiry, stay in memory only and are lost with the
            // process.
            if (cookie.persistent()) {
                persistent.add(cookie);
            }
        }
        persistor.saveAll(persistent);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<Cookie>();
        List<Cookie> valid = new ArrayList<Cookie>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                expired.add(cookie);
                // Removing through the iterator lets the cache be edited while it is being walked.
                it.remove();
            } else if (cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        if (!expired.isEmpty()) {
            // The persistor is only touched when something actually expired.
            persistor.removeAll(expired);
        }
        return valid;
    }

    @Override
    public synchronized void clear() {
        cache.clear();
        persistor.clear();
    }
}
