/*
 * Process-wide entry point that turns local file paths into qiniu uploads. init must be called
 * first, because it sets up a single-thread executor and a TokenFetcher for the getuploadtoken
 * path, then initializes and loops UploadHelper. Each upload call queues a task that takes one key
 * and token per file from the TokenFetcher and fills a BeanQiniu. The task passes the item to
 * UploadHelper directly, or through UploadMulti for batches. A single thread runs the tasks, so
 * token fetches for separate calls happen one call after another, in the order the calls were
 * queued.
 */
package com.bellaza.infashion.lib.upload.simple;

import android.content.Context;
import android.util.Log;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.upload.simple.token.TokenFetcher;
import com.bellaza.infashion.lib.upload.simple.token.bean.Bean_Key;
import com.bellaza.lib.in.upload.business.UploadHelper;
import com.bellaza.lib.in.upload.single.concrete.bean.BeanQiniu;
import com.bellaza.lib.in.upload.single.interfaces.UploadListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Uploader {
    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    private static Uploader sInstance = null;
    private ExecutorService mExecutorService;
    private TokenFetcher mTokenFetcher;

    public static Uploader getInstance() {
        if (sInstance == null) {
            sInstance = new Uploader();
        }
        return sInstance;
    }

    /**
     * A live executor is reused, but a missing or shut-down one is replaced; the TokenFetcher is
     * rebuilt on every call.
     */
    public void init(Context context) {
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        } else {
            if (mExecutorService.isShutdown()) {
                mExecutorService = Executors.newSingleThreadExecutor();
            }
        }
        mTokenFetcher = new TokenFetcher(context, Constants.Link.HOST, "client/publish/getuploadtoken");
        UploadHelper.getInstance().initialize(context);
        UploadHelper.getInstance().loop();
    }

    /**
     * Returns at once, and the token fetch and upload happen later on the executor thread.
     * uploadListener is attached to the BeanQiniu, so it gets that item's events.
     */
    public void uploadSingle(final String path, final String ext, final String type, final UploadListener uploadListener) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Asks for a single key and passes ext and type along; the returned token,
                // expiration and key fill the BeanQiniu.
                Bean_Key key = mTokenFetcher.take(1, ext, type);
                BeanQiniu qiniu = new BeanQiniu();
                qiniu.uploadListener = uploadListener;

                qiniu.channel = "qiniu";
                qiniu.originPath = path;
                qiniu.token = key.token;
                qiniu.expiration = key.expiration;
                qiniu.key = key.key;
                UploadHelper.getInstance().upload(qiniu);
            }
        };
        // If the executor has been shut down, the task is dropped and the listener is never
        // called.
        if (!mExecutorService.isShutdown()) {
            mExecutorService.execute(task);
        }
    }

    /**
     * Tokens for all paths are taken one by one first, and only then does UploadMulti start the
     * uploads, so no file starts before every key is held.
     */
    public void uploadMulti(final String[] paths, final UploadMulti.OnUploadListListener listener) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                int size = paths.length;
                Log.e("Uploader", "run: ========>size: " + size);
                BeanQiniu[] qinius = new BeanQiniu[size];
                for (int i = 0; i < size; i++) {
                    // This overload passes an empty ext and type for every file.
                    Bean_Key key = mTokenFetcher.take(1, "", "");
                    Log.e("Uploader", "run: ========>i: " + i);
                    BeanQiniu qiniu = new BeanQiniu();
                    qiniu.channel = "qiniu";
                    qiniu.originPath = paths[i];
                    qiniu.token = key.token;
                    qiniu.expiration = key.expiration;
                    qiniu.key = key.key;
                    qinius[i] = qiniu;
                }
                // UploadMulti is built on the executor thread, so for an empty array the
                // listener's onComplete runs there at once.
                new UploadMulti(qinius, listener);
            }
        };
        if (!mExecutorService.isShutdown()) {
            mExecutorService.execute(task);
        }
    }

    /**
     * Same flow as the String[] overload, except that each entry supplies its own path, ext and
     * type.
     */
    public void uploadMulti(final BeanMultiUpload[] paths, final UploadMulti.OnUploadListListener listener) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                int size = paths.length;
                Log.e("Uploader", "run: ========>size: " + size);
                BeanQiniu[] qinius = new BeanQiniu[size];
                for (int i = 0; i < size; i++) {
                    Bean_Key key = mTokenFetcher.take(1, paths[i].ext, paths[i].type);
                    Log.e("Uploader", "run: ========>i: " + i);
                    BeanQiniu qiniu = new BeanQiniu();
                    qiniu.channel = "qiniu";
                    qiniu.originPath = paths[i].path;
                    qiniu.token = key.token;
                    qiniu.expiration = key.expiration;
                    qiniu.key = key.key;
                    qinius[i] = qiniu;
                }
                new UploadMulti(qinius, listener);
            }
        };
        if (!mExecutorService.isShutdown()) {
            mExecutorService.execute(task);
        }
    }
}
