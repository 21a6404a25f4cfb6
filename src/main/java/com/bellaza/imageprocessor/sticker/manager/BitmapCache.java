/*
 * Keeps decoded bitmaps in memory under a URL string key, within a budget measured in kilobytes.
 * The budget is one third of the runtime's maximum heap and is fixed when the cache is built. Each
 * entry costs its row bytes times its height, divided by 1024. The inner LruCache subclass does
 * this sizing and recycles each bitmap as it leaves, so release() empties the cache and frees the
 * pixels of every bitmap it held. Each method first asks the Robust hot-fix hook whether a patch
 * replaces it, and runs the patch instead when one does.
 */
package com.bellaza.imageprocessor.sticker.manager;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @desc 图片缓存
 */
public class BitmapCache {

    /**
     * Set by the Robust runtime when a patch is loaded; while it is null, each
     * PatchProxy.isSupport check here falls through to the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private LocalLruCache lruCache;

    public BitmapCache() {
        // The size limit is taken once from getMaxCacheSize at construction and never changes
        // afterwards.
        lruCache = new LocalLruCache(getMaxCacheSize());
    }

    public Bitmap getBitmap(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 6287, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 6287, new Class[]{String.class}, Bitmap.class);
        } else {
            // Returns null on a miss; a hit marks the entry as most recently used, so it is
            // evicted last.
            return lruCache.get(url);
        }
    }

    public Bitmap setBitmap(String url, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{url, bitmap}, this, changeQuickRedirect, false, 6288, new Class[]{String.class, Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{url, bitmap}, this, changeQuickRedirect, false, 6288, new Class[]{String.class, Bitmap.class}, Bitmap.class);
        } else {
            // LruCache.put returns the bitmap that was stored under this key before, or null; that
            // earlier bitmap has already gone through entryRemoved and been recycled, unless it is
            // the same object.
            return lruCache.put(url, bitmap);
        }
    }

    /**
     * 动态获得当前App可用的内存
     *
     * @return
     */
    public static int getAppMaxMemory() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6289, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6289, new Class[0], Integer.TYPE)).intValue();
        } else {
            // The result is in kilobytes: a 256 MB heap limit gives 268435456 / 1024 = 262144.
            return (int) (Runtime.getRuntime().maxMemory() / 1024);
        }
    }

    /**
     * 获得当前App所分配的最大内存
     * @return
     */
    public static int getAppMaxMemory2() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6290, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6290, new Class[0], Integer.TYPE)).intValue();
        } else {
            // Computes the same kilobyte value as getAppMaxMemory.
            return (int) (Runtime.getRuntime().maxMemory() / 1024);
        }
    }

    public static int getMaxCacheSize() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6291, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6291, new Class[0], Integer.TYPE)).intValue();
        } else {
            // One third of the heap limit, in the same kilobyte unit that sizeOf uses: 262144 KB
            // gives 87381 KB, about 85 MB.
            return getAppMaxMemory() / 3;
        }
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6292, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6292, new Class[0], Void.TYPE);
        } else if (lruCache != null && lruCache.size() > 0) {
            lruCache.evictAll();
        }
    }

    /**
     * An LruCache whose limit counts kilobytes of pixel data rather than entries, because sizeOf
     * is overridden.
     */
    private class LocalLruCache extends LruCache<String, Bitmap> {

        public static ChangeQuickRedirect changeQuickRedirect;

        private LocalLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        public int sizeOf(String key, Bitmap value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 6293, new Class[]{String.class, Bitmap.class}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 6293, new Class[]{String.class, Bitmap.class}, Integer.TYPE)).intValue();
            } else {
                // Kilobytes of pixel data, rounded down: a 1000x800 ARGB_8888 bitmap has 4000 row
                // bytes, so 4000 * 800 / 1024 = 3125; a bitmap under 1 KB counts as zero.
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        }

        @Override
        public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            if (PatchProxy.isSupport(new Object[]{new Byte(evicted ? (byte) 1 : (byte) 0), key, oldValue, newValue}, this, changeQuickRedirect, false, 6294, new Class[]{boolean.class, String.class, Bitmap.class, Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(evicted ? (byte) 1 : (byte) 0), key, oldValue, newValue}, this, changeQuickRedirect, false, 6294, new Class[]{boolean.class, String.class, Bitmap.class, Bitmap.class}, Void.TYPE);
            } else {
                // Every removal recycles the old bitmap, whether by eviction, replacement or
                // evictAll, unless the same bitmap is stored again under its key. Callers must
                // not keep drawing a bitmap once it leaves the cache.
                if (oldValue != newValue) {
                    oldValue.recycle();
                }
            }
        }
    }
}
