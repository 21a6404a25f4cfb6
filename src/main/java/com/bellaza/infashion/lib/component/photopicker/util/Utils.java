/*
 * Static helpers for photo files. insertMediaDB registers a JPEG, given its folder and name, in
 * the external image MediaStore and replaces any row with the same data path. The createImageFile
 * pair makes uniquely named empty files, and deleteFile removes a file by path. Every method first
 * asks PatchProxy.isSupport, passing the shared changeQuickRedirect field and its own method
 * number, whether to route the call; if so, it returns the result of PatchProxy.accessDispatch and
 * skips the body below.
 */
package com.bellaza.infashion.lib.component.photopicker.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.bellaza.infashion.lib.config.InFolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public class Utils {
    public static Uri insertMediaDB(Context context, String path, String fileName) throws Exception {
    	Uri uri;
		if (PatchProxy.isSupport(new Object[]{context, path, fileName}, null, changeQuickRedirect, true, 9701, new Class[]{Context.class, String.class, String.class}, Uri.class)) {
			uri = (Uri) PatchProxy.accessDispatch(new Object[]{context, path, fileName}, null, changeQuickRedirect, true, 9701, new Class[]{Context.class, String.class, String.class}, Uri.class);
		} else {
			// The full path is both the DATA column and the key for the delete below, e.g. path
			// "/sdcard/IN" and name "a.jpg" give "/sdcard/IN/a.jpg".
			String filePath = path + "/" + fileName;

	        final ContentResolver res = context.getContentResolver();
	        // The capacity of 11 matches the eleven columns put below.
	        final ContentValues cv = new ContentValues(11);
	        cv.put(MediaStore.Images.Media.TITLE, fileName);
	        cv.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
	        cv.put(MediaStore.Images.Media.DESCRIPTION, "IN");
	        // One timestamp fills the taken (milliseconds), modified and added (seconds) columns,
	        // so all three agree.
	        long length = System.currentTimeMillis();
	        Log.e("length", length + "");
	        cv.put(MediaStore.Images.Media.DATE_TAKEN, length);
	        // DATE_TAKEN is in milliseconds while the other two are in seconds, so 1234567 ms
	        // becomes 1234.
	        cv.put(MediaStore.Images.Media.DATE_MODIFIED, length / 1000);
	        cv.put(MediaStore.Images.Media.DATE_ADDED, length / 1000);
	        cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
	        cv.put(MediaStore.Images.Media.ORIENTATION, 0);
	        File parentFile = new File(InFolder.FOLDER_IN);
	        // The bucket comes from InFolder.FOLDER_IN, not from the path argument: its id is the
	        // hashCode of that path string and its name is the folder's last segment in lower
	        // case, e.g. "/x/InFashion" gives "infashion".
	        String bkt = String.valueOf(InFolder.FOLDER_IN.hashCode());
	        String dir = parentFile.getName().toLowerCase();
	        cv.put(MediaStore.Images.ImageColumns.BUCKET_ID, bkt);
	        cv.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, dir);
	        cv.put(MediaStore.MediaColumns.DATA, filePath);
	        // Removing rows with the same DATA first keeps one entry per file when a path is
	        // registered again; an IllegalArgumentException from the resolver is ignored.
	        try {
	            res.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                    MediaStore.Images.Media.DATA + "=?", new String[]{filePath});
	        } catch (IllegalArgumentException e) {
	        }
	        Uri url = Uri.parse("");
	        // If insert throws IllegalArgumentException, url keeps the value parsed above, and
	        // that value is returned.
	        try {
	            url = res.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                    cv);
	        } catch (IllegalArgumentException e) {
	        }
	        uri = url;
		}
		return uri;

    }

    public static File createImageFile(String prefixName, String suffixName) throws IOException {
    	return PatchProxy.isSupport(new Object[]{prefixName, suffixName}, null, changeQuickRedirect, true, 9702, new Class[]{String.class, String.class}, File.class)
    		  ? (File) PatchProxy.accessDispatch(new Object[]{prefixName, suffixName}, null, changeQuickRedirect, true, 9702, new Class[]{String.class, String.class}, File.class) 
    		  : createImageFile(prefixName, suffixName,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
    }

    /**
     * File.createTempFile puts a random part between prefix and suffix, needs a prefix of at least
     * three characters, uses ".tmp" when the suffix is null and throws IOException if the file
     * can't be created.
     */
    public static File createImageFile(String prefixName, String suffixName, File storePath) throws IOException {
    	return PatchProxy.isSupport(new Object[]{prefixName, suffixName, storePath}, null, changeQuickRedirect, true, 9703, new Class[]{String.class, String.class, File.class}, File.class)
    		  ? (File) PatchProxy.accessDispatch(new Object[]{prefixName, suffixName, storePath}, null, changeQuickRedirect, true, 9703, new Class[]{String.class, String.class, File.class}, File.class) 
    		  : File.createTempFile(prefixName, suffixName, storePath);
    }

    /**
     * Does nothing for a null or empty path or a missing file; the result of delete is not
     * checked.
     */
    public static void deleteFile(String path) {
    	if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 9704, new Class[]{String.class}, void.class)) {
    		PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 9704, new Class[]{String.class}, void.class);
    	} else if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
	
}
