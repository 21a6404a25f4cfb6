/*
 * Sends each log line to Logcat at once and appends the same line, with a timestamp, to a text
 * file on a single background thread. Callers use the shared instance from get(), and init must
 * have set the file path before queued writes run, or each write is refused with a "Param Error!"
 * Logcat entry while Logcat output still appears. Because one worker writes in submission order,
 * the file keeps the order of recordLog calls. The static d, i and e methods are plain Logcat
 * pass-throughs.
 */
package com.bellaza.lib.comm.storage.internal;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FolderLogger {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Writes only to Logcat; nothing reaches the log file.
	 */
	public static void d(String tag, String log) {
		if (PatchProxy.isSupport(new Object[] { tag, log }, null,
				changeQuickRedirect, true, 23434, new Class[] { String.class,
						String.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { tag, log }, null,
					changeQuickRedirect, true, 23434, new Class[] {
							String.class, String.class }, void.class);
		} else {
			Log.d(tag, log);
		}
	}

	public static void i(String tag, String log) {
		if (PatchProxy.isSupport(new Object[] { tag, log }, null,
				changeQuickRedirect, true, 23435, new Class[] { String.class,
						String.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { tag, log }, null,
					changeQuickRedirect, true, 23435, new Class[] {
							String.class, String.class }, void.class);
		} else {
			Log.i(tag, log);
		}
	}

	public static void e(String tag, String log) {
		if (PatchProxy.isSupport(new Object[] { tag, log }, null,
				changeQuickRedirect, true, 23436, new Class[] { String.class,
						String.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { tag, log }, null,
					changeQuickRedirect, true, 23436, new Class[] {
							String.class, String.class }, void.class);
		} else {
			Log.e(tag, log);
		}
	}

	public static final String LOG_TAG = FolderLogger.class.getSimpleName();
	public static final String DEFAULT_FILE_NAME = "folder_log.txt";

	/**
	 * Shared instance returned by get(); the constructor is public, so other instances with their
	 * own executor and path can exist.
	 */
	private static FolderLogger instance;

	private ExecutorService executor;

	/**
	 * Null until init runs; it is read when each queued write runs, not when the line is queued.
	 */
	private String logFilePath;

	public FolderLogger() {
		executor = Executors.newSingleThreadExecutor();
	}

	public static FolderLogger get() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect,
				true, 23437, new Class[] {}, FolderLogger.class)) {
			return (FolderLogger) PatchProxy.accessDispatch(new Object[0],
					null, changeQuickRedirect, true, 23437, new Class[0],
					FolderLogger.class);
		} else {
			if (instance == null) {
				synchronized (FolderLogger.class) {
					if (instance == null) {
						instance = new FolderLogger();
					}
				}
			}
			return instance;
		}
	}

	public void init(File logFileFolder) {
		if (PatchProxy.isSupport(new Object[] { logFileFolder }, this,
				changeQuickRedirect, false, 23438, new Class[] { File.class },
				void.class)) {
			PatchProxy.accessDispatch(new Object[] { logFileFolder }, this,
					changeQuickRedirect, false, 23438, new Class[] { File.class },
					void.class);
		} else {
			// With "/" as separator, a folder "/data/logs" gives "/data/logs/folder_log.txt"; the
			// folder is not created here, so if it is missing every write fails inside writeLine.
			logFilePath = logFileFolder.getAbsolutePath() + File.separator
					+ DEFAULT_FILE_NAME;
		}
	}

	public void recordLog(String title, String log) {
		if (PatchProxy.isSupport(new Object[] { title, log }, this,
				changeQuickRedirect, false, 23439, new Class[] { String.class,
						String.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { title, log }, this,
					changeQuickRedirect, false, 23439, new Class[] {
							String.class, String.class }, void.class);
		} else {
			// The short form keeps title and message on one line, separated by a tab.
			recordLog(title, log, false);
		}
	}

	public void recordLog(final String title, final String log,
			final boolean newLine) {
		if (PatchProxy.isSupport(new Object[] { title, log,
				new Byte(newLine ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false,
				23440, new Class[] { String.class, String.class,
						boolean.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { title, log,
					new Byte(newLine ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false,
					23440, new Class[] { String.class, String.class,
							boolean.class }, void.class);
		} else {
			// Logcat receives "title:log" synchronously, while the file write is deferred to the
			// worker.
			Log.i(LOG_TAG, title + ":" + log);
			executor.execute(new Runnable() {

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this,
							changeQuickRedirect, false, 23443, new Class[] {},
							void.class)) {
						PatchProxy.accessDispatch(new Object[0], this,
								changeQuickRedirect, false, 23443,
								new Class[0], void.class);
					} else {
						StringBuffer buffer = new StringBuffer();
						// The timestamp is taken when the worker runs the task, so under load it
						// can lag the call; the line is timestamp, tab, title, then a tab or a
						// line break if newLine is set, then the message.
						buffer.append(getFormatDateString());
						buffer.append("	" + title);
						buffer.append(newLine ? "\n" : "	");
						buffer.append(log);
						writeLine(logFilePath, buffer.toString());
					}
				}
			});
		}
	}

	private void writeLine(String fileName, String message) {
		if (PatchProxy.isSupport(new Object[] { fileName, message }, this,
				changeQuickRedirect, false, 23441, new Class[] { String.class,
						String.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { fileName, message },
					this, changeQuickRedirect, false, 23441, new Class[] {
							String.class, String.class }, void.class);
		} else {

			// A null or empty path or message is rejected with a Logcat error and nothing is
			// written.
			if (fileName == null || fileName.length() == 0 || message == null
					|| message.length() == 0) {
				Log.e(LOG_TAG, "Param Error!");
				return;
			}
			try {
				// writeBytes keeps only the low byte of each char; re-reading the UTF-8 bytes as
				// ISO-8859-1 turns each byte into one char, so the file receives the exact UTF-8
				// bytes, e.g. "é" becomes two chars written as two bytes.
				message = new String(message.getBytes("utf-8"), "ISO8859_1");
				RandomAccessFile file = new RandomAccessFile(fileName, "rw");
				try {
					// Seeking to the current length appends; "rw" creates the file if it is
					// missing, and each call opens and closes the file again.
					file.seek(file.length());
					file.writeBytes(message + "\n");
				} finally {
					file.close();
				}
			} catch (Exception e) {
				// Any failure, such as a missing folder or an I/O error, is printed and the line
				// is dropped; the caller never learns of it.
				e.printStackTrace();
			}
		}
	}

	public static String getFormatDateString() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect,
				true, 23442, new Class[] {}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null,
					changeQuickRedirect, true, 23442, new Class[0], String.class);
		} else {
			// A new formatter on each call means no SimpleDateFormat instance is shared between
			// threads; the device's default time zone is used.
			Date date = new Date();
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			return format.format(date);
		}
	}

}
