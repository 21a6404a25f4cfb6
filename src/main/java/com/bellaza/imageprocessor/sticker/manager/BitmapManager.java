/*
 * Serves bitmaps by file path, decoding from disk on a cache miss and storing the result in its
 * own BitmapCache. decodeFile first reads only the image bounds. It returns null, without
 * decoding, for images whose estimated four-bytes-per-pixel size exceeds half the cache budget.
 * The cache recycles the bitmaps it drops, so a bitmap from getBitmap stays usable only until it
 * is evicted or release() runs.
 */
package com.bellaza.imageprocessor.sticker.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * @desc 对图片资源进行管理的类  直接提供Bitmap
 */
public class BitmapManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public  BitmapCache mCache;
    /**
     * Half the cache budget in KB, computed once when the class loads: an 87381 KB budget gives a
     * limit of 43690 KB.
     */
    private final static int maxDecodeSize = BitmapCache.getMaxCacheSize() / 2;

    public BitmapManager() {
        mCache = new BitmapCache();
    }

    public Bitmap getBitmap(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 6295, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 6295, new Class[]{String.class}, Bitmap.class);
        } else {
            // A hit is returned as it is; on a miss only a non-null decode is cached, so a failed
            // or oversized file is read again on every call.
            Bitmap bitmap = mCache.getBitmap(url);
            if (bitmap == null) {
                bitmap = decodeFile(url);
                if (bitmap != null) {
                    mCache.setBitmap(url, bitmap);
                }
            }
            return bitmap;
        }
    }

    public static Bitmap decodeFile(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 6296, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 6296, new Class[]{String.class}, Bitmap.class);
        } else {
            Bitmap bitmap = null;
            FileInputStream is = null;
            try {
                is = new FileInputStream(path);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);
                // Estimates the decoded size at 4 bytes per pixel, in KB: 2000x1500 gives 2000 *
                // 1500 * 4 / 1024 = 11718 KB, which is decoded only if it is within maxDecodeSize.
                if (options.outWidth * options.outHeight * 4 / 1024 <= maxDecodeSize) {
                    options.inJustDecodeBounds = false;
                    // Second pass with inJustDecodeBounds off, decoding the pixels at full
                    // resolution because inSampleSize keeps its default.
                    bitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bitmap;
        }
    }

    public void release(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6297, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6297, new Class[0], Void.TYPE);
        } else {
            if (mCache != null ){
                mCache.release();
            }
        }
    }
}
