/*
 * Stores each cookie as one string preference. The key is built from scheme, domain, path and
 * name, and the value is the cookie's toString text. Because the key comes from those fields,
 * saving a cookie with the same identity overwrites the earlier entry, and removing one needs only
 * the cookie itself. loadAll parses every entry back and skips any that are not strings or fail to
 * parse. Writes go through apply, so they reach disk asynchronously.
 */
package com.bellaza.lib.in.http.impl.okhttp.cookie.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in a SharedPreferences file, one entry per cookie, stored in Set-Cookie form.
 */
public class SharedPrefsCookiePersistor implements CookiePersistor {

    private static final String PREFS_NAME = "CookiePersistence";

    private final SharedPreferences sharedPreferences;

    public SharedPrefsCookiePersistor(Context context) {
        this(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    public SharedPrefsCookiePersistor(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    private static String createCookieKey(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    /**
     * The key holds scheme, domain and path, so the stored Set-Cookie text can be parsed back
     * against that address.
     */
    private static Cookie decode(String key, String value) {
        if (key == null || value == null) {
            return null;
        }
        // The last bar is used because the name follows it. A key with the bar missing or at index
        // 0 has no address part and is skipped.
        int bar = key.lastIndexOf('|');
        if (bar <= 0) {
            return null;
        }
        HttpUrl url = HttpUrl.parse(key.substring(0, bar));
        if (url == null) {
            return null;
        }
        // Cookie.parse returns null for text it cannot read, and loadAll leaves such entries out.
        return Cookie.parse(url, value);
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<Cookie>();
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            Object value = entry.getValue();
            Cookie cookie = decode(entry.getKey(), value instanceof String ? (String) value : null);
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.putString(createCookieKey(cookie), cookie.toString());
        }
        editor.apply();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(createCookieKey(cookie));
        }
        editor.apply();
    }

    @Override
    public void clear() {
        // Empties the whole preferences file, including any entries that are not cookies.
        sharedPreferences.edit().clear().apply();
    }
}
