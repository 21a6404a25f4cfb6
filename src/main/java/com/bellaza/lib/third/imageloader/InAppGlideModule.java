/*
 * Application-wide Glide setup in two steps. applyOptions creates an "in/.Glide" folder under
 * external storage and points Glide's disk cache there with a 400 MiB limit. registerComponents
 * swaps the loader for GlideUrl streams, so that when the bellaza.server system property is set,
 * image URLs on matching hosts are rewritten before the normal HTTP loader fetches them. Like the
 * other patchable methods here, applyOptions defers to PatchProxy.accessDispatch when isSupport is
 * true.
 */
package com.bellaza.lib.third.imageloader;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.module.AppGlideModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.InputStream;

@GlideModule
public class InAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{context,builder}, this, changeQuickRedirect, false, 25233, new Class[]{Context.class,GlideBuilder.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context,builder}, this, changeQuickRedirect, false, 25233, new Class[]{Context.class,GlideBuilder.class}, Void.TYPE);
        } else {
            // getPath of a File carries no trailing separator, so one is added here before "in".
            String root = Environment.getExternalStorageDirectory().getPath() + File.separator + "in";
            File folder = new File(root);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            String path = root + File.separator + ".Glide";
            File glideDir = new File(path);
            // The getter in InGlideExternalCacheFactory only wraps this path in a File, so the
            // folder is made here before the factory is built.
            if (!glideDir.exists()) {
                glideDir.mkdirs();
            }
            // 400 * 1024 * 1024 is 419,430,400 bytes (400 MiB), which still fits in the int size
            // parameter.
            builder.setDiskCache(new InGlideExternalCacheFactory(context, path, 400 * 1024 * 1024));
        }
    }

    /** -Dbellaza.server=HOST:PORT fetches the pictures of the .example hosts from that server (path and query kept). */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace drops every loader Glide had registered for GlideUrl to InputStream and installs
        // only this factory, so all URL stream loads pass through the loader built below.
        registry.replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
                return new HttpGlideUrlLoader() {
                    @Override
                    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
                        // The property is read on each load, so setting or clearing it affects
                        // later requests without rebuilding Glide.
                        String server = System.getProperty("bellaza.server");
                        android.net.Uri uri = android.net.Uri.parse(model.toStringUrl());
                        // All four checks must pass. A null or empty property leaves the model
                        // untouched, and so do a URI without a host and a host not ending in
                        // ".example". A bare "example" host fails too, and the suffix match is
                        // case-sensitive.
                        if (server != null && !server.isEmpty() && uri.getHost() != null && uri.getHost().endsWith(".example")) {
                            // Only the scheme and authority change. For example, an https URL with
                            // host img.a.example, path /p.jpg and query w=1 becomes an http URL
                            // whose authority is the property's HOST:PORT and that still ends in
                            // /p.jpg?w=1.
                            model = new GlideUrl(uri.buildUpon().scheme("http").encodedAuthority(server).build().toString());
                        }
                        // The base loader fetches the possibly rewritten GlideUrl and keys the
                        // request on it, so redirected images are cached separately from the
                        // originals.
                        return super.buildLoadData(model, width, height, options);
                    }
                };
            }

            // build creates no shared resources, so there is nothing to release.
            @Override
            public void teardown() {
            }
        });
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
