/*
 * Wraps a BitmapCache with a load-on-miss lookup. getBitmap returns the cached bitmap for a key;
 * on a miss it loads one through BitmapUtil.loadBitmapFull, using the key as the source, and
 * stores it in the cache. release hands cleanup to the cache.
 */
package com.bellaza.infashion.publish2.component.holder.trace.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bellaza.imageprocessor.sticker.manager.BitmapCache;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TraceBmpCacheUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BitmapCache mCache;

    public TraceBmpCacheUtil() {
        this.mCache = new BitmapCache();
    }

    public Bitmap getBitmap(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 19693, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 19693, new Class[]{String.class}, Bitmap.class);
        }
        Bitmap ret = this.mCache.getBitmap(key);
        // Only non-null loads are cached, so a key that fails to load is tried again on every
        // call.
        if (ret == null) {
            ret = BitmapUtil.loadBitmapFull(key, new BitmapFactory.Options());
            if (ret != null) {
                this.mCache.setBitmap(key, ret);
            }
        }
        return ret;
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19694, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19694, new Class[0], Void.TYPE);
        } else if (this.mCache != null) {
            this.mCache.release();
        }
    }
}
