/*
 * Reads a text file line by line, decoding it as GBK, and returns the lines as a list, either at
 * once on the calling thread through readSync or later through an AsyncTask whose result goes to a
 * LoadObserver. Both paths use the path given to the constructor and run the same logic: a missing
 * path or a directory yields an empty list, and a read error keeps the lines read before it.
 * readAsync stores the observer in a field that onPostExecute reads on the main thread once the
 * background read ends.
 */
package com.bellaza.infashion.common.storage;

import android.os.AsyncTask;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StringFileReader {
	private static final String LOG_TAG = "StringFileReader";
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Path read by both readSync and the background task.
	 */
	private String mPath;
	/**
	 * Set by readAsync; if it is null when the task ends, the result is dropped.
	 */
	private LoadObserver mObserver;
	/**
	 * Built once in the constructor; since an AsyncTask runs only once, a second readAsync on the
	 * same reader throws IllegalStateException.
	 */
	private TaskLoadFile mTaskLoadFile;
	
	public StringFileReader(String path) {
		mPath = path;
		mTaskLoadFile = new TaskLoadFile();
	}
	
	public void readAsync(LoadObserver observer) {
		if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, 7462, new Class[]{LoadObserver.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, 7462, new Class[]{LoadObserver.class}, Void.TYPE);
			return;
		}
		Log.i(LOG_TAG, "loadAsync");
		mObserver = observer;
		// The path is passed along, but doInBackground reads mPath directly.
		mTaskLoadFile.execute(mPath);
	}
	
	public List<String> readSync() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7463, new Class[0], List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7463, new Class[0], List.class);
		}
		Log.i(LOG_TAG, "loadSync");
		List<String> list = new ArrayList<String>();
		File file = new File(mPath);
		// 文件存在性
		if (!file.exists() || !file.isFile()) {
			Log.w(LOG_TAG, "file not exists");
			// A directory at the path is treated like a missing file: the caller gets an empty
			// list, never null.
			return list;
		}
		// 读取
		InputStreamReader reader = null;
		BufferedReader bufferedReader = null;
			try {
				// Bytes are decoded as GBK whatever the platform default charset; a file in
				// another encoding gives garbled lines rather than an error.
				reader = new InputStreamReader(new FileInputStream(file), "gbk");
				bufferedReader = new BufferedReader(reader);
				String strLine = null;
				// readLine strips line terminators, so a newline at the very end of the file adds
				// no empty last entry.
				while ((strLine = bufferedReader.readLine()) != null) {
					list.add(strLine);
				}
			} catch (FileNotFoundException e) {
				// 文件不存在
				Log.w(LOG_TAG, "occur file not found exception !");
				e.printStackTrace();
			} catch (IOException e) {
				// io异常
				Log.w(LOG_TAG, "occur io exception !");
				// An error after some lines keeps them in the list, so the caller gets a partial
				// result with no sign of the failure.
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (bufferedReader != null) {
					try {
						Log.i(LOG_TAG, "close reader");
						bufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		
		return list;
	}

	
	//**************************************************************************************
	//**  inner class
	//**************************************************************************************
	private class TaskLoadFile extends AsyncTask<String, Integer, List<String>> {
		public static ChangeQuickRedirect changeQuickRedirect;
		
		/**
		 * Runs on a background thread with the same steps as readSync; the params array is not
		 * read.
		 */
		@Override
		public List<String> doInBackground(String... params) {
			if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 7464, new Class[]{String[].class}, List.class)) {
				return (List) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 7464, new Class[]{String[].class}, List.class);
			}
			Log.i(LOG_TAG, "doInBackground");
			List<String> list = new ArrayList<String>();
			File file = new File(mPath);

			// 文件存在性
			if (!file.exists() || !file.isFile()) {
				Log.w(LOG_TAG, "file not exists");
				return list;
			}
			
			// 读取
			InputStreamReader reader = null;
			BufferedReader bufferedReader = null;
			try {
				reader = new InputStreamReader(new FileInputStream(file), "gbk");
				bufferedReader = new BufferedReader(reader);
				String strLine = null;
				while ((strLine = bufferedReader.readLine()) != null) {
					list.add(strLine);
				}
			} catch (FileNotFoundException e) {
				// 文件不存在
				Log.w(LOG_TAG, "occur file not found exception !");
				e.printStackTrace();
			} catch (IOException e) {
				// io异常
				Log.w(LOG_TAG, "occur io exception !");
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			return list;
		}
		
		@Override
		public void onProgressUpdate(Integer... values) {
			if (PatchProxy.isSupport(new Object[]{values}, this, changeQuickRedirect, false, 7465, new Class[]{Integer[].class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{values}, this, changeQuickRedirect, false, 7465, new Class[]{Integer[].class}, Void.TYPE);
				return;
			}
			Log.i(LOG_TAG, "load progress: " + values);
		}
		
		/**
		 * Runs on the main thread with the list from doInBackground, so the observer may touch
		 * views.
		 */
		@Override
		public void onPostExecute(List<String> result) {
			if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 7466, new Class[]{List.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 7466, new Class[]{List.class}, Void.TYPE);
				return;
			}
			Log.i(LOG_TAG, "onPostExecute");
			// An empty list counts as failure, so an empty file and a missing file look the same
			// to the observer; a file whose read fails after two lines gives isSuccess true with a
			// list of size 2.
			boolean isSuccess = (result != null && result.size() > 0) ? true : false;
			if (mObserver != null) {
				mObserver.onloadOver(isSuccess, result);
			}
		}
		
	}
	
	/**
	 * Implemented by callers of readAsync; when the unpatched task runs, result is a list even on
	 * failure, so isSuccess is the flag to check.
	 */
	public interface LoadObserver {
		/**
		 * 加载结束回调
		 * 
		 * @param isSuccess 是否读取成功
		 * @param result 读取要取的内容
		 */
		public void onloadOver(boolean isSuccess, List<String> result);
	}
}
