/*
 * Collects local JPEG and PNG images from the external MediaStore, newest first, up to a limit,
 * and reports them to an IPhotoLoadListener. The pre-execute step calls onPhotoLoadStart,
 * doInBackground fills the photos list, and the post-execute step hands that list and its size to
 * onPhotoLoadComplete. The photos list is the state shared between the background step and the
 * result step. Rows are skipped when the path is empty, has a different extension, points to a
 * missing, empty, hidden or invalid file, or lies under a directory whose name starts with a dot.
 */
package com.bellaza.camera.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bellaza.infashion.lib.function.WeakAsyncTask;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoLoader extends WeakAsyncTask<Integer, Void, Integer, Context> {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * The upper bound on photos returned, lowered by the first constructor.
	 */
	private int maxCount = 18; // 默认最多18张照片
	/**
	 * Used as the selection arguments for the two mime_type placeholders in the query.
	 */
	private static final String[] MIME_TYPES = new String[] { "image/jpeg", "image/png" };
	private List<PhotoInfo> photos = new ArrayList<>();
	private IPhotoLoadListener listener;
	
	public PhotoLoader(Context context, int currSelectCount, IPhotoLoadListener listener) {
		super(context);
		// Leaves room for photos already chosen: with 5 selected, at most 13 are loaded. With 18
		// or more selected, maxCount is zero or negative, the loop never runs and the list stays
		// empty.
		maxCount = maxCount - currSelectCount;
		this.listener = listener;
	}
	
	public PhotoLoader(Context context, IPhotoLoadListener listener) {
		super(context);
		this.listener = listener;
	}
	
	@Override
	public void onPreExecute(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect,false, 3480, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3480, new Class[]{Context.class}, void.class);
        } else {
			super.onPreExecute(context);
			if (listener != null) {
				listener.onPhotoLoadStart();
			}
        }
	}

	@Override
	public Integer doInBackground(Context context, Integer... params) {
		if (PatchProxy.isSupport(new Object[]{context, params}, this, changeQuickRedirect,false, 3481, new Class[]{Context.class, Integer[].class}, Integer.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, params}, this, changeQuickRedirect, false, 3481, new Class[]{Context.class, Integer[].class}, Integer.class);
        } else {
			Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			ContentResolver mContentResolver = context.getContentResolver();
			// The null projection returns all columns. Sorting by date_added desc means the newest
			// images fill the limit first.
			Cursor cursor = mContentResolver.query(mImageUri, null, "mime_type=? or mime_type=?", MIME_TYPES,"date_added desc");

			if (cursor != null) {
				// The size test comes before moveToNext, so no further row is read once the limit
				// is reached.
				while (photos.size() < maxCount && cursor.moveToNext()) {
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					if (TextUtils.isEmpty(path))
						continue;
					String fileName = path.toLowerCase();
					// The extension is checked on the lowercased path, so .JPG passes, while a
					// file whose MIME type matches but has no such extension is dropped.
					if (!fileName.endsWith(".png") && !fileName.endsWith(".jpg") && !fileName.endsWith(".jpeg")) {
						continue;
					}
					// 以.开头的路径直接跳过
					if (fileName.startsWith("."))
						continue;
					File file = new File(path);
					if (file == null || !file.exists()) {
						continue;
					}
					// 无效图片也直接跳过
					if (file.length() <= 0 || file.isDirectory() || file.isHidden() || isInHiddenDirectory(file) || !BitmapUtil.isBitmapValid(path)) {
						continue;
					}
					PhotoInfo parcelable = new PhotoInfo();
					// Both path fields get the same string.
					parcelable.setPath_absolute(path);
					parcelable.path = path;
					photos.add(parcelable);
					if (photos.size() == maxCount) {
						break;
					}
				}
				cursor.close();
			}
			return null;
        }
	}
	
	/**
	 * Walks up from the file's parent toward the root and returns true at the first ancestor whose
	 * name starts with a dot, as with /sdcard/.thumbs/a.jpg. The walk also stops at an ancestor
	 * that does not exist, or at the root, whose parent is null.
	 */
	boolean isInHiddenDirectory(File file) {
		if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect,false, 3482, new Class[]{File.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, 3482, new Class[]{File.class}, boolean.class);
        } else {
			File parent = file.getParentFile();
			while (parent != null && parent.exists()) {
				String name = parent.getName();
				if (name.startsWith(".")) {
					return true;
				}
				parent = parent.getParentFile();
			}
			return false;
        }
	}

	@Override
	public void onPostExecute(Context context, Integer count) {
		if (PatchProxy.isSupport(new Object[]{context, count}, this, changeQuickRedirect,false, 3483, new Class[]{Context.class, Integer.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, count}, this, changeQuickRedirect, false, 3483, new Class[]{Context.class, Integer.class}, void.class);
        } else {
			// Passes the list the task filled, not a copy, together with its size.
			if (listener != null && photos != null) {
				listener.onPhotoLoadComplete(photos.size(), photos);
			}
        }
	}
	
	/**
	 * Start is reported before loading, and completion after it, even when no photo matched.
	 */
	public interface IPhotoLoadListener {
		public abstract void onPhotoLoadStart();
		public abstract void onPhotoLoadComplete(int hasCount, List<PhotoInfo> photos);
	}
}
