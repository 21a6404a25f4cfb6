/*
 * Holds shared display options for Universal Image Loader and sets up the global loader. Each
 * options set uses one drawable for the loading, empty-URI and failure states, and caches images
 * both in memory and on disk. The avatar, brand and photo sets decode as RGB_565. The default set
 * decodes as ARGB_8888 and honours EXIF orientation. init must run before the ImageLoader
 * singleton is used, and it then calls ImageLoaderCommonConfig.init.
 */
package com.bellaza.infashion.lib.config;

import android.content.Context;
import android.graphics.Bitmap;

import com.bellaza.infashion.lib.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderConfig {

    /**
     * 默认效果
     */
    public static DisplayImageOptions optionsNone = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.busniness_non_point)
            .showImageForEmptyUri(R.drawable.busniness_non_point)
            .showImageOnFail(R.drawable.busniness_non_point)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    /**
     * 头像效果
     */
    public static DisplayImageOptions optionsAvatar = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bussiness_default_avatar)
            .showImageForEmptyUri(R.drawable.bussiness_default_avatar)
            .showImageOnFail(R.drawable.bussiness_default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * 品牌详情
     */
    public static DisplayImageOptions optionsBrand = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bussiness_default_brand)
            .showImageForEmptyUri(R.drawable.bussiness_default_brand)
            .showImageOnFail(R.drawable.bussiness_default_brand)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * 占位默认图效果
     */
    public static DisplayImageOptions optionsPhoto = new DisplayImageOptions.Builder()
    		.showImageOnLoading(R.drawable.rcolor_default_photo_placeholder)
			.showImageForEmptyUri(R.drawable.rcolor_default_photo_placeholder)
			.showImageOnFail(R.drawable.rcolor_default_photo_placeholder)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static void init(Context context) {
        // The disk cache is 800 * 1024 * 1024 = 838,860,800 bytes, which still fits in an int. The
        // LRU memory cache holds 6 * 1024 * 1024 = 6,291,456 bytes. LIFO means the newest requests
        // are loaded first, by four threads, and cached files are named by the MD5 of their URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .threadPoolSize(4)
                .diskCacheSize(800 * 1024 * 1024)
                .memoryCache(new LruMemoryCache(6 * 1024 * 1024))
                .memoryCacheSizePercentage(30)
                .build();
        // Sets up the process-wide singleton that the display options above are used with.
        ImageLoader.getInstance().init(config);

        // Runs only after the main loader has been initialized.
        ImageLoaderCommonConfig.init(context);
    }

}
