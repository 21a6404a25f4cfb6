/*
 * Process-wide LRU cache of chat bitmaps keyed by file path, sized in bytes to an eighth of the
 * heap limit; the least recently used bitmaps are evicted once the total passes it.
 */
package com.bellaza.im.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 聊天图片缓存：bitmaps by file path, within an eighth of the memory the app may use.
 */
public class ImageCache {
    private static ImageCache sInstance;
    private final LruCache<String, Bitmap> mCache;

    private ImageCache() {
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts each bitmap by its pixel bytes so sizes match the byte budget: with a 256
                // MB heap limit the budget is 32 MB, and a 1080x1920 ARGB_8888 bitmap takes
                // 8,294,400 bytes, about a quarter of it.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized ImageCache getInstance() {
        if (sInstance == null) {
            sInstance = new ImageCache();
        }
        return sInstance;
    }

    public Bitmap get(String key) {
        // LruCache rejects null keys, so a null path is answered as a miss.
        return key == null ? null : mCache.get(key);
    }

    public Bitmap put(String key, Bitmap bitmap) {
        return mCache.put(key, bitmap);
    }
}
