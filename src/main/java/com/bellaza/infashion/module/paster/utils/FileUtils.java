/*
 * Static path helpers: isFileExist counts a file as present only if it exists with a nonzero
 * length, and delete retries File.delete up to three times, each method first handing the call to
 * a loaded Robust patch through PatchProxy when there is one.
 */
package com.bellaza.infashion.module.paster.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class FileUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isFileExist(String destFilePath) {
        // If PatchProxy has a patch for this method, the patch's result is returned instead of
        // running the body below.
        if (PatchProxy.isSupport(new Object[]{destFilePath}, null, changeQuickRedirect, true, 16107, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{destFilePath}, null, changeQuickRedirect, true, 16107, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        File file = new File(destFilePath);
        // A zero-length file reports false, the same as a missing one.
        return file.exists() && file.length() > 0;
    }

    public static boolean delete(String file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 16108, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 16108, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (TextUtils.isEmpty(file)) {
            return false;
        } else {
            File toDelete = new File(file);
            boolean deleteSucessed = false;
            // i only drops after a failed attempt, so File.delete runs at most three times; a
            // missing file fails all three and the method returns false.
            int i = 3;
            while (i > 0) {
                try {
                    deleteSucessed = toDelete.delete();
                    if (deleteSucessed) {
                        return deleteSucessed;
                    }
                    i--;
                } catch (Exception e) {
                    return false;
                }
            }
            return false;
        }
    }
}
