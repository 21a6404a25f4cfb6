/*
 * Supplies DirectBitmapFetcher instances; the return type is narrowed to AbsBitmapFecher, which
 * Java allows for an overriding method.
 */
package com.bellaza.infashion.lib.function.bitmapfetch;

import android.content.Context;

/**
 * 下载 并decode
 */

public class DirectBitmapFetcherFactory implements BitmapFetcherFactory {
    @Override
    public AbsBitmapFecher newInstance(Context context, String id, String uri) {
        return new DirectBitmapFetcher(context, id, uri);
    }
}
