/*
 * Fetches a bitmap synchronously through Universal Image Loader, with memory and disk caching and
 * an optional post-processor taken from the inherited config. The cancel flag is checked before
 * and after the blocking load, and only a load that finishes uncancelled reports success or
 * failure.
 */
package com.bellaza.infashion.lib.function.bitmapfetch;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class UilBitmapFetcher extends AbsBitmapFecher{
	private final String TAG = UilBitmapFetcher.class.getSimpleName();
	public UilBitmapFetcher(Context context, String id, String uri) {
		super(context, id, uri);
	}
	
	private BitmapProcessor mBitmapProcessor = new BitmapProcessor() {
		@Override
		public Bitmap process(Bitmap bitmap) {
			// Routes each decoded bitmap through the configured post-processor, keyed by this
			// fetcher's id; with none configured, the bitmap passes through unchanged.
			return mConfig.mPostProcessor != null ? mConfig.mPostProcessor.process(mId, bitmap) : bitmap;
		}
	};

	@Override
	public Bitmap downloadAndDecode() {
		if (mIsCanceled) {
			Log.d(TAG, "download id " + mId + " be canceled");
			return null;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.postProcessor(mBitmapProcessor)
				.build();
		Bitmap bmp = ImageLoader.getInstance().loadImageSync(mUri, options);
		// A cancel during the load still returns null and skips both notifications, even if a
		// bitmap was decoded.
		if (mIsCanceled) {
			Log.d(TAG, "download id " + mId + " be canceled");
			return null;
		}
		if (bmp == null) {
			notifyFailed(mId);
		} else {
			notifySuccess(mId,bmp);
		}
		return bmp;
	}
}
