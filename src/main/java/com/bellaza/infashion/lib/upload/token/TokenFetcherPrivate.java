/*
 * Hands out upload keys one at a time from a shared blocking queue and refills the queue with one
 * network request when it runs dry. A caller of take() is counted in mWaiting, triggers fetch() if
 * the queue is empty, then blocks on the queue. fetch() records the count and posts message 0 to
 * UIHandler, which launches the token request unless one is in flight and sets mIsRunning. The
 * response comes back to doSuccess or doFailure, which clear mIsRunning and put either one real
 * key per returned upload entry or marker keys sized by mWaiting, so every blocked taker wakes up.
 */
package com.bellaza.infashion.lib.upload.token;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.upload.UploadLog;
import com.bellaza.infashion.lib.upload.bean.Bean_Key;
import com.bellaza.infashion.lib.upload.bean.privates.BeanUploadTokenPrivate;
import com.bellaza.lib.in.upload.Upload;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts both as the fetcher callers use and as the completion listener of its own token request.
 */
public class TokenFetcherPrivate implements HttpCore.OnCompleteListener, ITokenFetcherAction {
    /**
     * Each method first asks PatchProxy.isSupport with this field; when it reports a patch,
     * accessDispatch runs the patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    /**
     * Count from the latest fetch() that was accepted, read later by the handler and sent as the
     * Upload.COUNT parameter.
     */
    private int mCountOnce;
    /**
     * Set by the handler right after it launches a request and cleared at the start of doSuccess
     * and doFailure; fetch() and the handler both skip new requests while it is true.
     */
    private AtomicBoolean mIsRunning = new AtomicBoolean(false);

    /**
     * The constructor always overwrites these two defaults with its host and api arguments.
     */
    private String mHost = Upload.HOST;
    private String mAPI = Upload.GET_TOKEN;

    /**
     * Unbounded LinkedBlockingQueue, so put() never waits for capacity; filled by the response
     * callbacks and drained by take().
     */
    private BlockingQueue<Bean_Key> mBeanKeys;
    /**
     * Callers inside take(). A failed request queues one marker key for each of them, so none is
     * left blocked.
     */
    private final AtomicInteger mWaiting = new AtomicInteger();
    private UIHandler mUIHandler;

    private static TokenFetcherPrivate sInstance;

    /**
     * Lazy singleton: host and api only matter on the first call, and later calls return the
     * existing instance and ignore their arguments.
     */
    public static TokenFetcherPrivate getInstance ( Context context, String host, String api ) {
        if (PatchProxy.isSupport(new Object[]{context, host, api}, null, changeQuickRedirect, true, 11853, new Class[]{Context.class, String.class, String.class}, TokenFetcherPrivate.class)) {
            return (TokenFetcherPrivate) PatchProxy.accessDispatch(new Object[]{context, host, api}, null, changeQuickRedirect, true, 11853, new Class[]{Context.class, String.class, String.class}, TokenFetcherPrivate.class);
        } else {
            if (sInstance == null) {
                sInstance = new TokenFetcherPrivate(context, host, api);
            }
            return sInstance;
        }
    }

