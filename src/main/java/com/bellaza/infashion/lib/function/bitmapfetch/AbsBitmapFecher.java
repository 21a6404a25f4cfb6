/*
 * Base for bitmap fetchers: fetchSync runs the subclass's downloadAndDecode on the calling thread,
 * while fetchAsync starts a new thread whose run does the same. Subclasses report the outcome
 * through notifySuccess and notifyFailed, which pass it to the observer. cancel only raises a
 * volatile flag that subclasses check between steps. The observer and config are read by the
 * worker thread, so they should be set before fetchAsync.
 */
package com.bellaza.infashion.lib.function.bitmapfetch;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class AbsBitmapFecher implements BitmapFetcher {
    private final String TAG = AbsBitmapFecher.class.getSimpleName();

    protected Context mContext;
    protected Handler mHandler;
    protected String mId;
    protected String mUri;

    protected OnResultObserver mOnResultObserver;
    protected Config mConfig;

    /**
     * Volatile so a cancel made on one thread is seen by the worker thread that checks it.
     */
    protected volatile boolean mIsCanceled;

    public AbsBitmapFecher(Context context, String id, String uri) {
        mContext = context;
        // A Handler is only made on the main thread, where it binds to the main looper and
        // callbacks are posted there; built on any other thread, callbacks run directly on
        // whichever thread finishes the fetch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mHandler = new Handler();
        } else {
            mHandler = null;
        }
        mId = id;
        mUri = uri;
        Log.d(TAG, "main thread id: " + Thread.currentThread().getId());
    }

    @Override
    public void setOnResultObserver(OnResultObserver observer) {
        mOnResultObserver = observer;
    }

    @Override
    public void setConfig(Config config) {
        mConfig = config;
    }

    @Override
    public void run() {
        downloadAndDecode();
    }

    @Override
    public void cancel() {
        mIsCanceled = true;
    }

    @Override
    public void fetchAsync() {
        new Thread(this).start();
    }

    @Override
    public Bitmap fetchSync() {
        return downloadAndDecode();
    }

    /**
     * The observer is read when the posted runnable runs, so a null observer at that moment drops
     * the callback.
     */
    public void notifyFailed(final String id) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnResultObserver != null) {
                        mOnResultObserver.onFailed(id);
                    }
                }
            });
        } else if (mOnResultObserver != null) {
            mOnResultObserver.onFailed(id);
        }
    }

    public void notifySuccess(final String id, final Bitmap bmp) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnResultObserver != null) {
                        mOnResultObserver.onSuccess(id, bmp);
                    }
                }
            });
        } else if (mOnResultObserver != null) {
            mOnResultObserver.onSuccess(id, bmp);
        }
    }

    /**
     * Subclasses do the whole fetch here; DirectBitmapFetcher also calls the notify methods
     * itself, so fetchSync both returns the bitmap and notifies.
     */
    public abstract Bitmap downloadAndDecode();
}
