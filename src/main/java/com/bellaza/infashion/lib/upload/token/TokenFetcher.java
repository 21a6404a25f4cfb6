/*
 * Keeps a queue of upload keys filled from an HTTP token endpoint and hands them out through take,
 * which blocks until one is queued. take counts itself in mWaiting and calls fetch when the queue
 * is empty. fetch records the count and posts a message, and UIHandler launches the request on the
 * Looper thread the fetcher was built on, setting mIsRunning. doSuccess turns a "qiniu" or "upyun"
 * response into one Bean_Key per chunk from split. doFailure, and any response that queues
 * nothing, put placeholders, one per waiting caller, so that blocked callers return.
 */
package com.bellaza.infashion.lib.upload.token;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.upload.UploadLog;
import com.bellaza.infashion.lib.upload.bean.Bean_Base_MultiToken;
import com.bellaza.infashion.lib.upload.bean.Bean_Data_MultiToken;
import com.bellaza.infashion.lib.upload.bean.Bean_Key;
import com.bellaza.infashion.lib.upload.bean.upyun.Bean_UPyun_Multi;
import com.bellaza.lib.in.upload.Upload;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TokenFetcher implements HttpCore.OnCompleteListener, ITokenFetcherAction {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Created by the first getInstance call; later host and api arguments are ignored.
	 */
	private static TokenFetcher sInstance;
	private Context mContext;

	/**
	 * Key count sent as the count parameter of the next request.
	 */
	private int mCountOnce;
	/**
	 * True from launch in UIHandler until doSuccess or doFailure runs; fetch and UIHandler both
	 * check it so that only one request is in flight.
	 */
	private AtomicBoolean mIsRunning = new AtomicBoolean(false);
	private UIHandler mUIHandler;
	/**
	 * Both defaults are overwritten by the constructor arguments.
	 */
	private String mHost = Upload.HOST;
	private String mAPI = Upload.GET_TOKEN;
	/**
	 * Unbounded queue: the response callbacks put into it and take removes from it.
	 */
	private BlockingQueue<Bean_Key> mBeanKeys;
	/**
	 * Callers inside take(). A failed request queues one placeholder for each of them, so none is
	 * left blocked.
	 */
	private final AtomicInteger mWaiting = new AtomicInteger();
	/**
	 * Keys grouped into one qiniu Bean_Key: 3 for Upload.GET_TOKEN, 1 for any other api.
	 */
	private int mSplit;

	public static TokenFetcher getInstance(Context context, String host, String api) {
		if (sInstance == null) {
			sInstance = new TokenFetcher(context, host, api);
		}

		return sInstance;
	}

	public TokenFetcher(Context context, String host, String api) {
        // The Handler binds to the constructing thread's Looper, and requests are launched there.
        mUIHandler = new UIHandler(this);
		mContext = context;
		mBeanKeys = new LinkedBlockingQueue<>();

		mHost = host;
		mAPI = api;

		if(Upload.GET_TOKEN.equals(mAPI)) {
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
	 * Returns the next queued key and blocks until one arrives; count is used only when the queue
	 * looks empty and no request is running.
	 */
	@Override
	public Bean_Key take(int count) {
		Bean_Key key;

		// Counted before fetch, so even a quick response includes this caller when it sizes its
		// placeholders.
		mWaiting.incrementAndGet();
		if(mBeanKeys.peek() == null) {
			fetch(count);
		}

		try {
			key = mBeanKeys.take();
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Restores the interrupt status and returns a placeholder instead of throwing.
			Thread.currentThread().interrupt();
			key = makeFakeKeyForException();
		} finally {
			// Decremented in finally, so an interrupted caller is no longer counted.
			mWaiting.decrementAndGet();
		}

		return key;
	}

	@Override
	public void fetch(int count) {
		if(!mIsRunning.get()) {
			UploadLog.printLog("TokenFetcher", "fetch>>>"+count);
			mCountOnce = count;
			// UIHandler checks the flag again, because several fetch calls may post before the
			// first message runs.
			mUIHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * The channel field decides how keys are built; "bellaza" and unknown channels queue nothing
	 * and fall through to the placeholders.
	 */
	@Override
	public void doSuccess(Object object) {
		// Cleared first so that the next take on an empty queue can start a new request.
		mIsRunning.set(false);
		Bean_Base_MultiToken bean_base = (Bean_Base_MultiToken) object;
		UploadLog.printLog("Token doSuccess: " + bean_base.succ+bean_base.msg);

		if(bean_base.succ) {
			Bean_Data_MultiToken data = bean_base.data;
			boolean queued = false;
			if("qiniu".equals(data.channel)) {
				// Example with mSplit 3 and six keys: two chunks, each giving a Bean_Key whose
				// key, keyFullHD and keyOrigin are chunk items 0, 1 and 2. With mSplit 1, each key
				// becomes its own Bean_Key with only key set.
				List<List<String>> splitTokens = split(data.qiniu.key, mSplit);
				// A null or empty key list gives no chunks, leaving queued false so placeholders
				// follow.
				queued = !splitTokens.isEmpty();
				for(int i=0, size=splitTokens.size(); i<size; i++) {
					Bean_Key fullKey = new Bean_Key();
					fullKey.channel = "qiniu";

					// Every key of a response gets the same token and expiration.
					for (int j=0; j<mSplit; j++) {
						fullKey.token = data.qiniu.upToken;
						fullKey.expiration = data.qiniu.expiration;

						switch (j) {
							case 0:
								fullKey.key = splitTokens.get(i).get(j);
								break;
							case 1:
								fullKey.keyFullHD = splitTokens.get(i).get(j);
								break;
							case 2:
								fullKey.keyOrigin = splitTokens.get(i).get(j);
								break;
						}
					}

					try {
						mBeanKeys.put(fullKey);
					} catch (InterruptedException e) {
						// LogRecorder
						LogRecorder.instance().recordWidthTime("Get Token InterruptedException");

						UploadLog.printLog("TokenFetcher", "put: " + e.getMessage());
						Thread.currentThread().interrupt();
					}
				}
			} else if("upyun".equals(data.channel)) {
				// The literal 3 groups upyun entries by three whatever mSplit is; each entry
				// supplies a signature and a policy.
				List<List<Bean_UPyun_Multi>> splitTokens = split(data.upyun.multi, 3);
				queued = !splitTokens.isEmpty();
				for(int i=0, size=splitTokens.size(); i<size; i++) {

					Bean_Key fullKey = new Bean_Key();
					fullKey.channel = "upyun";

					// Positions 0, 1 and 2 fill the plain, FullHD and Origin signature and policy
					// fields.
					for (int j=0; j<3; j++) {
						fullKey.bucket = data.upyun.bucket;
						fullKey.expiration = data.upyun.expiration;

						switch (j) {
							case 0:
								fullKey.signature = splitTokens.get(i).get(j).signature;
								fullKey.policy = splitTokens.get(i).get(j).policy;
								break;
							case 1:
								fullKey.signatureFullHD = splitTokens.get(i).get(j).signature;
								fullKey.policyFullHD = splitTokens.get(i).get(j).policy;
								break;
							case 2:
								fullKey.signatureOrigin = splitTokens.get(i).get(j).signature;
								fullKey.policyOrigin = splitTokens.get(i).get(j).policy;
								break;
						}
					}

					try {
						mBeanKeys.put(fullKey);
					} catch (InterruptedException e) {
						UploadLog.printLog("TokenFetcher", "upyun put: " + e.getMessage());
						Thread.currentThread().interrupt();
					}
				}
			} else if("bellaza".equals(data.channel)) {
				// Only logs; nothing is queued, so queued stays false.
				Log.e("Channel", "CHANNEL_BELLAZA");
			}
			// Example: with three callers blocked in take, three placeholders are queued; with
			// none, one is still queued and a later take receives it.
			if (!queued) {
				try {
					for (int i = Math.max(1, mWaiting.get()); i > 0; i--) {
						mBeanKeys.put(makeFakeKeyForException());
					}
				} catch (InterruptedException e) {
					UploadLog.printLog("TokenFetcher", "empty: " + e.getMessage());
					Thread.currentThread().interrupt();
				}
			}
		} else {
			// A false succ flag also releases waiting callers with placeholders.
			try {
				for (int i = Math.max(1, mWaiting.get()); i > 0; i--) {
					mBeanKeys.put(makeFakeKeyForException());
				}
			} catch (InterruptedException e) {
				UploadLog.printLog("TokenFetcher", "false: " + e.getMessage());
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Queues a placeholder for each caller blocked in take, so all of them are released.
	 */
	@Override
	public void doFailure(int statusCode, String json) {
		// LogRecorder
		LogRecorder.instance().recordWidthTime("Token doFailure:  code: " + statusCode + " response: " + json);

		UploadLog.printLog("Token doFailure: " + " code: " + statusCode + " response " + json);
		// Cleared before the puts so that a take which follows can start a new request.
		mIsRunning.set(false);
		try {
			for (int i = Math.max(1, mWaiting.get()); i > 0; i--) {
				mBeanKeys.put(makeFakeKeyForException());
			}
		} catch (InterruptedException e) {
			UploadLog.printLog("TokenFetcher", "fail: " + e.getMessage());
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Placeholder for any failed or interrupted fetch: only key is set, while token and channel
	 * stay null. UploadSingle recognises it by this key (Constants.KEY_FAKE).
	 */
	private Bean_Key makeFakeKeyForException() {
		Bean_Key key = new Bean_Key();
		key.key = "Adrian";
		return key;
	}

	/**
	 * Handles message 0 by launching the request on the Looper thread the fetcher was created on;
	 * other what values do nothing.
	 */
	private static class UIHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
		private TokenFetcher mReference;

		public UIHandler(TokenFetcher activity) {
			mReference = activity;
		}

		public void handleMessage(Message msg) {
            // When PatchProxy reports a patch for this method, the patch runs instead and the body
            // below is skipped.
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 11852, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 11852, new Class[]{Message.class}, Void.TYPE);
                return;
            }
			switch (msg.what) {
				case 0:
					// A check here too keeps duplicate queued messages from launching a second
					// request.
					if (!mReference.mIsRunning.get()) {
						HttpLauncher launcher = new HttpLauncher(mReference.mContext, 0, mReference.mHost, mReference.mAPI);
						launcher.putParam(Upload.COUNT, String.valueOf(mReference.mCountOnce));
						launcher.setOnCompleteListener(mReference);
						launcher.excute(Bean_Base_MultiToken.class);
						// Set after the launch and cleared by doSuccess or doFailure.
						mReference.mIsRunning.set(true);
					}
					break;
			}
		}
	}

	/**
	 * Cuts resList into consecutive chunks of count items, the last possibly shorter; 7 items with
	 * count 3 give chunks of 3, 3 and 1. A null or empty list gives an empty result.
	 */
	private static <T> List<List<T>> split(List<T> resList, int count) {
        // A reported patch supplies the result in place of the body below.
        if (PatchProxy.isSupport(new Object[]{resList, new Integer(count)}, null, changeQuickRedirect, true, 11851, new Class[]{List.class, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{resList, new Integer(count)}, null, changeQuickRedirect, true, 11851, new Class[]{List.class, Integer.TYPE}, List.class);
        }
		if (resList == null || resList.size() <= 0) {
			return new ArrayList<>();
		}

		List<List<T>> ret = new ArrayList<>();
		int size = resList.size();
		for (int i = 0; i < size; i += count) {
			List<T> itemList = new ArrayList<>();
			// Copying each subList means no chunk stays a view of resList.
			itemList.addAll(resList.subList(i, Math.min(size, i + count)));
			ret.add(itemList);
		}
		return ret;
	}

}
