/*
 * Sets up the process-wide Universal Image Loader and holds shared display option presets for the
 * tag module. init must run, usually once at startup, before images are displayed through
 * ImageLoader, since it installs the configuration on the singleton. Each preset picks one
 * placeholder drawable for loading, empty URI and failure, and the presets differ in caching, EXIF
 * handling and bitmap format, so callers choose by the trade-off they need.
 */
package com.bellaza.infashion.module.tag.app;

import android.content.Context;
import android.graphics.Bitmap;

import com.bellaza.infashion.module.tag.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderConfig {
	/**
	 * The only preset with ARGB_8888, which keeps alpha at 4 bytes per pixel; EXIF orientation is
	 * also applied.
	 */
	public static DisplayImageOptions optionsNone = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.tag_non_point) // resource or drawable
			.showImageForEmptyUri(R.drawable.tag_non_point) // resource or drawable
			.showImageOnFail(R.drawable.tag_non_point) // resource or drawable
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.build();
	
	/**
	 * Avatars skip the memory cache and are cached on disk only, so they are decoded again from
	 * disk each time they are shown.
	 */
	public static DisplayImageOptions optionsAvatar = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.tag_default_avatar) // resource or drawable
			.showImageForEmptyUri(R.drawable.tag_default_avatar) // resource or drawable
			.showImageOnFail(R.drawable.tag_default_avatar) // resource or drawable
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	
	public static DisplayImageOptions optionsBrand = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.tag_default_brand) // resource or drawable
			.showImageForEmptyUri(R.drawable.tag_default_brand) // resource or drawable
			.showImageOnFail(R.drawable.tag_default_brand) // resource or drawable
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	
	public static DisplayImageOptions optionsPhoto = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.tag_default_photo) // resource or drawable
			.showImageForEmptyUri(R.drawable.tag_default_photo) // resource or drawable
			.showImageOnFail(R.drawable.tag_default_photo) // resource or drawable
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	
	/**
	 * EXIF orientation is applied, so images are rotated as their metadata says.
	 */
	public static DisplayImageOptions optionsGallery = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.tag_background_placeholder_photo) // resource or drawable
			.showImageForEmptyUri(R.drawable.tag_background_placeholder_photo) // resource or drawable
			.showImageOnFail(R.drawable.tag_background_placeholder_photo) // resource or drawable
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

    //横版
	public static DisplayImageOptions optionsHorizontal = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.tag_default_horizon) // resource or drawable
			.showImageForEmptyUri(R.drawable.tag_default_horizon) // resource or drawable
			.showImageOnFail(R.drawable.tag_default_horizon) // resource or drawable
			.cacheInMemory(true)
			.cacheOnDisk(false)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	public static void init(Context context) {
		// LIFO serves the most recently requested images first, which favours rows that have just
		// scrolled into view over older queued requests.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.threadPoolSize(11)//设置线程池中线程数量大小
				.diskCacheSize(800 * 1024 * 1024)//设置磁盘缓存大小，设置为800M Byte
				.memoryCache(new LruMemoryCache(6 * 1024 * 1024))
				.memoryCacheSizePercentage(30)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
