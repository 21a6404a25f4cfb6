/*
 * Holds HTTP client cookies in memory in a concurrent map keyed by name joined with domain, so a
 * newer cookie with the same key replaces the older one; adding an expired cookie deletes its
 * entry instead.
 */
package com.bellaza.infashion.lib.http;

import android.content.Context;

import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryCookieStore implements CookieStore {
    private static final String logTag = MemoryCookieStore.class.getSimpleName();

    private final ConcurrentHashMap<String, Cookie> cookieMap;

    public MemoryCookieStore(Context context) {
        this.cookieMap = new ConcurrentHashMap<>();
    }

    @Override
    public void addCookie(Cookie cookie) {
        // Path is not part of the key: name "sid" with domain "a.b" gives "sida.b" for every path.
        String mapKey = cookie.getName() + cookie.getDomain();

        if (!cookie.isExpired(new Date())) {
            this.cookieMap.put(mapKey, cookie);

        } else {
            this.cookieMap.remove(mapKey);
        }
    }

    @Override
    public void clear() {
        this.cookieMap.clear();
    }

    @Override
    public boolean clearExpired(final Date date) {
        boolean clearedAny = false;

        // Removing entries while iterating a ConcurrentHashMap does not throw
        // ConcurrentModificationException.
        for (Map.Entry<String, Cookie> entry : this.cookieMap.entrySet()) {
            final String mapKey = entry.getKey();

            if (entry.getValue().isExpired(date)) {
                this.cookieMap.remove(mapKey);
                clearedAny = true;
            }
        }

        return clearedAny;
    }

    @Override
    public List<Cookie> getCookies() {
        // Returns a copy, so changes to the list leave the map untouched.
        return new ArrayList<>(this.cookieMap.values());
    }
}
