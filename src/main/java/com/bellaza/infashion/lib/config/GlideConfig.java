/*
 * Configures Glide as a GlideModule. applyOptions replaces the disk cache with one built by
 * InGlideExternalCacheFactory under InFolder.FOLDER_IN_CACHE_GLIDE, and registerComponents
 * registers nothing.
 */
package com.bellaza.infashion.lib.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

public class GlideConfig implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 1024 * 1024 * 400 is 419,430,400 bytes, a 400 MiB cache limit.
        builder.setDiskCache(new InGlideExternalCacheFactory(context, InFolder.FOLDER_IN_CACHE_GLIDE, 1024 * 1024 * 400));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
