/*
 * Registers saved images and videos in the shared MediaStore tables through the ContentResolver,
 * then broadcasts a media-scanner intent for the same path so other apps see the file. Image rows
 * are grouped into one album whose bucket id is the hash of InFolder.FOLDER_IN and whose label is
 * that folder's last path segment in lower case. Video inserts read the clip length with
 * getVideoLengthMs, and deleteFileDB removes image rows matched by path. A failed insert leaves an
 * empty Uri or null for the caller to check.
 */
package com.bellaza.infashion.lib.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class SystemDBUtil {
	/**
	 * Patch redirect read by PatchProxy at the start of each method, as in the other utilities.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Builds the file path from its parts, for example path "/sdcard/In", strName "pic1" and
	 * suffix ".jpg" give "/sdcard/In/pic1.jpg", and stores strName as title and display name. The
	 * mime type is always image/jpeg whatever the suffix.
	 */
	public static Uri insertMediaDB(Context context, String path, String strName, String suffix) {
		Uri uri = null;
		if (PatchProxy.isSupport(new Object[]{context, path, strName, suffix}, null, changeQuickRedirect, true, 12217, new Class[]{Context.class, String.class, String.class, String.class}, Uri.class)) {
			uri = (Uri) PatchProxy.accessDispatch(new Object[]{context, path, strName, suffix}, null, changeQuickRedirect, true, 12217, new Class[]{Context.class, String.class, String.class, String.class}, Uri.class);
		} else {
			long now = System.currentTimeMillis();
			// The folder path's String hash, written as a decimal string, is the bucket id, so
			// every image inserted here shares one album labelled with the lowercase folder name.
			int hash = InFolder.FOLDER_IN.hashCode();
			final String fileDir = String.valueOf(hash);
			File fileDirectory = new File(InFolder.FOLDER_IN);
			final String lowerCaseName = fileDirectory.getName().toLowerCase();
			String localPath = path + File.separator + strName + suffix;
			ContentResolver contentResolver = context.getContentResolver();
			// Capacity nine matches the nine values put below.
			ContentValues contentValues = new ContentValues(9);
			contentValues.put("title", strName);
			contentValues.put("_display_name", strName);
			contentValues.put("description", "Aries");
			contentValues.put("datetaken", now);
			contentValues.put("mime_type", "image/jpeg");
			contentValues.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
			contentValues.put("bucket_id", fileDir);
			contentValues.put("bucket_display_name", lowerCaseName);
			contentValues.put(MediaStore.MediaColumns.DATA, localPath);
			// Returned unchanged only if insert throws; a provider that refuses the row without
			// throwing makes insert return null instead.
			uri = Uri.parse("");
			try {
				uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
			} catch(Exception e) {
				e.printStackTrace();
			}
			// Runs outside the try, so the scan broadcast goes out even when the insert failed;
			// the two-argument overload scans only after a successful insert.
			insertMediaScan(context, localPath);
		}
		return uri;
	}

	/**
	 * Names the row with the MD5 of the full path, so saving the same path again gives the same
	 * title. DATE_TAKEN is in milliseconds while DATE_MODIFIED and DATE_ADDED are in seconds; for
	 * example, 1234567 ms becomes 1234 s through integer division.
	 */
	public static Uri insertVideoMediaDB(Context context, String savePath) {
		Uri uri = null;
		if (PatchProxy.isSupport(new Object[]{context, savePath}, null, changeQuickRedirect, true, 12218, new Class[]{Context.class, String.class}, Uri.class)) {
			uri = (Uri) PatchProxy.accessDispatch(new Object[]{context, savePath}, null, changeQuickRedirect, true, 12218, new Class[]{Context.class, String.class}, Uri.class);
		} else {
			File f = new File(savePath);
			ContentResolver cr = context.getContentResolver();
			long dataTaken = System.currentTimeMillis();
			long last_modify_time = dataTaken / 1000L;
			ContentValues cv = new ContentValues();
			cv.put(MediaStore.Video.VideoColumns.TITLE, Encrypt.md5(savePath));
			cv.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, Encrypt.md5(savePath));
			cv.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
			cv.put(MediaStore.Video.VideoColumns.DATE_TAKEN, dataTaken);
			cv.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, last_modify_time);
			cv.put(MediaStore.Video.VideoColumns.DATE_ADDED, last_modify_time);
			cv.put(MediaStore.Video.VideoColumns.DATA, savePath);
			// File.length returns 0 for a missing file, so the row is still written with size 0.
			cv.put(MediaStore.Video.VideoColumns.SIZE, f.length());
			int durationMs = getVideoLengthMs(savePath);
			// Zero means the length could not be read, so the column is left unset rather than
			// stored as 0.
			if (durationMs != 0) {
				cv.put(MediaStore.Video.VideoColumns.DURATION, durationMs);
			}
			uri = Uri.parse("");
			try {
				uri = cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cv);
				insertMediaScan(context, savePath);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return uri;
	}

	/**
	 * Returns the clip length in milliseconds, or 0 when the file cannot be opened, carries no
	 * duration, or holds a value that is not an integer; every exception is swallowed.
	 */
	public static int getVideoLengthMs(String filePath) {
		int duration = 0;
		if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 12219, new Class[]{String.class}, Integer.TYPE)) {
			duration = ((Integer) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 12219, new Class[]{String.class}, Integer.TYPE)).intValue();
		} else {
			MediaMetadataRetriever metadata = null;
			try {
				int duration2;
				metadata = new MediaMetadataRetriever();
				metadata.setDataSource(filePath);
				String duration3 = metadata.extractMetadata(9);
				if(duration3 != null) {
					duration2 = Integer.parseInt(duration3);
				} else {
					duration2 = 0;
				}
				duration = duration2;
			} catch(Exception e) {
			} finally {
				// Released in finally so the retriever's native resources are freed on both paths;
				// a failing release is ignored.
				if (metadata != null) {
					try {
						metadata.release();
					} catch(Exception e2) {
					}
				}
			}
		}
		return duration;
	}

	/**
	 * Variant for a complete file path: title and display name are the MD5 of strPath, and the
	 * bucket values match the four-argument overload.
	 */
	public static Uri insertMediaDB(Context context, String strPath) {
		Uri uri = null;
		if (PatchProxy.isSupport(new Object[]{context, strPath}, null, changeQuickRedirect, true, 12220, new Class[]{Context.class, String.class}, Uri.class)) {
			uri = (Uri) PatchProxy.accessDispatch(new Object[]{context, strPath}, null, changeQuickRedirect, true, 12220, new Class[]{Context.class, String.class}, Uri.class);
		} else {
			long now = System.currentTimeMillis();
			int hash = InFolder.FOLDER_IN.hashCode();
			final String fileDir = String.valueOf(hash);
			File fileDirectory = new File(InFolder.FOLDER_IN);
			final String lowerCaseName = fileDirectory.getName().toLowerCase();
			ContentResolver contentResolver = context.getContentResolver();
			ContentValues contentValues = new ContentValues(9);
			contentValues.put("title", Encrypt.md5(strPath));
			contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, Encrypt.md5(strPath));
			contentValues.put("description", "Aries");
			contentValues.put("datetaken", now);
			contentValues.put("mime_type", "image/jpeg");
			contentValues.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
			contentValues.put(MediaStore.Images.ImageColumns.BUCKET_ID, fileDir);
			contentValues.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, lowerCaseName);
			contentValues.put(MediaStore.MediaColumns.DATA, strPath);
			uri = Uri.parse("");
			try {
				uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
				insertMediaScan(context, strPath);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return uri;
	}

	/**
	 * Deletes image rows whose _data column equals strPath exactly; video rows and other spellings
	 * of the path are untouched, and any error is ignored.
	 */
	public static void deleteFileDB(Context context, String strPath) {
		if (PatchProxy.isSupport(new Object[]{context, strPath}, null, changeQuickRedirect, true, 12221, new Class[]{Context.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, strPath}, null, changeQuickRedirect, true, 12221, new Class[]{Context.class, String.class}, Void.TYPE);
			return;
		}
		try {
			context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{strPath});
		} catch(Exception e) {
		}
	}

	public static void insertMediaScan(Context context, String path) {
		if (PatchProxy.isSupport(new Object[]{context, path}, null, changeQuickRedirect, true, 12222, new Class[]{Context.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, path}, null, changeQuickRedirect, true, 12222, new Class[]{Context.class, String.class}, Void.TYPE);
		} else if (context != null && !TextUtils.isEmpty(path)) {
			context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + path)));
		}
	}
}
