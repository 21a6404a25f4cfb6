/*
 * Base for requests that adds d(), which treats null, "" and "[]" strings as empty results.
 */
package com.amap.api.services.support;

import android.content.Context;

public abstract class u<T, V> extends b<T, V> {
    public u(Context context, T query) {
        super(context, query);
    }

    protected boolean d(String str) {
        return str == null || str.equals("") || str.equals("[]");
    }
}
