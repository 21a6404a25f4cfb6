/*
 * Glide disk-cache factory that stores entries under a directory path with a byte limit, both
 * given by the caller. InAppGlideModule passes its external "in/.Glide" folder and 400 MiB. Glide
 * gets the directory from an anonymous getter, which defers to PatchProxy.accessDispatch when
 * isSupport is true.
 */
package com.bellaza.lib.third.imageloader;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class InGlideExternalCacheFactory extends DiskLruCacheFactory {
    public InGlideExternalCacheFactory(final Context context, final String path, int size) {
        super(new CacheDirectoryGetter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public File getCacheDirectory() {
                if (PatchProxy.isSupport(new Object[0],
                        this,
                        changeQuickRedirect,
                        false,
                        25234,
                        new Class[0],
                        File.class)) {
                    return (File) PatchProxy.accessDispatch(
                            new Object[0],
                            this,
                            changeQuickRedirect,
                            false,
                            25234,
                            new Class[0],
                            File.class);
                } else {
                    // Builds a new File from the captured path on each call, without touching the
                    // disk.
                    return new File(path);
                }
            }
        }, size);
    }
}
