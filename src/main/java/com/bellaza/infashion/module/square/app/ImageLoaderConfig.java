/*
 * Builds the display option sets that photo cells use, plus the global configuration for the
 * Universal Image Loader singleton. The option sets with builders are created once, when the class
 * loads. init must run before images are requested, and it hands one configuration to
 * ImageLoader.getInstance().init.
 */
package com.bellaza.infashion.module.square.app;

import android.content.Context;
import android.graphics.Bitmap;

import com.bellaza.infashion.module.square.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderConfig {
	public static DisplayImageOptions optionsHorizontal;

	/**
	 * Uses one placeholder for loading, empty URI and failure, caches in memory and on disk,
	 * honours EXIF orientation, and decodes at ARGB_8888, four bytes per pixel.
	 */
	public static DisplayImageOptions optionsNone = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.square_non_point)
			.showImageForEmptyUri(R.drawable.square_non_point)
			.showImageOnFail(R.drawable.square_non_point).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();

	public static DisplayImageOptions optionsBrand;

	public static DisplayImageOptions optionsGallery;

	/**
	 * Avatars skip the memory cache and decode as RGB_565, two bytes per pixel, so a 500x500 image
	 * takes about 500 KB instead of 1 MB.
	 */
	public static DisplayImageOptions optionsAvatar = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.square_default_avatar)
			.showImageForEmptyUri(R.drawable.square_default_avatar)
			.showImageOnFail(R.drawable.square_default_avatar).cacheInMemory(false)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Photos follow the same disk-only, RGB_565 pattern with their own placeholder.
	 */
	public static DisplayImageOptions optionsPhoto = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.square_default_photo)
			.showImageForEmptyUri(R.drawable.square_default_photo)
			.showImageOnFail(R.drawable.square_default_photo).cacheInMemory(false)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public static void init(Context context) {
		// Last-in-first-out ordering serves the most recently requested images first, such as
		// those just scrolled into view; cache file names are MD5 hashes of the image URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(5)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.threadPoolSize(11).diskCacheSize(1024 * 1024 * 800)
				.memoryCache(new LruMemoryCache(1024 * 1024 * 6))
				.memoryCacheSizePercentage(30)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
