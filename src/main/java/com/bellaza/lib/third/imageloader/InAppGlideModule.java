package com.bellaza.lib.third.imageloader;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

@GlideModule
public class InAppGlideModule extends AppGlideModule {
    /**
     * Glide calls this while building its instance; the disk cache set here replaces Glide's
     * default cache location.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{context,builder}, this, changeQuickRedirect, false, 25233, new Class[]{Context.class,GlideBuilder.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context,builder}, this, changeQuickRedirect, false, 25233, new Class[]{Context.class,GlideBuilder.class}, Void.TYPE);
        } else {
            // The cache lives under the external storage root, in a folder named "in".
            String root = Environment.getExternalStorageDirectory().getPath() + File.separator + "in";
            File folder = new File(root);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The leading dot makes ".Glide" a hidden directory by Unix naming.
            String path = root + File.separator + ".Glide";
            File glideDir = new File(path);
            if (!glideDir.exists()) {
                glideDir.mkdirs();
            }
            // 400 * 1024 * 1024 = 419,430,400 bytes, the upper limit of the disk cache.
            builder.setDiskCache(new InGlideExternalCacheFactory(context, path, 400 * 1024 * 1024));
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
