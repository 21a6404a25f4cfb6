/*
 * Downloads a zip archive from a URL to a file next to a target folder, extracts it into that
 * folder and reports the outcome to an OnZipListener. The public overloads fill in defaults and
 * all lead into the eight-argument downloadZipAndUnzip, which stores the HTTP call in downloadCall
 * so cancelDownload can stop it. The download callback runs doUnzip, optionally writes mark.txt,
 * then reports through notifyUnzipSuccess, notifyProgress or notifyFail. Those either call the
 * listener directly or post to a main-looper Handler. Every method first offers its arguments to
 * Robust's PatchProxy and runs its own body only when no redirect is taken.
 */
package com.bellaza.lib.in.delegate.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bellaza.infashion.lib.http.HttpClientHelper;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.ZipUtil;
import com.bellaza.lib.in.http.Response;
import com.bellaza.lib.in.http.utils.HttpCallWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipManager{
	/**
	 * Robust redirect hook for this class; it is never assigned in this class, and while it is
	 * unset the PatchProxy checks fall through to the normal bodies.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Handler bound to the main looper, created per instance and used by the notify methods only
	 * when callOnMain is true.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Holds only the most recently started download; each downloadZipAndUnzip call that passes the
	 * empty check replaces it, and cancelDownload clears it.
	 */
	private HttpCallWrapper downloadCall;
	
	/**
	 * cancell the download task
	 */
	public void cancelDownload(){
		// Same pattern as every method here: if isSupport reports a redirect, accessDispatch runs
		// in place of the body.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24273, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24273, new Class[0], Void.TYPE);
		} else if (null != downloadCall) {
			// Nulling after Cancel makes a second cancelDownload a no-op; how cancellation affects
			// pending callbacks depends on HttpCallWrapper.
			downloadCall.Cancel();
			downloadCall = null;
		}
	}
	
	// download the zip from the url ,and unzip it,then return the result in non-UI thread
	public void downloadZipAndUnzipNonUICallback(final String tag, final String url, final String unzipDirPath, final OnZipListener listener) {
		if (PatchProxy.isSupport(new Object[]{tag, url, unzipDirPath, listener}, this, changeQuickRedirect, false, 24274, new Class[]{String.class, String.class, String.class, OnZipListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tag, url, unzipDirPath, listener}, this, changeQuickRedirect, false, 24274, new Class[]{String.class, String.class, String.class, OnZipListener.class}, Void.TYPE);
		} else {
			// Defaults: delete the zip, write no mark file, call the listener on the thread
			// delivering the download callback, and extract through ZipUtil.unzipSafe.
			downloadZipAndUnzip(tag, url, unzipDirPath, true, false, listener, false, true);
		}
	}
	
	// download the zip from the url ,and unzip it, then return the result in UI thread
	public void downloadZipAndUnzip(final String tag, final String url, final String unzipDirPath, final OnZipListener listener) {
		if (PatchProxy.isSupport(new Object[]{tag, url, unzipDirPath, listener}, this, changeQuickRedirect, false, 24275, new Class[]{String.class, String.class, String.class, OnZipListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tag, url, unzipDirPath, listener}, this, changeQuickRedirect, false, 24275, new Class[]{String.class, String.class, String.class, OnZipListener.class}, Void.TYPE);
		} else {
			// Keeps zip deletion on and mark writing off; the six-argument overload then selects
			// main-thread callbacks and the checkEntryPaths plus ZipUtil.unzip route.
			downloadZipAndUnzip(tag, url, unzipDirPath, true, false, listener);
		}
	}
	
	// download the zip from the url ,and unzip it, then return the result in UI thread
	public void downloadZipAndUnzip(final String tag, final String url, final String unzipDirPath, final boolean deleteZip, final OnZipListener listener) {
		// Booleans are boxed as Byte 1 or 0 for PatchProxy, matching the Boolean.TYPE entries in
		// the parameter type array.
		if (PatchProxy.isSupport(new Object[]{tag, url, unzipDirPath, new Byte(deleteZip ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 24276, new Class[]{String.class, String.class, String.class, Boolean.TYPE, OnZipListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tag, url, unzipDirPath, new Byte(deleteZip ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 24276, new Class[]{String.class, String.class, String.class, Boolean.TYPE, OnZipListener.class}, Void.TYPE);
		} else {
			downloadZipAndUnzip(tag, url, unzipDirPath, deleteZip, false, listener);
		}
	}
	
	/**
	 * 开始下载
	 * 
	 * @param tag 标志
	 * @param url url
	 * @param unzipDirPath 解压目标文件夹
	 * @param deleteZip 是否删除zip包
	 * @param writeMark 是否写标记
	 * @param listener 回调
	 */
	public void downloadZipAndUnzip(final String tag, final String url, final String unzipDirPath, final boolean deleteZip, final boolean writeMark, final OnZipListener listener) {
		if (PatchProxy.isSupport(new Object[]{tag, url, unzipDirPath, new Byte(deleteZip ? (byte) 1 : (byte) 0), new Byte(writeMark ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 24277, new Class[]{String.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE, OnZipListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tag, url, unzipDirPath, new Byte(deleteZip ? (byte) 1 : (byte) 0), new Byte(writeMark ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 24277, new Class[]{String.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE, OnZipListener.class}, Void.TYPE);
		} else {
			// Fixes callOnMain to true and safeUnzip to false, so results are posted to
			// mainHandler and extraction is preceded by checkEntryPaths.
			downloadZipAndUnzip(tag, url, unzipDirPath, deleteZip, writeMark, listener, true, false);
		}
	}
	
	/**
	 * @param tag 标志
	 * @param url url
	 * @param unzipDirPath 解压目标文件夹
	 * @param deleteZip 是否删除zip包
	 * @param writeMark 是否写标记
	 * @param listener 回调
	 * @param callOnMain 是否回调到主线程
	 * @param safeUnzip 是否开启安全验证
	 */
	public void downloadZipAndUnzip(final String tag, final String url, final String unzipDirPath, final boolean deleteZip, final boolean writeMark, final OnZipListener listener,
									final boolean callOnMain, final boolean safeUnzip) {
		if (PatchProxy.isSupport(new Object[]{tag, url, unzipDirPath, new Byte(deleteZip ? (byte) 1 : (byte) 0), new Byte(writeMark ? (byte) 1 : (byte) 0), listener, new Byte(callOnMain ? (byte) 1 : (byte) 0), new Byte(safeUnzip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24278, new Class[]{String.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE, OnZipListener.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tag, url, unzipDirPath, new Byte(deleteZip ? (byte) 1 : (byte) 0), new Byte(writeMark ? (byte) 1 : (byte) 0), listener, new Byte(callOnMain ? (byte) 1 : (byte) 0), new Byte(safeUnzip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24278, new Class[]{String.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE, OnZipListener.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
		} else if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(unzipDirPath)) {
			// The archive is saved beside the target folder: an unzipDirPath of /sdcard/skin gives
			// /sdcard/skin.zip.
			final String zipPath = unzipDirPath + ".zip";
			// The returned wrapper is kept so cancelDownload can reach it; the third argument is
			// passed as null.
			this.downloadCall = HttpClientHelper.downloadWithNonUIThreadCallback(zipPath, url, null, new HttpClientHelper.ResponseCallBackWithProgress() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onProgress(long bytesRead, long contentLength, boolean done) {
					if (PatchProxy.isSupport(new Object[]{new Long(bytesRead), new Long(contentLength), new Byte(done ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24284, new Class[]{Long.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{new Long(bytesRead), new Long(contentLength), new Byte(done ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24284, new Class[]{Long.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE);
					} else {
						// Only listeners implementing the progress subinterface get progress;
						// plain OnZipListener callers receive just the final result.
						if (listener instanceof OnZipWithProgressListener) {
							// Expressed as a percentage: 512 of 2048 bytes read gives 512 * 100.0
							// / 2048 = 25.0, and the float factor keeps the fraction from being
							// truncated.
							notifyProgress((OnZipWithProgressListener) listener, tag, bytesRead * 100.0f / contentLength, callOnMain);
						}
					}

				}

				@Override
				public void onSuccess(Response response) {
					if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 24285, new Class[]{Response.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 24285, new Class[]{Response.class}, Void.TYPE);
					} else {
						// A success response with no file at zipPath is reported as a failure
						// instead of attempting extraction.
						File zipFile = new File(zipPath);
						if (zipFile.exists()) {
							// Extraction runs synchronously on the thread delivering onSuccess,
							// before any listener call is made.
							boolean unzipSuccess = doUnzip(zipPath, unzipDirPath, safeUnzip);
							if (unzipSuccess) {//解压成功
								//写入一个说明文件
								if (writeMark) {
									File markFile = new File(unzipDirPath, "mark.txt");
									// An existing mark file is left as is; a failure to create it
									// is only printed and success is still reported.
									if (!markFile.exists()) {
										try {
											markFile.createNewFile();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
								notifyUnzipSuccess(listener, tag, callOnMain);
							} else {//解压失败
								notifyFail(listener, tag, "unzip fail", callOnMain);
							}
							//删除zip
							if (deleteZip) {
								// Deletion follows the listener notification (direct or posted) on
								// both unzip outcomes, but is skipped when the zip is missing; the
								// delete result is ignored.
								zipFile.delete();
							}
						} else {//压缩包不存在
							notifyFail(listener, tag, "zip file is not exists", callOnMain);
						}
					}
				}

				@Override
				public void onFailure(String errorMsg) {
					if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, 24286, new Class[]{String.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, 24286, new Class[]{String.class}, Void.TYPE);
					} else {
						// The helper's errorMsg is dropped; listeners always receive the fixed
						// text download fail.
						notifyFail(listener, tag, "download fail", callOnMain);
					}
				}
			});
		}
	}
	
	private void notifyUnzipSuccess(final OnZipListener listener, final String tag, boolean callOnMain){
		// With a null listener nothing happens; otherwise callOnMain chooses between posting to
		// the main looper and calling on the current thread.
		if (PatchProxy.isSupport(new Object[]{listener, tag, new Byte(callOnMain ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24279, new Class[]{OnZipListener.class, String.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{listener, tag, new Byte(callOnMain ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24279, new Class[]{OnZipListener.class, String.class, Boolean.TYPE}, Void.TYPE);
		} else if (null != listener) {
			if (callOnMain) {
				// Posting makes the callback asynchronous: it runs after this method returns, when
				// the main thread processes the message.
				mainHandler.post(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24287, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24287, new Class[0], Void.TYPE);
						} else {
							listener.onUnzipSuccess(tag);
						}
					}
				});
			} else {
				listener.onUnzipSuccess(tag);
			}
		}
	}
	
	private void notifyProgress(final OnZipWithProgressListener listener, final String tag, final float progress, boolean callOnMain){
		// Each update posts its own Runnable when callOnMain is set, so frequent onProgress calls
		// queue one main-thread message apiece, each holding its captured progress value.
		if (PatchProxy.isSupport(new Object[]{listener, tag, new Float(progress), new Byte(callOnMain ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24280, new Class[]{OnZipWithProgressListener.class, String.class, Float.TYPE, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{listener, tag, new Float(progress), new Byte(callOnMain ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24280, new Class[]{OnZipWithProgressListener.class, String.class, Float.TYPE, Boolean.TYPE}, Void.TYPE);
		} else if (null != listener) {
			if (callOnMain) {
				mainHandler.post(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24288, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24288, new Class[0], Void.TYPE);
						} else {
							listener.onProgress(tag, progress);
						}
					}
				});
			} else {
				listener.onProgress(tag, progress);
			}
		}
	}
	
	private void notifyFail(final OnZipListener listener, final String tag, final String errorMsg, boolean callOnMain){
		// Failure counterpart of notifyUnzipSuccess; errorMsg is one of the fixed strings chosen
		// in the download callback.
		if (PatchProxy.isSupport(new Object[]{listener, tag, errorMsg, new Byte(callOnMain ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24281, new Class[]{OnZipListener.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{listener, tag, errorMsg, new Byte(callOnMain ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24281, new Class[]{OnZipListener.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
		} else if (null != listener) {
			if (callOnMain) {
				mainHandler.post(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24289, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24289, new Class[0], Void.TYPE);
						} else {
							listener.onFail(tag, errorMsg);
						}
					}
				});
			} else {
				listener.onFail(tag, errorMsg);
			}
		}
	}
	
	/**
	 * Synchronous extraction of an existing archive with no download, always taking doUnzip's
	 * checkEntryPaths route; returns false on empty paths or any exception.
	 */
	public boolean unzip(String zipPath, String unzipDirPath) {
		return PatchProxy.isSupport(new Object[]{zipPath, unzipDirPath}, this, changeQuickRedirect, false, 24282, new Class[]{String.class, String.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{zipPath, unzipDirPath}, this, changeQuickRedirect, false, 24282, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue() : doUnzip(zipPath, unzipDirPath, false);
	}

	private boolean doUnzip(String zipPath, String unzipDirPath, boolean safeUnzip) {
		if (PatchProxy.isSupport(new Object[]{zipPath, unzipDirPath, new Byte(safeUnzip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24283, new Class[]{String.class, String.class, Boolean.TYPE}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{zipPath, unzipDirPath, new Byte(safeUnzip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24283, new Class[]{String.class, String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
		} else {
			boolean result = false;
			// Empty paths skip extraction and the catch block, so false is returned without
			// touching any folder.
			if (!TextUtils.isEmpty(zipPath) && !TextUtils.isEmpty(unzipDirPath)) {
				try {
					if (safeUnzip) {//安全验证
						ZipUtil.unzipSafe(zipPath, unzipDirPath);
					} else {
						// checkEntryPaths runs before ZipUtil.unzip, so an archive it rejects
						// throws here and the catch below turns that into a false result.
						checkEntryPaths(zipPath, unzipDirPath);
						ZipUtil.unzip(zipPath, unzipDirPath);
					}
					// Reached only when the chosen extraction returns without throwing.
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
					//删除已经解压的文件
					FileUtil.deleteFolder(unzipDirPath, true);
				}
			}
			return result;
		}
	}

	/**
	 * Opens the archive and throws if any entry name resolves outside the canonical target folder;
	 * it only reads entry names and writes no files.
	 */
	private static void checkEntryPaths(String zipPath, String unzipDirPath) throws IOException {
		// Canonicalizing the base as well as each entry makes the prefix test compare resolved
		// paths on both sides.
		String basePath = new File(unzipDirPath).getCanonicalPath();
		ZipFile zip = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String entryName = entries.nextElement().getName();
				String entryPath = new File(basePath, entryName).getCanonicalPath();
				// With base /data/out, entry a/b.txt resolves to /data/out/a/b.txt and passes,
				// while ../x resolves to /data/x and throws; adding the separator also rejects a
				// sibling such as /data/outside.
				if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
					throw new IOException("zip entry outside target folder: " + entryName);
				}
			}
		} finally {
			// The finally block closes the ZipFile whether the scan completes or throws.
			zip.close();
		}
	}
	
	/**
	 * typeName receives the tag given to downloadZipAndUnzip; the manager calls one of these for
	 * each onSuccess or onFailure it receives.
	 */
	public static interface OnZipListener {
		public void onUnzipSuccess(String typeName);
		public void onFail(String typeName, String msg);
	}
	
	public static interface OnZipWithProgressListener extends OnZipListener {
		/**
		 * Chosen by an instanceof test in the download callback; progress carries the percentage
		 * computed from bytes read over content length.
		 */
		public void onProgress(String typeName, float progress);
	}
}
