/*
 * Static file-system helpers that Folder and its clear tasks rely on: creating a directory path
 * and repairing it when a file sits there, deleting a tree bottom-up, and joining path parts.
 * Directory problems are reported through FolderLogger instead of being thrown. Two storage-state
 * checks and a package-name helper read Android's Environment and Context.
 */
package com.bellaza.lib.comm.storage.internal;

import android.content.Context;
import android.os.Environment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class FolderUtil {

	public static ChangeQuickRedirect changeQuickRedirect;

	public static String getAppName(Context context) {
		if (PatchProxy.isSupport(new Object[] { context }, null,
				changeQuickRedirect, true, 23444, new Class[] { Context.class },
				String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[] { context },
					null, changeQuickRedirect, true, 23444,
					new Class[] { Context.class }, String.class);
		} else {
			String pkgName = context.getPackageName();
			// Returns the last segment of the package name: "a.b.demo" gives "demo", and a name
			// with no dot has lastIndexOf -1, so substring(0) returns it whole.
			String appName = pkgName.substring(pkgName.lastIndexOf('.') + 1);
			return appName;
		}
	}

	public static boolean isExternalStorageWritable() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect,
				true, 23445, new Class[] {}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], null,
					changeQuickRedirect, true, 23445, new Class[0],
					Boolean.TYPE)).booleanValue();
		} else {
			// Only MEDIA_MOUNTED counts as writable; read-only media return false.
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Unlike the writable check this is an instance method, so it needs a FolderUtil object; both
	 * MEDIA_MOUNTED and MEDIA_MOUNTED_READ_ONLY count as readable.
	 */
	public boolean isExternalStorageReadable() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				false, 23446, new Class[] {}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this,
					changeQuickRedirect, false, 23446, new Class[0],
					Boolean.TYPE)).booleanValue();
		} else {
			boolean mExternalStorageAvailable = false;
			String state = Environment.getExternalStorageState();

			if (Environment.MEDIA_MOUNTED.equals(state)
					|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				// Mounted read-write or read-only: the media can be read
				mExternalStorageAvailable = true;
			}

			return mExternalStorageAvailable;
		}
	}

	public static void ensureFolderExisted(File path) {
		if (PatchProxy.isSupport(new Object[] { path }, null,
				changeQuickRedirect, true, 23447, new Class[] { File.class },
				void.class)) {
			PatchProxy.accessDispatch(new Object[] { path }, null,
					changeQuickRedirect, true, 23447, new Class[] { File.class },
					void.class);
		} else {
			// result starts true, so an existing directory passes both checks untouched and logs
			// nothing.
			boolean result = true;
			if (!path.exists()) {// 若不存在，创建目录
				FolderLogger.get().recordLog("CreateNewFolder",
						"FolderNotExisted:" + path.getAbsolutePath());
				result = path.mkdirs();
			}
			// A regular file at this path, or a failed mkdirs above, lands here: the path is
			// deleted and mkdirs tried again, so the final result reflects this second attempt and
			// any file that stood there is gone.
			if (!path.isDirectory()) {
				FolderLogger.get().recordLog("CreateNewFolder",
						"FolderNotDirectory:" + path.getAbsolutePath());
				path.delete();
				result = path.mkdirs();
			}
			// Failure is only logged; callers still receive the path with no error.
			if (!result) {// 检验结果
				FolderLogger.get().recordLog("CreateNewFolderError",
						"FolderPath:" + path.getAbsolutePath());
			}
		}
	}

	public static File createFolder(File parent, String child) {
		if (PatchProxy.isSupport(new Object[] { parent, child }, null,
				changeQuickRedirect, true, 23448, new Class[] { File.class,
						String.class }, File.class)) {
			return (File) PatchProxy.accessDispatch(
					new Object[] { parent, child }, null, changeQuickRedirect,
					true, 23448, new Class[] { File.class, String.class },
					File.class);
		} else {
			// mkdirs also creates missing parents, so createFolder(root, "image/thumbs/") builds
			// the whole chain.
			File path = new File(parent, child);
			ensureFolderExisted(path);
			return path;
		}
	}

	public static void clearFolder(File folder) {
		if (PatchProxy.isSupport(new Object[] { folder }, null,
				changeQuickRedirect, true, 23449, new Class[] { File.class },
				void.class)) {
			PatchProxy.accessDispatch(new Object[] { folder }, null,
					changeQuickRedirect, true, 23449, new Class[] { File.class },
					void.class);
		} else {
			// Children go first because File.delete fails on a non-empty directory; the folder
			// itself is removed last, so clearing the image folder deletes "image" too, a plain
			// file skips the loop, and failed deletes are ignored.
			if (folder.isDirectory()) {
				File[] listFiles = folder.listFiles();
				if (listFiles != null && listFiles.length > 0) {// 清除所有文件
					listFiles = folder.listFiles();
					for (File f : listFiles) {
						clearFolder(f);
					}
				}
			}
			folder.delete();
		}
	}

	public static String createChildString(String[] child) {
		if (PatchProxy.isSupport(new Object[] { child }, null,
				changeQuickRedirect, true, 23450, new Class[] { String[].class },
				String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[] { child },
					null, changeQuickRedirect, true, 23450,
					new Class[] { String[].class }, String.class);
		} else {
			// Every part gets a trailing separator: with "/", {"a", "b"} gives "a/b/", an empty
			// array gives "", and a null part appends the text "null".
			StringBuffer buffer = new StringBuffer();
			if (child.length > 0) {
				for (String str : child) {
					buffer.append(str + File.separator);
				}
			}
			return buffer.toString();
		}
	}

}
