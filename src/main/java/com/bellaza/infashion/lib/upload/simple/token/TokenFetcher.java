/*
 * Keeps a queue of upload keys filled from an HTTP token endpoint and hands them to callers one at
 * a time. take returns a queued key, and first calls fetch when the queue is empty. fetch stores
 * the request parameters and posts a message, and UIHandler then launches the request on its
 * Looper's thread. The response arrives in doSuccess or doFailure, which clear the running flag
 * and put either a real key or a placeholder into the queue, so a caller blocked in take is
 * released. mIsRunning keeps at most one request in flight.
 */
package com.bellaza.infashion.lib.upload.simple.token;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.upload.bean.Bean_Base_MultiToken;
import com.bellaza.infashion.lib.upload.bean.Bean_Data_MultiToken;
import com.bellaza.infashion.lib.upload.simple.token.bean.Bean_Key;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class TokenFetcher implements HttpCore.OnCompleteListener, ITokenFetcherAction {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Shared instance created by the first getInstance call; its host and api stay fixed from then
	 * on.
	 */
	private static TokenFetcher sInstance;

	private Context mContext;
	/**
	 * Number of keys asked for in the next request, sent as the count parameter.
	 */
	private int mCountOnce;
	/**
	 * True from the moment UIHandler launches a request until doSuccess or doFailure runs; both
	 * fetch and UIHandler read it so that a second request is not started.
	 */
	private AtomicBoolean mIsRunning = new AtomicBoolean(false);
	private UIHandler mUIHandler;
	/**
	 * These defaults are overwritten by the constructor's host and api arguments.
	 */
	private String mHost = Constants.Link.HOST;
	private String mAPI = "client/publish/getuploadtoken";
	/**
	 * Parameters of the next request, stored by fetch and read by UIHandler.
	 */
	private String mType, mExt;
	/**
	 * Unbounded queue, so put waits only on an interrupt, never for free space.
	 */
	private BlockingQueue<Bean_Key> mBeanKeys;
	/**
	 * Chunk size for split: 3 for the default token path, 1 for any other api.
	 */
	private int mSplit;

	/**
	 * Later calls ignore their arguments, so a different host or api needs the constructor
	 * instead.
	 */
	public static TokenFetcher getInstance(Context context, String host, String api) {
		if (sInstance == null) {
			sInstance = new TokenFetcher(context, host, api);
		}

		return sInstance;
	}

	public TokenFetcher(Context context, String host, String api) {
        // A Handler built this way binds to the Looper of the constructing thread, and requests
        // are launched on that thread.
        mUIHandler = new UIHandler(this);
		mContext = context;
		mBeanKeys = new LinkedBlockingQueue<>();

		mHost = host;
		mAPI = api;

		// Example: an api of "client/publish/getuploadtoken" gives mSplit 3; any other path, null
		// included, gives 1.
		if ("client/publish/getuploadtoken".equals(mAPI)) {
			mSplit = 3;
		} else {
			mSplit = 1;
		}
	}

	/**
	 * @return true if the Fetcher is running will not start another
	 * false if is not running
	 */
	public boolean isRunning() {
		return mIsRunning.get();
	}

	/**
	 * Returns the next key and blocks until one is queued. The arguments matter only when the
	 * queue looks empty; if a request is already running, fetch does nothing and this call waits
	 * for that response.
	 */
	@Override
	public Bean_Key take(int size, String ext, String type) {
		Bean_Key key;

		// A queued key is returned without contacting the server.
		if (mBeanKeys.peek() == null) {
			fetch(size, ext, type);
		}

		try {
			key = mBeanKeys.take();
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Restores the interrupt status and returns the same placeholder a failed request
			// produces.
			Thread.currentThread().interrupt();
			key = makeFakeKeyForException();
		}

		return key;
	}

	/**
	 * Stores the parameters and posts message 0; while a request runs it does nothing, so the
	 * running request's parameters are left unchanged.
	 */
	@Override
	public void fetch(int size, String ext, String type) {
		if (!mIsRunning.get()) {
			mCountOnce = size;
			mExt = ext;
			mType = type;
			// UIHandler checks the flag again, because several fetch calls can post messages
			// before the first one is handled.
			mUIHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Only the first entry of data.qiniu.key becomes a key, so a successful response adds at most
	 * one Bean_Key; every other outcome adds one placeholder.
	 */
	@Override
	public void doSuccess(Object object) {
		// Cleared first so that the next take on an empty queue can start a new request.
		mIsRunning.set(false);
		Bean_Base_MultiToken bean_base = (Bean_Base_MultiToken) object;

		if (bean_base.succ && bean_base.data != null && bean_base.data.qiniu != null) {
			Bean_Data_MultiToken data = bean_base.data;

			Bean_Key fullKey = new Bean_Key();
			fullKey.channel = "qiniu";
			fullKey.token = data.qiniu.upToken;
			fullKey.expiration = data.qiniu.expiration;

			// A null or empty key list also yields a placeholder, so a waiting caller is not left
			// blocked.
			if (data.qiniu.key != null && data.qiniu.key.size() > 0) {
				fullKey.key = data.qiniu.key.get(0);
			} else {
				try {
					mBeanKeys.put(makeFakeKeyForException());
				} catch (InterruptedException e1) {
					Thread.currentThread().interrupt();
				}
				return;
			}

			try {
				mBeanKeys.put(fullKey);
			} catch (InterruptedException e) {
				// LogRecorder
				LogRecorder.instance().recordWidthTime("Get Token InterruptedException");
				Thread.currentThread().interrupt();
			}
		} else {
			try {
				mBeanKeys.put(makeFakeKeyForException());
			} catch (InterruptedException e1) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Logs the status and body, clears the running flag and queues one placeholder for a waiting
	 * take.
	 */
	@Override
	public void doFailure(int statusCode, String json) {
		// LogRecorder
		LogRecorder.instance().recordWidthTime("Token doFailure:  code: " + statusCode + " response: " + json);

		mIsRunning.set(false);
		try {
			mBeanKeys.put(makeFakeKeyForException());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Only key is set; token, channel and the other fields stay null.
	 */
	private Bean_Key makeFakeKeyForException() {
		Bean_Key key = new Bean_Key();
		key.key = "Morgan";
		return key;
	}

	/**
	 * Handles message 0 by launching the HTTP request on the Looper thread the fetcher was created
	 * on; other what values do nothing.
	 */
	private static class UIHandler extends Handler {
		private TokenFetcher mReference;

		public UIHandler(TokenFetcher activity) {
			mReference = activity;
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// A check here too keeps queued duplicate messages from launching a second
					// request.
					if (!mReference.mIsRunning.get()) {
						HttpLauncher launcher = new HttpLauncher(mReference.mContext, 0, mReference.mHost, mReference.mAPI);
						launcher.putParam("count", String.valueOf(mReference.mCountOnce));
						launcher.putParam("ext", mReference.mExt);
						launcher.putParam("type", mReference.mType);
						launcher.setOnCompleteListener(mReference);
						// The flag is set right after the launch and cleared by doSuccess or
						// doFailure.
						launcher.excute(Bean_Base_MultiToken.class);
						mReference.mIsRunning.set(true);
					}
					break;
			}
		}
	}

	/**
	 * Cuts resList into consecutive chunks of count items, the last possibly shorter; for example
	 * 7 items with count 3 give chunks of 3, 3 and 1. A null or empty list gives an empty result.
	 */
	private static <T> List<List<T>> split(List<T> resList, int count) {
        // When PatchProxy reports a patch for this method, its result is returned in place of the
        // body below.
        if (PatchProxy.isSupport(new Object[]{resList, new Integer(count)}, null, changeQuickRedirect, true, 11842, new Class[]{List.class, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{resList, new Integer(count)}, null, changeQuickRedirect, true, 11842, new Class[]{List.class, Integer.TYPE}, List.class);
        }
		if (resList == null || resList.size() <= 0) {
			return new ArrayList<>();
		}

		List<List<T>> ret = new ArrayList<>();
		int size = resList.size();
		for (int i = 0; i < size; i += count) {
			List<T> itemList = new ArrayList<>();
			// Each subList is copied into a new ArrayList, so no chunk stays a view of resList.
			itemList.addAll(resList.subList(i, Math.min(size, i + count)));
			ret.add(itemList);
		}
		return ret;
	}

}
