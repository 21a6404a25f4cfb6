/*
 * Keeps the server timestamp in the static fields sTimestamp and sLastTime, which GetTimeTask also
 * writes, and treats the value as fresh for INTERVAL after sLastTime. fetch hands a fresh value
 * straight to the queued listeners, or starts an asynchronous GetTimeTask request when the value
 * is missing or stale. onGetTimestamp then stores the result, notifies the queued listeners and
 * clears isRunning. Each queued listener entry is removed after its call. getTimeStampSync returns
 * the cached value when it is fresh and otherwise blocks on a direct request.
 */
package com.bellaza.infashion.lib.http.timestamp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Fetcher implements GetTimeTask.OnGetTimestampListener {

    /**
     * Freshness window in milliseconds: 5 * 60 * 1000 = 300000, which is five minutes.
     */
    public static final int INTERVAL = 5 * 60 * 1000;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static Fetcher getInstance() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10555, new Class[0], Fetcher.class)) {
            return (Fetcher) com.meituan.robust.PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10555, new Class[0], Fetcher.class);
        } else {
            if (mInstance == null) {
                mInstance = new Fetcher();
            }
            return mInstance;
        }
    }

    private static Fetcher mInstance;

    private GetTimeTask mTask;
    private List<OnFetchedListener> mOnFetchedListeners;
    /**
     * True from the start of a request until onGetTimestamp runs, so fetch does not start a second
     * request while one is pending.
     */
    private boolean isRunning;

    /**
     * Holds the time of the last stored value in milliseconds. After a failed fetch it is 0 and
     * sTimestamp is "0", and that value is always older than INTERVAL, so it counts as stale.
     */
    public static long sLastTime = 0;
    public static String  sTimestamp;

    /**
     * Overrides the pending flag that fetch checks before it starts a request.
     */
    public void setRunning(boolean running) {
        isRunning = running;
    }

    public Fetcher() {
        isRunning = false;
        mTask = new GetTimeTask(this);
        mOnFetchedListeners = new ArrayList<OnFetchedListener>();
    }

    public void addListener(OnFetchedListener listener) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 10553, new Class[]{OnFetchedListener.class}, void.class)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 10553, new Class[]{OnFetchedListener.class}, void.class);
        } else {
            mOnFetchedListeners.add(listener);
        }
    }

    public void removeListener(OnFetchedListener listener) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 10554, new Class[]{OnFetchedListener.class}, void.class)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 10554, new Class[]{OnFetchedListener.class}, void.class);
        } else {
            mOnFetchedListeners.remove(listener);
        }
    }

    /**
     * Returns sTimestamp only while it is non-empty and at most INTERVAL old, otherwise null. With
     * sLastTime 1000 and now 301000, the age is exactly 300000 and the value is still returned;
     * one millisecond later it is not.
     */
    private String getCurrentTimeStamp() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10556, new Class[0], String.class)) {
            return (String) com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10556, new Class[0], String.class);
        } else {
            String ret = null;
            if (!TextUtils.isEmpty(sTimestamp)){
                long current = System.currentTimeMillis();
                if ((current - sLastTime) <= INTERVAL) {
                    ret = sTimestamp;
                }
            }
            return ret;
        }
    }

    /**
     * When the cache is empty or stale, this falls back to a blocking network request on the
     * calling thread. It must not be called on the Android main thread, where network I/O is
     * refused.
     */
    public String getTimeStampSync() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10557, new Class[0], String.class)) {
            return (String) com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10557, new Class[0], String.class);
        } else {
            String current = getCurrentTimeStamp();
            if (TextUtils.isEmpty(current)) {
                current = mTask.getTimeStampSync();
            }
            return current;
        }
    }

    /**
     * Synchronized so that two callers of fetch cannot both see isRunning as false and start two
     * requests.
     */
    public synchronized void fetch() {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10558, new Class[0], void.class)) {
			com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10558, new Class[0], void.class);
		} else {
			// A missing value always needs a request. The listeners stay queued until
			// onGetTimestamp delivers the result.
			if (TextUtils.isEmpty(sTimestamp)){
				if (!isRunning) {
					mTask.execute();
					isRunning = true;
				}
			} else {
				long current = System.currentTimeMillis();
				// A failed fetch leaves sLastTime at 0, so the age is the whole clock value and a
				// retry starts here.
				if ((current - sLastTime) > INTERVAL) {
					if (!isRunning) {
						mTask.execute();
						isRunning = true;
					}
				} else {
					// The value is fresh, so the listeners are served from the cache without any
					// request.
					if (mOnFetchedListeners.size() > 0) {
						try {
							Iterator<OnFetchedListener> iterator = mOnFetchedListeners.iterator();
							while (iterator.hasNext()) {
								iterator.next().onFetched(sTimestamp);

								// Removing each listener after its call makes it one-shot. If
								// onFetched throws, the loop stops, and that listener and the ones
								// after it stay queued for the next delivery.
								iterator.remove();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

    @Override
    public void onGetTimestamp(boolean success, String timestamp) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), timestamp}, this, changeQuickRedirect, false, 10559, new Class[]{boolean.class, String.class}, void.class)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), timestamp}, this, changeQuickRedirect, false, 10559, new Class[]{boolean.class, String.class}, void.class);
        } else {
            // A failure stores "0" with time 0 rather than null. The value is then non-empty yet
            // stale, so the next fetch retries.
            if (success) {
                sTimestamp = timestamp;
                sLastTime = System.currentTimeMillis();
            } else {
                sTimestamp = "0";
                sLastTime = 0;
            }

            Iterator<OnFetchedListener> iterator = mOnFetchedListeners.iterator();
            try {
                while (iterator.hasNext()) {
                   // Listeners receive the value passed in, not sTimestamp. On failure that value
                   // is the empty string from GetTimeTask, while sTimestamp holds "0".
                   iterator.next().onFetched(timestamp);

                   iterator.remove();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

            // Reset only after the result is stored and the listeners are notified. Until then,
            // fetch starts no new request.
            isRunning = false;
        }
    }

    public interface OnFetchedListener {
        void onFetched(String timestamp);
    }
    /**
     * Each PatchProxy check in this class reads this field to decide whether to redirect a call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

}
