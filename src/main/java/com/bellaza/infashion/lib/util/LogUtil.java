/*
 * Level-named static methods send a tag and message to Logcat when debug is true, and pass them on
 * to writeLog when the level is at or above level. writeLog builds a line with the date, the level
 * name and the calling class and method. It takes the file name from the same date pattern under
 * LOG_DIR and hands both to recordLog, which creates the directory and file as needed. Every
 * public method goes through one trace call and then writeLog, so the stack depth that writeLog
 * inspects is fixed by that chain.
 */
package com.bellaza.infashion.lib.util;

import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;

public final class LogUtil {
    /**
     * Every method first asks PatchProxy.isSupport whether this redirect takes the call for its
     * numeric id; if it does, accessDispatch runs instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * 是否记录log日志
	 */
	public static boolean debug = false;	

	/**
	 * 日志的写入级别。
	 */
	public static int level = 8;
	/**
	 * SDCARD的基目录
	 */
	private static final String PATH = Environment
			.getExternalStorageDirectory().getPath();

	/**
	 * 日志的前缀
	 */
	protected static final String LOG_PREFIX = "logger-";

	/**
	 * 日志的子目录
	 */
	protected static final String LOG_DIR = PATH + "/logs";

	/**
	 * 日志的TAG
	 */
	private static final String TAG = "cp_tools.Log";

	/**
	 * 从低到高，日志级别为搜集log.v|log.d|log.i|log.w|log.e
	 * 
	 * v：应用程序的调试信息<br>
	 * d：应用程序的调试信息<br>
	 * i：应用程序的敏感信息或状态改变状态，需要关注<br>
	 * w：警告信息<br>
	 * e：错误信息，需要关注<br>
	 * 
	 * ASSERT>ERROR>WARN>INFO>DEBUG>VERBOSE
	 */

