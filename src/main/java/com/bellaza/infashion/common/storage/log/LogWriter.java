/*
 * Appends the text of one Logable, followed by "\n", to the end of a file. It is the IWorkble that
 * LogRecorder queues on its Worker, or runs directly for a synchronous record. Each call opens the
 * file, writes to it and closes it again.
 */
package com.bellaza.infashion.common.storage.log;

import android.util.Log;

import java.io.RandomAccessFile;

/**
 * 
 * 日志写入器
 * 
 */
public class LogWriter implements IWorkble {

	private static final String LOG_TAG = "LogWriter";
	private Logable mLog;
	private String mFilePath;

	public LogWriter(Logable log, String filePath) {
		mLog = log;
		mFilePath = filePath ;
	}

	public void work() {
		if (mLog == null) {
			Log.i(LOG_TAG, "mLog is null !");
			return;
		}
		appendWriteStringToFile( mFilePath,mLog.getLog());
	}

	private void appendWriteStringToFile(String file_path, String str) {
		// A null or empty path or text writes nothing, so empty entries never reach the file.
		if ( file_path == null || file_path.length() == 0 || str == null
				|| str.length() == 0 ) {
			Log.e(LOG_TAG, "check param !");
			return;
		}
		RandomAccessFile raf = null;
		try {
			// Decoding the UTF-8 bytes as ISO-8859-1 turns each byte into one char from 0 to 255,
			// and writeBytes writes each char's low byte. The file therefore receives the exact
			// UTF-8 bytes: "é" becomes C3 A9, two chars, and two bytes are written.
			String str_in_iso = new String(str.getBytes("utf-8"),"ISO8859_1");
			raf = new RandomAccessFile(file_path, "rw");
			// Seeking to the current length makes the write an append rather than an overwrite
			// from the start.
			raf.seek(raf.length());
			raf.writeBytes( str_in_iso+ "\n");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
