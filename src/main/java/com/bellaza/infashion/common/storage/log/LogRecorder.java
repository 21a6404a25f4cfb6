/*
 * A single shared recorder that appends log entries to a text file. The first call to instance
 * points it at log.txt under external storage, creates the folders and file, and starts one Worker
 * thread. record wraps the entry in a LogWriter and queues it, so writes happen off the caller's
 * thread in the order they were queued. recordSync writes on the caller's thread instead. Each
 * LogWriter captures the path when it is created, so setLogFileFullPath affects only later
 * records, and entries already queued still go to the old file.
 */
package com.bellaza.infashion.common.storage.log;

import android.os.Environment;
import android.util.Log;

import com.bellaza.infashion.common.storage.tools.StringTools;

import java.io.File;
import java.io.IOException;

/**
 * 日志记录接口
 * 
 */
public class LogRecorder {

	private static final String LOG_TAG = "LogRecorder";
	private static LogRecorder mLogRecorder = null;
	private Worker mWorker;
	private String mFilePath ;

	private LogRecorder() {
		Log.i(LOG_TAG, "LogRecorder");
		init() ;
	}

	/**
	 * Synchronization stops two threads from each building a recorder and starting a second worker
	 * thread.
	 */
	public static synchronized LogRecorder instance() {
		if (mLogRecorder == null) {
			mLogRecorder = new LogRecorder();
		}
		return mLogRecorder;
	}

	private void init() {
	    Log.i(LOG_TAG, "init");
	    mFilePath = Environment.getExternalStorageDirectory().getPath() + "/log.txt" ;
	    checkAndCreateFile(mFilePath);
	    mWorker = new Worker();
	    mWorker.startWork();
	}
	
	/**
	 * The target file is created before the switch, so later writers find it in place.
	 */
	public void setLogFileFullPath( String logFileFullPath ){
	    checkAndCreateFile(logFileFullPath);
	    mFilePath = logFileFullPath ;
	}
	
	/**
	 * When getFileParentPath returns null, neither the folder nor the file is created.
	 */
	private void checkAndCreateFile( String filePath ){
	    String folderPath = StringTools.getFileParentPath(filePath) ;
        if ( folderPath == null ) {
            Log.e(LOG_TAG, "invalide parent path");
            return;
        }
        File dirFile = new File( folderPath ) ;
        // 创建父目录
        if ( !dirFile.exists() || !dirFile.isDirectory() ) {
            dirFile.mkdirs();
        }
        // 创建文件
        File file = new File( filePath ) ;
        if ( !file.exists() ) {
            try {
                // A failure here is only printed, and LogWriter's "rw" RandomAccessFile can still
                // create the file when it first writes.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }   
	}

	public void record( Logable log ) {
	    LogWriter writer = new LogWriter( log,mFilePath );
	    mWorker.assign(writer);
	}
	
	public void record( String str ){
        LogWriter writer = new LogWriter( new LogableImpl(str),mFilePath );
        mWorker.assign(writer);
	}
	
	public void recordSync( Logable log ){
	    LogWriter writer = new LogWriter( log,mFilePath );
	    writer.work();
	}
	
	/**
	 * The timestamp is taken now, when the entry is queued, not when the worker writes it.
	 */
	public void recordWidthTime( String log ){
	    record( new LogHasTime(log) );
	}

	
	/**
	 * Wraps a plain string so it can travel through the same Logable path as other entries.
	 */
	private class LogableImpl implements Logable{
	    private String mLog ;
	    public LogableImpl( String log ){
	        mLog = log ;
	    }
        @Override
        public String getLog() {
            return mLog;
        }
	}
}
