/*
 * Gives Glide a disk LRU cache whose directory is the path in diskCacheName and whose size limit
 * is diskCacheSize. It does this by handing DiskLruCacheFactory a directory getter that Robust's
 * PatchProxy can replace.
 */
package com.bellaza.infashion.lib.config;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class InGlideExternalCacheFactory extends DiskLruCacheFactory {

    public InGlideExternalCacheFactory(Context context, final String diskCacheName, int diskCacheSize) {
        super(new CacheDirectoryGetter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // diskCacheName is used as the whole path, so a relative name resolves against the
            // process working directory, not the app's cache folder.
            @Override public File getCacheDirectory() {
                return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9731, new Class[0], File.class) ? (File) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9731, new Class[0], File.class) : new File(diskCacheName);
            }
        }, diskCacheSize);
    }
}
