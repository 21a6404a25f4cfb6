/*
 * Adds to Android's DownloadManager calls it keeps hidden, reaching them through reflection, plus
 * small cursor-based lookups of single download records. RequestPro looks up the Request methods
 * setNotiClass and setNotiExtras once. The outer class looks up pauseDownload and resumeDownload
 * on DownloadManager once each. The Method objects are cached in static fields shared by all
 * instances, and when a lookup fails the field stays null, so the call does nothing or returns -1.
 * getFileUrl reads DownloadManager's private mBaseUri and mResolver fields to query the download
 * table by URL, deleting records whose file is gone, while the remaining getters query one record
 * by id through getInt and getString.
 */
package com.bellaza.infashion.lib.function;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DownloadManagerInPro {
	/**
	 * 通过反射调用DownloadManager.Request的隐藏方法
	 */
	public static class RequestPro extends DownloadManager.Request {

		public static ChangeQuickRedirect changeQuickRedirect;

		public static final String METHOD_NAME_SET_NOTI_CLASS = "setNotiClass";
		public static final String METHOD_NAME_SET_NOTI_EXTRAS = "setNotiExtras";

		/**
		 * Set on the first setter call whether or not the lookup succeeds, so a missing method is
		 * searched for only once per process and its Method field then stays null.
		 */
		private static boolean isInitNotiClass = false;
		private static boolean isInitNotiExtras = false;

		private static Method setNotiClass = null;
		private static Method setNotiExtras = null;

		/**
		 * @param uri
		 *            the HTTP or HTTPS URI to download.
		 */
		public RequestPro(Uri uri) {
			super(uri);
		}

		/**
		 * 设置通知类.
		 * 
		 * @param clazz
		 *            the notification class.
		 */
		public void setNotiClass(String clazz) {
		    if (PatchProxy.isSupport(new Object[]{clazz}, this, changeQuickRedirect, false, 10164, new Class[]{String.class}, Void.TYPE)) {
		        PatchProxy.accessDispatch(new Object[]{clazz}, this, changeQuickRedirect, false, 10164, new Class[]{String.class}, Void.TYPE);
            } else {
                synchronized (this) {
                    // The flag is set before getMethod, so an exception from the lookup is printed
                    // once and never retried.
                    if (isInitNotiClass == false) {
                        isInitNotiClass = true;
                        try {
                            setNotiClass = DownloadManager.Request.class.getMethod(METHOD_NAME_SET_NOTI_CLASS, CharSequence.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // When the hidden method does not exist on this platform the value is dropped
                // without notice; failures during invoke are only printed.
                if (setNotiClass != null) {
                    try {
                        setNotiClass.invoke(this, clazz);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
		}

        /**
         * 设置通知的extras.
         *
         * @param extra
         *            the extras.
         */
		public void setNotiExtras(String extra) {
		    if (PatchProxy.isSupport(new Object[]{extra}, this, changeQuickRedirect, false, 10165, new Class[]{String.class}, Void.TYPE)) {
		        PatchProxy.accessDispatch(new Object[]{extra}, this, changeQuickRedirect, false, 10165, new Class[]{String.class}, Void.TYPE);
            } else {
                synchronized (this) {
                    // Same once-only lookup as setNotiClass, with its own flag and cached Method.
                    if (isInitNotiExtras == false) {
                        isInitNotiExtras = true;
                        try {
                            setNotiExtras = DownloadManager.Request.class.getMethod(METHOD_NAME_SET_NOTI_EXTRAS, CharSequence.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (setNotiExtras != null) {
                    try {
                        setNotiExtras.invoke(this, extra);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
		}
	}

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 被隐藏的DownloadManager的方法名
	 */
	public static final String METHOD_NAME_PAUSE_DOWNLOAD = "pauseDownload";
	public static final String METHOD_NAME_RESUME_DOWNLOAD = "resumeDownload";

	public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

	/**
	 * Column holding the local file path, read by getFileUrl from the rows of its direct resolver
	 * query.
	 */
	private static final String _DATA = "_data";

	/**
	 * Local-file column names; getFileName picks one of them by SDK level.
	 */
	public static final String COLUMN_LOCAL_FILENAME = "local_filename";
	public static final String COLUMN_LOCAL_URI = "local_uri";

	private DownloadManager downloadManager;

	public DownloadManagerInPro(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	/**
	 * Set true before the lookup so each hidden method is searched for at most once; after a
	 * failed lookup the Method stays null and pause/resume return -1.
	 */
	private static boolean isInitPauseDownload = false;
	private static boolean isInitResumeDownload = false;

	private static Method pauseDownload = null;
	private static Method resumeDownload = null;

	/**
	 * Private DownloadManager fields used only by getFileUrl; unlike the methods above they have
	 * no init flag and are looked up again on every call.
	 */
	private static Field mBaseUri = null;
	private static Field mResolver = null;

	private static String FIELD_NAME_MBASEURI = "mBaseUri";
	private static String FIELD_NAME_MRESOLVER = "mResolver";

	public int getStatusById(long id) {
	    // Returns the COLUMN_STATUS value, or -1 when no record has this id (getInt's default).
	    return PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 10146, new Class[]{Long.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 10146, new Class[]{Long.TYPE}, Integer.TYPE)).intValue() : getInt(id, DownloadManager.COLUMN_STATUS);
	}

	public int[] getDownloadBytes(long id) {
	    if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 10147, new Class[]{Long.TYPE}, int[].class)) {
	        return (int[]) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 10147, new Class[]{Long.TYPE}, int[].class);
        } else {
            // Keeps the first two entries, bytes downloaded so far and total size, and drops the
            // status; both are -1 when the id has no record.
            int[] bytesAndStatus = getBytesAndStatus(id);
            return new int[] { bytesAndStatus[0], bytesAndStatus[1] };
        }
	}

	public int[] getBytesAndStatus(long id) {
	    if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 10148, new Class[]{Long.TYPE}, int[].class)) {
	        return (int[]) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 10148, new Class[]{Long.TYPE}, int[].class);
        } else {
            // Defaults of -1 bytes so far, -1 total and status 0, returned as they are when the
            // query yields no row, e.g. for a removed id.
            int[] bytesAndStatus = new int[] { -1, -1, 0 };
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
            Cursor cursor = null;
            try {
                cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndexOrThrow turns a missing byte column into an exception, while
                    // the status column is read through getColumnIndex.
                    bytesAndStatus[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    bytesAndStatus[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                // Closed in finally so the cursor is released even when a column lookup throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return bytesAndStatus;
        }
	}

	public int pauseDownload(long... ids) {
	    if (PatchProxy.isSupport(new Object[]{ids}, this, changeQuickRedirect, false, 10149, new Class[]{long[].class}, Integer.TYPE)) {
	        return ((Integer) PatchProxy.accessDispatch(new Object[]{ids}, this, changeQuickRedirect, false, 10149, new Class[]{long[].class}, Integer.TYPE)).intValue();
        } else {
            // Returns the hidden method's int result, or -1 if the method was not found or
            // invoking it threw.
            initPauseMethod();
            if (pauseDownload == null) {
                return -1;
            }

            try {
                // The ids array is wrapped in an Object[] so invoke passes it as the single long[]
                // parameter rather than as the argument list.
                return ((Integer) pauseDownload.invoke(downloadManager, new Object[] { ids })).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
	}

	public int resumeDownload(long... ids) {
	    if (PatchProxy.isSupport(new Object[]{ids}, this, changeQuickRedirect, false, 10150, new Class[]{long[].class}, Integer.TYPE)) {
	        return ((Integer) PatchProxy.accessDispatch(new Object[]{ids}, this, changeQuickRedirect, false, 10150, new Class[]{long[].class}, Integer.TYPE)).intValue();
        } else {
            // Mirror of pauseDownload built on the resumeDownload lookup; -1 on a missing method
            // or a failed call.
            initResumeMethod();
            if (resumeDownload == null) {
                return -1;
            }

            try {
                return ((Integer) resumeDownload.invoke(downloadManager, new Object[] { ids })).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
	}

	/**
	 * 判断暂停和恢复的方法是否存在
	 */
	public static boolean isExistPauseAndResumeMethod() {
	    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10151, new Class[0], Boolean.TYPE)) {
	        return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10151, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            // True only when both lookups found their methods; calling this also performs the
            // one-time lookups, so later pause and resume calls reuse the cached results.
            initPauseMethod();
            initResumeMethod();

            if (pauseDownload == null || resumeDownload == null) {
                return false;
            }
            return true;
        }
	}

	private static void initPauseMethod() {
	    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10152, new Class[0], Void.TYPE)) {
	        PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10152, new Class[0], Void.TYPE);
        } else if (isInitPauseDownload == false) {
            // The flag is set before getMethod, so a failed lookup is printed once and
            // pauseDownload stays null from then on.
            isInitPauseDownload = true;
            try {
                pauseDownload = DownloadManager.class.getMethod(METHOD_NAME_PAUSE_DOWNLOAD, long[].class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	private static void initResumeMethod() {
	    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10153, new Class[0], Void.TYPE)) {
	        PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10153, new Class[0], Void.TYPE);
        } else if (isInitResumeDownload == false) {
            // Same once-only rule as initPauseMethod, with its own flag.
            isInitResumeDownload = true;
            try {
                resumeDownload = DownloadManager.class.getMethod(METHOD_NAME_RESUME_DOWNLOAD, long[].class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	private static void initBaseUri() {
	    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10154, new Class[0], Void.TYPE)) {
	        PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10154, new Class[0], Void.TYPE);
        } else {
            // No once-only flag here: getDeclaredField runs on every getFileUrl call, and a
            // failure leaves mBaseUri as it was.
            try {
                mBaseUri = DownloadManager.class.getDeclaredField(FIELD_NAME_MBASEURI);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	private static void initResolver() {
	    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10155, new Class[0], Void.TYPE)) {
	        PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10155, new Class[0], Void.TYPE);
        } else {
            try {
                mResolver = DownloadManager.class.getDeclaredField(FIELD_NAME_MRESOLVER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	/**
	 * 按url查找已下载文件的路径；文件已不存在的下载记录会被删除。
	 */
	public String getFileUrl(DownLoadManagerIn.BeanFileReference bean) {
	    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 10156, new Class[]{DownLoadManagerIn.BeanFileReference.class}, String.class)) {
	        return (String) PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 10156, new Class[]{DownLoadManagerIn.BeanFileReference.class}, String.class);
        } else {
            // Both private fields must resolve, otherwise null is returned without any query.
            initBaseUri();
            initResolver();
            if (mBaseUri == null || mResolver == null) {
                return null;
            }
            // setAccessible is needed before get() because both fields are private in
            // DownloadManager.
            mBaseUri.setAccessible(true);
            mResolver.setAccessible(true);
            try {
                Uri mBaseUriResult = (Uri) mBaseUri.get(downloadManager);
                ContentResolver mResolverResult = (ContentResolver) mResolver.get(downloadManager);
                if (mBaseUriResult == null || mResolverResult == null) {
                    return null;
                }
                Cursor cursor = null;
                try {
                    // Queries through the instance's own base URI and resolver, selecting every
                    // record whose source URI equals bean.url; several records may match the same
                    // URL.
                    cursor = mResolverResult.query(mBaseUriResult, null, DownloadManager.COLUMN_URI + " = ?", new String[] { bean.url }, null);
                    android.util.Log.i("asdssssssssssssss", "-------------------------------------------");
                    if (cursor == null) {
                        return null;
                    }
                    if (!cursor.moveToFirst()) {
                        return null;
                    }

                    String[] columnNames = cursor.getColumnNames();
                    String lPath = null;
                    do {
                        for (int i = 0; i < columnNames.length; i++) {
                            android.util.Log.i("asdfasdf", columnNames[i] + " : " + cursor.getString(i));
                        }
                        // Each row yields the local path from _data and the record id used for the
                        // status check and for removal.
                        lPath = cursor.getString(cursor.getColumnIndex(_DATA));
                        long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                        if (lPath != null) {
                            File file = new File(lPath);
                            if (file.exists()) {
                                // An existing file whose record is not STATUS_SUCCESSFUL, such as
                                // one still running, is skipped: continue in a do-while jumps to
                                // moveToNext, so this record is neither returned nor removed.
                                if (getStatusById(id) != DownloadManager.STATUS_SUCCESSFUL) {
                                    continue;
                                }
                                // The first successful record with an existing file fills bean
                                // with its path, done flag and reference id and ends the search.
                                bean.path = lPath;
                                bean.isDone = true;
                                bean.reference = id;
                                return lPath;
                            } else {
                                lPath = null;
                            }
                        }
                        // Reached when _data is null or the file no longer exists, and the record
                        // is removed. Example: rows A (file deleted) and B (file present,
                        // successful) for the same URL, so A is removed and B's path is returned.
                        downloadManager.remove(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
                        android.util.Log.i("a", "-------------------------------------------");
                    } while (cursor.moveToNext());

                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (IllegalAccessException e) {
                // Only reflection access and argument errors are caught here; they lead to the
                // final null.
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // null also when every matching row was skipped or removed.
            return null;
        }
	}

	public String getFileName(long id) {
	    // Below API level 11 (HONEYCOMB) reads the local_uri column, from 11 on local_filename;
	    // null when the id has no record.
	    return PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 10157, new Class[]{Long.TYPE}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 10157, new Class[]{Long.TYPE}, String.class) : getString(id, Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? COLUMN_LOCAL_URI : COLUMN_LOCAL_FILENAME);
	}

	public String getUri(long id) {
	    return PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 10158, new Class[]{Long.TYPE}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 10158, new Class[]{Long.TYPE}, String.class) : getString(id, DownloadManager.COLUMN_URI);
	}

	public int getReason(long id) {
	    // Reads COLUMN_REASON for this id; -1 when there is no record.
	    return PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 10159, new Class[]{Long.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 10159, new Class[]{Long.TYPE}, Integer.TYPE)).intValue() : getInt(id, DownloadManager.COLUMN_REASON);
	}

	public int getPausedReason(long id) {
	    // Same COLUMN_REASON read as getReason, so both return the same value for the same id.
	    return PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 10160, new Class[]{Long.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 10160, new Class[]{Long.TYPE}, Integer.TYPE)).intValue() : getInt(id, DownloadManager.COLUMN_REASON);
	}

	public int getErrorCode(long id) {
	    // Also reads COLUMN_REASON, the same value getReason and getPausedReason return.
	    return PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 10161, new Class[]{Long.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 10161, new Class[]{Long.TYPE}, Integer.TYPE)).intValue() : getInt(id, DownloadManager.COLUMN_REASON);
	}

	private String getString(long id, String info) {
	    if (PatchProxy.isSupport(new Object[]{new Long(id), info}, this, changeQuickRedirect, false, 10162, new Class[]{Long.TYPE, String.class}, String.class)) {
	        return (String) PatchProxy.accessDispatch(new Object[]{new Long(id), info}, this, changeQuickRedirect, false, 10162, new Class[]{Long.TYPE, String.class}, String.class);
        } else {
            // Reads the named column of the first row for this id; null when the query gives no
            // cursor or no row, and the cursor is closed on every path.
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
            Cursor cursor = null;
            try {
                cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndex(info));
                } else {
                    return null;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
	}

	private int getInt(long id, String info) {
	    if (PatchProxy.isSupport(new Object[]{new Long(id), info}, this, changeQuickRedirect, false, 10163, new Class[]{Long.TYPE, String.class}, Integer.TYPE)) {
	        return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(id), info}, this, changeQuickRedirect, false, 10163, new Class[]{Long.TYPE, String.class}, Integer.TYPE)).intValue();
        } else {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
            Cursor cursor = null;
            // -1 stands for no record, so callers cannot tell it apart from a stored -1.
            int status = -1;
            try {
                cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndex(info));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return status;
        }
	}
}