	public static void v(String tag, String content) {
		if (PatchProxy.isSupport(new Object[]{tag, content}, null, changeQuickRedirect, true, 12112, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tag, content}, null, changeQuickRedirect, true, 12112, new Class[]{String.class, String.class}, Void.TYPE);
		} else {
			// Log.VERBOSE through Log.ERROR are 2 to 6, the only values the switches in trace
			// handle.
			trace(Log.VERBOSE, tag, content);
		}
	}

	public static void v(String tag, String content, Throwable e) {
		if (PatchProxy.isSupport(new Object[]{tag, content, e}, null, changeQuickRedirect, true, 12113, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tag, content, e}, null, changeQuickRedirect, true, 12113, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
		} else {
			trace(Log.VERBOSE, tag, content, e);
		}
	}

	public static void d(String tag, String content) {
		if (PatchProxy.isSupport(new Object[]{tag, content}, null, changeQuickRedirect, true, 12114, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tag, content}, null, changeQuickRedirect, true, 12114, new Class[]{String.class, String.class}, Void.TYPE);
		} else {
			trace(Log.DEBUG, tag, content);
		}
	}

	public static void d(String tag, String content, Throwable e) {
		if (PatchProxy.isSupport(new Object[]{tag, content, e}, null, changeQuickRedirect, true, 12115, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tag, content, e}, null, changeQuickRedirect, true, 12115, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
		} else {
			trace(Log.DEBUG, tag, content, e);
		}
	}

	public static void i(String tag, String content) {
		if (PatchProxy.isSupport(new Object[]{tag, content}, null, changeQuickRedirect, true, 12116, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tag, content}, null, changeQuickRedirect, true, 12116, new Class[]{String.class, String.class}, Void.TYPE);
		} else {
			trace(Log.INFO, tag, content);
		}
	}

	public static void i(String tag, String content, Throwable e) {
		if (PatchProxy.isSupport(new Object[]{tag, content, e}, null, changeQuickRedirect, true, 12117, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tag, content, e}, null, changeQuickRedirect, true, 12117, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
		} else {
			trace(Log.INFO, tag, content, e);
		}
	}

	public static void w(String tag, String content) {
		if (PatchProxy.isSupport(new Object[]{tag, content}, null, changeQuickRedirect, true, 12118, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tag, content}, null, changeQuickRedirect, true, 12118, new Class[]{String.class, String.class}, Void.TYPE);
		} else {
			trace(Log.WARN, tag, content);
		}
	}

	public static void w(String tag, String content, Throwable e) {
		if (PatchProxy.isSupport(new Object[]{tag, content, e}, null, changeQuickRedirect, true, 12119, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tag, content, e}, null, changeQuickRedirect, true, 12119, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
		} else {
			trace(Log.WARN, tag, content, e);
		}
	}

	public static void e(String tag, String content) {
		if (PatchProxy.isSupport(new Object[]{tag, content}, null, changeQuickRedirect, true, 12120, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tag, content}, null, changeQuickRedirect, true, 12120, new Class[]{String.class, String.class}, Void.TYPE);
		} else {
			trace(Log.ERROR, tag, content);
		}
	}

	public static void e(String tag, String content, Throwable e) {
		if (PatchProxy.isSupport(new Object[]{tag, content, e}, null, changeQuickRedirect, true, 12121, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tag, content, e}, null, changeQuickRedirect, true, 12121, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
		} else {
			trace(Log.ERROR, tag, content, e);
		}
	}

	/** 控制打印调试的内容 */
	private static void trace(int loglevel, String tag, String content) {
		if (PatchProxy.isSupport(new Object[]{new Integer(loglevel), tag, content}, null, changeQuickRedirect, true, 12122, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(loglevel), tag, content}, null, changeQuickRedirect, true, 12122, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE);
		} else {
			// debug gates only the Logcat copy; file output below depends on level and the SD card
			// check alone.
			if (debug) {
				// Levels outside 2 to 6 print nothing to Logcat but can still reach writeLog.
				switch (loglevel) {
					case 2:
						Log.v(tag, content);
						break;
					case 3:
						Log.d(tag, content);
						break;
					case 4:
						Log.i(tag, content);
						break;
					case 5:
						Log.w(tag, content);
						break;
					case 6:
						Log.e(tag, content);
						break;
				}
			}
			String message = tag + ":" + content;
			// level defaults to 8, above every value the public methods pass, so files are written
			// only after level is lowered; level 5, for example, lets w and e through but not v, d
			// or i.
			if (loglevel >= level && SDCardUtil.isSDCardAvailable()) {
				writeLog(loglevel, message);
			}
		}
	}

	private static void trace(int logLevel, String tag, String msg,
			Throwable tr) {
		if (PatchProxy.isSupport(new Object[]{new Integer(logLevel), tag, msg, tr}, null, changeQuickRedirect, true, 12123, new Class[]{Integer.TYPE, String.class, String.class, Throwable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(logLevel), tag, msg, tr}, null, changeQuickRedirect, true, 12123, new Class[]{Integer.TYPE, String.class, String.class, Throwable.class}, Void.TYPE);
		} else {
			if (debug) {
				switch (logLevel) {
					case 2:
						Log.v(tag, msg, tr);
						break;
					case 3:
						Log.d(tag, msg, tr);
						break;
					case 4:
						Log.i(tag, msg, tr);
						break;
					case 5:
						Log.w(tag, msg, tr);
						break;
					case 6:
						Log.e(tag, msg, tr);
						break;
				}
			}
			// This overload has no SDCardUtil check, though writeLog's mount check still applies;
			// the file text is msg without the tag prefix, then a newline and the stack trace of
			// tr.
			if (logLevel >= level) {
				writeLog(logLevel,
						msg + '\n' + Log.getStackTraceString(tr));
			}
		}
	}

	/**
	 * 将调试的log信息以指定的格式写到文件里面 <br>
	 * v：应用程序的调试信息<br>
	 * d：应用程序的调试信息<br>
	 * i：应用程序的敏感信息或状态改变状态，需要关注<br>
	 * w：警告信息<br>
	 * e：错误信息，需要关注<br>
	 * 
	 * @param logLevel
	 *            日志级别
	 * @param content
	 *            写入的内容
	 */
	private static void writeLog(int logLevel, String content) {
		if (PatchProxy.isSupport(new Object[]{new Integer(logLevel), content}, null, changeQuickRedirect, true, 12124, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(logLevel), content}, null, changeQuickRedirect, true, 12124, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
		} else {
			// Nothing is written unless external storage reports MEDIA_MOUNTED.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				try {
					// The level-name map is rebuilt on each call; a level outside 2 to 6 maps to
					// null, which the concatenation below prints as "null".
					SparseArray<String> level = new SparseArray<String>();
					level.put(2, " VERBOSE ");
					level.put(3, " DEBUG ");
					level.put(4, " INFO ");
					level.put(5, " WARN ");
					level.put(6, " ERROR ");

					// The same TimeUtil.PATTERN_FILENAME pattern formats both the line's timestamp
					// and the file name, so all lines with an equal formatted date go to one file.
					String dateFilePattern = TimeUtil.PATTERN_FILENAME;
					Throwable throwable = new Throwable();
					throwable = throwable.fillInStackTrace();
					// Frame 0 is writeLog, frame 1 is trace, frame 2 is the public level method,
					// and frame 3 is its caller. Adding or removing a call layer changes which
					// class and method are printed.
					StackTraceElement stack[] = throwable.getStackTrace();
					StackTraceElement ste = stack[3];
					// Each entry starts on a new line as date, padded level name, class name, " -
					// ", method name, "(): " and the content, e.g. " WARN " between date and class
					// for w.
					String logDate = "\r\n"
							+ TimeUtil.getDateFormat(TimeUtil.PATTERN_FILENAME)
							+ level.get(logLevel) + ste.getClassName() + " - "
							+ ste.getMethodName() + "(): " + content;
					// File name is LOG_PREFIX, the formatted date, then ".log".
					String fileName = new StringBuffer().append(LOG_PREFIX)
							.append(TimeUtil.getDateFormat(dateFilePattern))
							.append(".log").toString();
					// append is always true here, so recordLog only takes its two append branches.
					recordLog(LOG_DIR, fileName, logDate, true);
				} catch (Exception e) {
					Log.e("Logger: ", e.getMessage());
				}
			}
		}
	}

	/**
	 * 将信息记录到文件中
	 */
	private static void recordLog(String dir, String fileName, String content,
			boolean append) {
		if (PatchProxy.isSupport(new Object[]{dir, fileName, content, new Byte(append ? (byte)1 : (byte)0)}, null, changeQuickRedirect, true, 12125, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{dir, fileName, content, new Byte(append ? (byte)1 : (byte)0)}, null, changeQuickRedirect, true, 12125, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
		} else {
			try {
				// Runs before every write; createDir leaves an existing directory alone.
				createDir(dir);
				File logFile = new File(new StringBuffer().append(dir)
						.append("/").append(fileName).toString());
				// The four branches cover every pair of append flag and file existence; only a
				// file newly created in append mode triggers deleteOldFile, so pruning happens
				// once per new file.
				if (!append && logFile.exists()) {
					// 新建文件
					logFile.delete();
					logFile.createNewFile();

					write(logFile, content, append);
				} else if (append && logFile.exists()) {
					// 写入文件
					write(logFile, content, append);
				} else if (append && !logFile.exists()) {
					// 首先创建文件，然后删除旧的日志文件
					logFile.createNewFile();
					deleteOldFile();
					write(logFile, content, append);
				} else if (!append && !logFile.exists()) {
					// 创建新的
					logFile.createNewFile();
					write(logFile, content, append);
				}

			} catch (IOException e) {
				// An IOException is logged with the file name as tag and not rethrown.
				Log.e(fileName, e.getMessage());
			}
		}
	}

	// 目前未实现，始终返回 null
	private static LinkedList<File> getFileCollection() {
		return null;
	}

	/**
	 * 根据<CODE>fileName</CODE> 获取相应的标准的日期<CODE>Date</CODE>
	 * 
	 * @param fileName
	 *            日志文件名
	 */
	private static Date getDateFromFileName(String fileName) {
		if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, 12127, new Class[]{String.class}, Date.class)) {
			return (Date)PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, 12127, new Class[]{String.class}, Date.class);
		} else {
			// fileName must start with LOG_PREFIX; its 7 characters are cut off and the rest is
			// parsed with PATTERN_FILENAME.
			return TimeUtil.getDateFromString(
					fileName.substring(LOG_PREFIX.length()),
					TimeUtil.PATTERN_FILENAME);
		}
	}

	/**
	 * 删除过时的文件，只保留最近的7个
	 * 
	 */
	private static void deleteOldFile() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12126, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12126, new Class[0], Void.TYPE);
		} else {
			// Deletes from the front of the list until at most 7 remain, so list order decides
			// which files go; a null list deletes nothing.
			LinkedList<File> list = getFileCollection();
			if (list != null) {
				for (; list.size() > 7;) {
					list.get(0).delete();
					list.remove(0);
				}
			}
		}
	}

	/**
	 * 判断是否存在相应的目录，如果没有，就创建<br>
	 * 
	 * @param path
	 *            目录
	 */
	private static File createDir(String path) {
		if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 12128, new Class[]{String.class}, File.class)) {
			return (File)PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 12128, new Class[]{String.class}, File.class);
		} else {
			// mkdirs also creates missing parents; its result is not checked, and the File is
			// returned whether or not the directory now exists.
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			return dir;
		}
	}

	/**
	 * 以指定的方式write content到logFile
	 * 
	 * @param logFile
	 * @param content
	 * @param append
	 */
	private static void write(File logFile, String content, boolean append) {
		if (PatchProxy.isSupport(new Object[]{logFile, content, new Byte(append ? (byte)1 : (byte)0)}, null, changeQuickRedirect, true, 12129, new Class[]{File.class, String.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{logFile, content, new Byte(append ? (byte)1 : (byte)0)}, null, changeQuickRedirect, true, 12129, new Class[]{File.class, String.class, Boolean.TYPE}, Void.TYPE);
		} else {
			Thread writeThread = new Thread(new Runnable() {
				@Override
				public void run() {// 写入未实现
				}

			});
			writeThread.start();
		}
	}
}
