/*
 * Fetches a file with an asynchronous HTTP GET, writes the bytes to a caller-chosen directory and
 * name, and reports progress, success or failure tagged with the caller's id. download records the
 * observer and calls downloadSticker, which fails immediately on an empty URL or else queues the
 * request; its handler converts byte counts to percentages and saves the body through FileStore.
 */
package com.bellaza.infashion.publish2.util;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.common.storage.FileStore;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class DownloadFileTool {
    private final String TAG = "DownloadFileTool";
    private AsyncHttpClient client = new AsyncHttpClient();
    private Context mContext;
    private OnResultObserver mOnResultObserver;

    public DownloadFileTool(Context context) {
        mContext = context;
    }

    public void download(final String id, String url, final String saveDir, final String saveName, final OnResultObserver l) {
        // Held in one field; each pending handler keeps the observer that was set when its
        // request was sent.
        mOnResultObserver = l;
        downloadSticker(id, url, saveDir, saveName);
    }

    private void downloadSticker(final String id, String url, final String saveDir, final String saveName) {
        // A null or empty URL sends nothing; onFailed runs synchronously, before download returns.
        if (TextUtils.isEmpty(url)) {
            if (mOnResultObserver != null) {
                mOnResultObserver.onFailed(id);
            }
            return;
        }
        client.get(url, new AsyncHttpResponseHandler() {
            private final OnResultObserver mOnResultObserver = DownloadFileTool.this.mOnResultObserver;

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Casting to float avoids integer division: 300 of 1200 bytes gives 0.25, then p
                // is 25.0. If totalSize is zero the result is infinity or NaN, with no exception
                // thrown.
                float value = bytesWritten / (float) totalSize;
                float p = value * 100;
                if (mOnResultObserver != null) {
                    mOnResultObserver.onProgress(id, p);
                }
            }

            @Override
            public void onFailure(int responseCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                if (mOnResultObserver != null) {
                    mOnResultObserver.onFailed(id);
                }
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] data) {
                // Only a non-null body is stored; the path joins directory and name with a slash,
                // so "/cache" and "b.png" give "/cache/b.png".
                if (data != null) {
                    FileStore.instance().store(saveDir + "/" + saveName, data);
                    if (mOnResultObserver != null) {
                        mOnResultObserver.onSuccess(id);
                    }
                } else {
                    if (mOnResultObserver != null) {
                        mOnResultObserver.onFailed(id);
                    }
                }
            }
        });
    }

    /**
     * Callbacks carry the id from download, which lets a single observer follow several downloads
     * at once.
     */
    public interface OnResultObserver {
        void onFailed(String id);

        void onSuccess(String id);

        void onProgress(String id, float p);
    }

}
