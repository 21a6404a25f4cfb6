/*
 * Runs a one-shot download speed test: setUrlsAndStartTest schedules a TimerTask that runs one
 * second later on the Timer's background thread. The task downloads each url in turn, opening a
 * SpeedStatististics timing before each one and closing and reporting it only when testUrlDownLoad
 * returns true. testUrlDownLoad reads the whole response body and discards it, so the time
 * measured covers connecting and transferring every byte.
 */
package com.bellaza.infashion.lib.RecordAndStatistics;

import android.content.Context;
import android.os.Looper;

import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class SpeedTestUtil {

	public static ChangeQuickRedirect changeQuickRedirect;
	private static String TAG = "SpeedTestUtil";

	/**
	 * @param urls
	 *            测试的图片url，可变参数
	 */
	public static void setUrlsAndStartTest(final Context context,
			final String... urls) {
		if (PatchProxy.isSupport(new Object[] { context, urls }, null,
				changeQuickRedirect, true, 9282, new Class[] { Context.class,
						String[].class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { context, urls }, null,
					changeQuickRedirect, true, 9282, new Class[] {
							Context.class, String[].class }, void.class);
			return;
		}
		// A null context returns before any timer is created, so nothing is downloaded or
		// recorded.
		if (context == null) {
			return;
		}
		TimerTask task = new TimerTask() {

			public static ChangeQuickRedirect changeQuickRedirect;

            @Override
			public final void run() {
				if (PatchProxy.isSupport(new Object[0], this,
						changeQuickRedirect, false, 9284, new Class[0],
						void.class)) {
					PatchProxy.accessDispatch(new Object[0], this,
							changeQuickRedirect, false, 9284, new Class[0],
							void.class);
					return;
				}

				// Gives the timer thread its own Looper while the downloads and reports run on it.
				Looper.prepare();
				for (String imgUrl : urls) {
					String tag = SpeedStatististics.setStartTag(imgUrl);
					// A failed download leaves its entry with endTime 0, so it is never reported.
					if (testUrlDownLoad(imgUrl)) {
						SpeedStatististics.setEndTag(tag);
						SpeedStatististics.sendDataToServer(context, tag);
					}
				}
				// Quit before loop, so loop returns at once and the task ends after the downloads.
				Looper.myLooper().quit();
				Looper.loop();
			}
		};
		//定时任务,运行在子线程中
		new Timer().schedule(task, 1000);
	}

	/**
	 * Returns true only when connecting and reading to the end of the stream threw no
	 * MalformedURLException or IOException.
	 */
	private static boolean testUrlDownLoad(String urlStr) {
		if (PatchProxy.isSupport(new Object[] { urlStr }, null,
				changeQuickRedirect, true, 9283, new Class[] { String.class },
				boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[] { urlStr },
					null, changeQuickRedirect, true, 9283, new Class[] { String.class },
					boolean.class);
		}
		InputStream is = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urlStr)
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();

			int len = 0;
			// The body is read 100 bytes at a time into a throwaway buffer; read returns -1 at end
			// of stream, which ends the loop.
			byte[] b = new byte[100];

			while (true) {
				if ((len = is.read(b)) > 0) {
				} else {
					break;
				}
			}
			is.close();
		} catch (MalformedURLException e) {
			LogUtil.e(TAG, "[getNetWorkBitmap->]MalformedURLException");
			e.printStackTrace();
			// A malformed url is reported as a failed download rather than thrown to the timer
			// thread.
			return false;
		} catch (IOException e) {
			LogUtil.e(TAG, "[getNetWorkBitmap->]IOException");
			e.printStackTrace();
			return false;
		} finally {
			try {
				is.close();
			} catch (Exception e) {
				LogUtil.e(TAG, "[getNetWorkBitmap->]" + "Exception");
				e.printStackTrace();
			}
		}
		return true;
	}
}
