/*
 * Holds shared Universal Image Loader display presets and the global loader setup; init must run
 * once before ImageLoader is used to display images. The presets differ in placeholder, caching
 * and bitmap format, while optionsGallery, optionsBrand and optionsHorizontal are not assigned in
 * this class.
 */
package com.bellaza.infashion.module.paster.app;

import android.content.Context;
import android.graphics.Bitmap;

import com.bellaza.infashion.module.paster.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderConfig {

    /**
     * General preset: ARGB_8888 keeps full colour and alpha at 4 bytes per pixel, and EXIF data is
     * honoured so rotated photos show upright.
     */
    public static DisplayImageOptions optionsNone = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.paster_non_point).showImageForEmptyUri(R.drawable.paster_non_point)
            .showImageOnFail(R.drawable.paster_non_point).cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

    /**
     * Avatar preset: RGB_565 uses 2 bytes per pixel and no alpha, and avatars skip the memory
     * cache but stay on disk.
     */
    public static DisplayImageOptions optionsAvatar = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.paster_default_avatar).showImageForEmptyUri(R.drawable.paster_default_avatar)
            .showImageOnFail(R.drawable.paster_default_avatar).cacheInMemory(false).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public static DisplayImageOptions optionsPhoto = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.paster_non_point).showImageForEmptyUri(R.drawable.paster_non_point)
            .showImageOnFail(R.drawable.paster_non_point).cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public static DisplayImageOptions optionsGallery;
    public static DisplayImageOptions optionsBrand;
    public static DisplayImageOptions optionsHorizontal;

    public static void init(Context context) {
        // LIFO loads the newest requests first, which suits fast scrolling; the disk cache is 800
        // × 1024 × 1024 = 838,860,800 bytes and the LRU memory cache 6 MiB, holding one size per
        // image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
                .threadPoolSize(11).diskCacheSize(800 * 1024 * 1024).memoryCache(new LruMemoryCache(6 * 1024 * 1024))
                .memoryCacheSizePercentage(30)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
