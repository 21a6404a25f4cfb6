/*
 * Downloads one file over HTTP, writes its bytes through FileStore, and reports success, failure
 * and percent progress to an observer. download records the observer and hands off to
 * downloadSticker. That method either fails at once on an empty URL or starts an asynchronous GET.
 * The GET's handler logs JPEG hints, stores the body and notifies the observer. The observer is a
 * single field shared by every request of one instance.
 */
package com.bellaza.infashion.module.paster.custom.function;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.http.HttpClientHelper;
import com.bellaza.infashion.module.paster.custom.utils.FileTypeUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Arrays;

public class DownloadFileTool {

    private final String TAG = "DownloadFileTool";
    private AsyncHttpClient client = new AsyncHttpClient();
    private Context mContext;
    /**
     * Replaced on each download call, so callbacks of a request still in flight go to whichever
     * observer was set last.
     */
    private OnResultObserver mOnResultObserver;

    public interface OnResultObserver {
        void onSuccess(String fileId);

        void onFailed(String fileId);

        void onProgress(String fileId, float progress);
    }

    public DownloadFileTool(Context context) {
        mContext = context;
        // Applies the shared user agent to every request sent by this instance's client.
        client.getHttpClient().getParams().setParameter("http.useragent", HttpClientHelper.DEFAULT_USER_AGENT);
    }

    public void download(String fileId, String url, String dir, String sturdyName, OnResultObserver listener) {
        mOnResultObserver = listener;
        downloadSticker(fileId, url, dir, sturdyName);
    }

    private void downloadSticker(final String fileId, final String url, final String dir,
                                 final String sturdyName) {
        // A null or empty URL fails synchronously, before any network work.
        if (TextUtils.isEmpty(url)) {
            if (mOnResultObserver != null) {
                mOnResultObserver.onFailed(fileId);
            }
        } else {
            client.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    if (mOnResultObserver != null) {
                        mOnResultObserver.onFailed(fileId);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    // Only a null body fails; a zero-length body is still stored and reported as
                    // success.
                    if (responseBody != null) {
                        // log when the downloaded data looks like a jpg
                        if (responseBody.length > 4) {
                            try {
                                // Bodies of four bytes or fewer skip this logging. getFileType
                                // only inspects arrays of exactly four bytes, which is why the
                                // head is copied out.
                                byte[] fileHead = Arrays.copyOf(responseBody, 4);
                                // The URL hint is logged whatever the content turns out to be.
                                if (url.contains("/format/jpg")) {
                                    LogRecorder.instance().recordWidthTime("url format is jpg:" + url);
                                }
                                String fileType = FileTypeUtils.getFileType(fileHead);
                                if ("jpg".equals(fileType)) {
                                    LogRecorder.instance().recordWidthTime("download is jpg:" + url);
                                }
                            } catch (Throwable t) {
                                // Any error from the checks or logging is swallowed, so the file
                                // is still stored.
                                LogRecorder.instance().recordWidthTime("error jpg");
                            }
                        }
                        // Path is dir and name joined by a slash, e.g. "stickers" and "a.png" give
                        // "stickers/a.png"; onSuccess follows without checking what store did.
                        FileStore.instance().store(dir + "/" + sturdyName, responseBody);
                        if (mOnResultObserver != null) {
                            mOnResultObserver.onSuccess(fileId);
                        }
                    } else if (mOnResultObserver != null) {
                        mOnResultObserver.onFailed(fileId);
                    }
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    // Percent received, e.g. 512 of 2048 bytes gives 25.0; a totalSize of zero
                    // yields Infinity or NaN rather than an exception.
                    float progress = ((float) bytesWritten / (float) totalSize) * 100;
                    if (mOnResultObserver != null) {
                        mOnResultObserver.onProgress(fileId, progress);
                    }
                }
            });
        }

    }
}
