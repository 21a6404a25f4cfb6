/*
 * Creates a fetcher for one id and uri, so callers can swap fetcher types.
 */
package com.bellaza.infashion.lib.function.bitmapfetch;

import android.content.Context;

public interface BitmapFetcherFactory {
    BitmapFetcher newInstance(Context context, String id, String uri);
}
