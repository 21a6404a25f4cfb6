/*
 * Loads a file from local storage into a Bitmap synchronously through Glide, and reports the app's
 * heap ceiling in kilobytes.
 */
package com.bellaza.camera2.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BitmapManager2 {
    public static ChangeQuickRedirect changeQuickRedirect; /*PatchedByRobust DoNotModify*/
    private Context context;

    public BitmapManager2(Context context) {
        // Only the application context is kept, so this manager never holds a reference to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    public Bitmap getBitmap(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 3804, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 3804, new Class[]{String.class}, Bitmap.class);
        }
        String uri = "file:///" + path;
        Bitmap bitmap = null;
        try {
            // get() blocks until Glide finishes decoding in ARGB_8888; any exception is caught
            // below and the method then returns null.
            bitmap = GlideApp.with(context).asBitmap().load(uri).format(DecodeFormat.PREFER_ARGB_8888).into(-1, -1).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public int LIMIT_BITMAP_SIZE;


    public int getAppMaxMemory() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3805, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3805, new Class[0], Integer.TYPE)).intValue();
        }
        // maxMemory is in bytes, so dividing by 1024 gives kilobytes: a 256 MB limit of 268435456
        // bytes yields 262144.
        return (int) (Runtime.getRuntime().maxMemory() / 1024);
    }
}
