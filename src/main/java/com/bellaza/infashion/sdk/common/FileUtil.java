/*
 * Static helpers that build and create folders under the external storage root or the app cache
 * directory. The external helpers compare Environment.getExternalStorageState() with "mounted",
 * the value of Environment.MEDIA_MOUNTED, before touching the disk. The getters only build File
 * objects and never check for or create anything.
 */
package com.bellaza.infashion.sdk.common;

import android.content.Context;
import android.os.Environment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class FileUtil {
	public static ChangeQuickRedirect changeQuickRedirect;
	
    /**
     * True only when external storage is mounted with read and write access.
     */
    public static boolean isExternalVaild() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 19924, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 19924, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return Environment.getExternalStorageState().equals("mounted");
    }

    public static boolean createExternalFolder(String folder) {
        if (PatchProxy.isSupport(new Object[]{folder}, null, changeQuickRedirect, true, 19925, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{folder}, null, changeQuickRedirect, true, 19925, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Stays false if storage is not mounted. mkdirs also returns false when the folder already
        // exists, so false does not mean the folder is absent. A nested name such as a/b creates
        // every missing parent.
        boolean b = false;
        if (Environment.getExternalStorageState().equals("mounted")) {
            File f = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + folder);
            b = f.mkdirs();
        }
        return b;
    }

    /**
     * Like createExternalFolder, this creates the folder under the external storage root and
     * returns the mkdirs result.
     */
    public static boolean createCacheFolder(String folder) {
        if (PatchProxy.isSupport(new Object[]{folder}, null, changeQuickRedirect, true, 19926, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{folder}, null, changeQuickRedirect, true, 19926, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        boolean b = false;
        if (Environment.getExternalStorageState().equals("mounted")) {
            File f = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + folder);
            b = f.mkdirs();
        }
        return b;
    }

    public static File getExternalFolder(String folder) {
        if (PatchProxy.isSupport(new Object[]{folder}, null, changeQuickRedirect, true, 19927, new Class[]{String.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{folder}, null, changeQuickRedirect, true, 19927, new Class[]{String.class}, File.class);
        }
        // There is no mount check here, so the path is returned even when storage is unavailable.
        return new File(Environment.getExternalStorageDirectory().getPath() + File.separator + folder);
    }

    public static File getInternalFolder(Context context, String folder) {
        if (PatchProxy.isSupport(new Object[]{context, folder}, null, changeQuickRedirect, true, 19928, new Class[]{Context.class, String.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context, folder}, null, changeQuickRedirect, true, 19928, new Class[]{Context.class, String.class}, File.class);
        }
        // The cache File is turned into its path string before the separator and folder are
        // appended.
        return new File(context.getCacheDir() + File.separator + folder);
    }

}
