/*
 * Factory that creates the Universal Image Loader based fetcher for a given id and URI.
 */
package com.bellaza.infashion.lib.function.bitmapfetch;

import android.content.Context;

public class UilBitmapFetcherFactory implements BitmapFetcherFactory{

	@Override
	public BitmapFetcher newInstance(Context context, String id, String uri) {
		return new UilBitmapFetcher(context, id, uri);
	}

}