    public boolean isRunning () {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11854, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11854, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            return mIsRunning.get();
        }
    }

    public TokenFetcherPrivate(Context context, String host, String api) {
        mContext = context;
        mBeanKeys = new LinkedBlockingQueue<>();
        // The handler is built with Handler's no-argument constructor, so it binds to the looper
        // of the thread running this constructor, and requests are launched there.
        mUIHandler = new UIHandler(this);
        mHost = host;
        mAPI = api;
    }

    @Override
    public Bean_Key take(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 11855, new Class[]{Integer.TYPE}, Bean_Key.class)) {
            return (Bean_Key) PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 11855, new Class[]{Integer.TYPE}, Bean_Key.class);
        } else {
            // Counted before the emptiness check, so a failure that lands while this caller is
            // about to block already includes it when sizing the marker keys.
            mWaiting.incrementAndGet();
            // peek() does not remove anything; a request is only asked for when no key or marker
            // is left to hand out.
            if (mBeanKeys.peek() == null) {
                fetch(count);
            }
            try {
                // Blocks until a callback puts either a real key or a marker key.
                return mBeanKeys.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                // On interrupt the flag is restored and a marker key is returned instead of
                // blocking again.
                return makeFakeKeyForException();
            } finally {
                // Runs on every exit path, so mWaiting keeps matching the callers still inside
                // take().
                mWaiting.decrementAndGet();
            }
        }
    }

    @Override
    public void fetch(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 11856, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 11856, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (!mIsRunning.get()) {
            UploadLog.printLog("TokenFetcher", "fetch>>>" + count);
            mCountOnce = count;
            // Message 0 is the only code UIHandler acts on.
            mUIHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void doSuccess(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 11857, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 11857, new Class[]{Object.class}, Void.TYPE);
        } else {
            // Cleared before the response is read, so the next fetch() can launch a new request.
            mIsRunning.set(false);
            // The request was executed with BeanUploadTokenPrivate.class, which is what makes this
            // cast match.
            BeanUploadTokenPrivate tokenPrivate = (BeanUploadTokenPrivate) object;
            UploadLog.printLog("Token doSuccess: " + tokenPrivate.succ + tokenPrivate.msg);
            if (tokenPrivate.succ) {
                BeanUploadTokenPrivate.BeanUploadTokenPrivateData data = tokenPrivate.data;
                boolean queued = false;
                // Only the "qiniu" channel produces keys; "upyun", "bellaza" and any other channel
                // leave queued false and fall through to the marker keys below.
                if ("qiniu".equals(data.channel)) {
                    if (data.qiniu.upload_list != null) {
                        int size = data.qiniu.upload_list.size();
                        // queued is true only for a non-empty list; a null or empty list is
                        // handled like a failure.
                        queued = size > 0;
                        for (int i = 0; i < size; i++) {
                            BeanUploadTokenPrivate.BeanUploadList uploadList = data.qiniu.upload_list.get(i);
                            Bean_Key key = new Bean_Key();
                            key.channel = "qiniu";
                            // Expiration is shared by the whole response, while token and key come
                            // from each list entry.
                            key.expiration = data.qiniu.expiration;
                            key.token = uploadList.upload_token;
                            key.key = uploadList.key;
                            try {
                                mBeanKeys.put(key);
                            } catch (InterruptedException e) {
                                LogRecorder.instance().recordWidthTime("Get Token InterruptedException");
                                UploadLog.printLog("TokenFetcher", "put: " + e.getMessage());
                                Thread.currentThread().interrupt();// 当调用 InterruputedException 方法时需要重新打断
                            }
                        }
                    }
                } else if ("upyun".equals(data.channel)) {

                } else if ("bellaza".equals(data.channel)) {

                }
                if (!queued) {
                    try {
                        // At least one marker is queued. With 3 callers blocked, 3 markers go in
                        // and each wakes one caller; with none waiting, 1 marker stays in the
                        // queue and the next take() returns it without fetching.
                        for (int i = Math.max(1, mWaiting.get()); i > 0; i--) {
                            mBeanKeys.put(makeFakeKeyForException());
                        }
                    } catch (InterruptedException e) {
                        UploadLog.printLog("TokenFetcher", "empty: " + e.getMessage());
                        Thread.currentThread().interrupt();
                    }
                }
            } else {
                // A response with succ false still queues a marker key, one for each caller
                // blocked in take().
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
    }

    @Override
    public void doFailure(int code, String msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 11858, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 11858, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        } else {
            // Failures go both to the persistent LogRecorder and to UploadLog, while success only
            // goes to UploadLog.
            LogRecorder.instance().recordWidthTime("Token doFailure:  code: " + code + " response: " + msg);
            UploadLog.printLog("Token doFailure:  code: " + code + " response " + msg);
            mIsRunning.set(false);
            // 容错，主要是为了解决生成Token
            // 一旦获取失败，所有其他消费线程都阻塞住了，之后操作全部被阻塞
            // TODO 是否需要对特殊几个错误码进行处理？
            try {
                // As on the success path, each caller blocked in take() gets its own marker key.
                for (int i = Math.max(1, mWaiting.get()); i > 0; i--) {
                    mBeanKeys.put(makeFakeKeyForException());
                }
            } catch (InterruptedException e) {
                UploadLog.printLog("TokenFetcher", "fail: " + e.getMessage());
                Thread.currentThread().interrupt();
            }
        }
    }

    private Bean_Key makeFakeKeyForException() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11859, new Class[0], Bean_Key.class)) {
            return (Bean_Key) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11859, new Class[0], Bean_Key.class);
        } else {
            Bean_Key key = new Bean_Key();
            key.key = "Adrian";// 容错，名字随便定义
            return key;
        }
    }

    /**
     * Static nested class holding the fetcher through mReference; it only turns message 0 into a
     * token request.
     */
    private static class UIHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TokenFetcherPrivate mReference;

        public UIHandler(TokenFetcherPrivate reference) {
            mReference = reference;
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 11860, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 11860, new Class[]{Message.class}, Void.TYPE);
            } else {
                switch (msg.what) {
                    case 0:
                        // Several messages may be queued before the first launch sets the flag;
                        // because they run one after another on the same looper, the later ones
                        // see it set and do nothing.
                        if (!mReference.mIsRunning.get()) {
                            HttpLauncher launcher = new HttpLauncher(mReference.mContext, 0, mReference.mHost, mReference.mAPI);
                            // Sends the count of the most recent accepted fetch().
                            launcher.putParam(Upload.COUNT, String.valueOf(mReference.mCountOnce));
                            launcher.setOnCompleteListener(mReference);
                            launcher.excute(BeanUploadTokenPrivate.class);
                            // Set only after excute() is called; doSuccess or doFailure clear it
                            // again.
                            mReference.mIsRunning.set(true);
                        }
                        break;
                }
            }
        }
    }
}
