/*
 * Fetches a file with an asynchronous GET and saves the body through FileStore, telling an
 * observer about success, failure and percent progress. download stores the observer in a field
 * shared by all requests of this instance, then downloadSticker runs the request. The response
 * handler logs JPEG hints before saving and notifying.
 */
package com.bellaza.infashion.module.paster.function;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.http.HttpClientHelper;
import com.bellaza.infashion.module.paster.utils.FileTypeUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Arrays;

public class DownloadFileTool {

    private AsyncHttpClient client = new AsyncHttpClient();
    private Context mContext;
    /**
     * Overwritten by every download call, so an earlier request still running reports to the most
     * recent observer.
     */
    private OnResultObserver mOnResultObserver;

    public interface OnResultObserver {
        void onSuccess(String fileId);

        void onFailed(String fileId);

        void onProgress(String fileId, float progress);
    }

    public DownloadFileTool(Context context) {
        mContext = context;
        // Every request from this client carries the shared user agent.
        client.getHttpClient().getParams().setParameter("http.useragent", HttpClientHelper.DEFAULT_USER_AGENT);
    }

    public void download(String fileId, String url, String dir, String sturdyName, OnResultObserver listener) {
        mOnResultObserver = listener;
        downloadSticker(fileId, url, dir, sturdyName);
    }

    private void downloadSticker(final String fileId, final String url, final String dir,
                                 final String sturdyName) {
        // A null or empty URL reports failure immediately, with no request.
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
                    // A null body is the only failure here; an empty array is stored and counts as
                    // success.
                    if (responseBody != null) {
                        // log when the downloaded data looks like a jpg
                        if (responseBody.length > 4) {
                            try {
                                // Takes exactly four bytes because getFileType rejects any other
                                // length; bodies of four bytes or fewer are not inspected.
                                byte[] fileHead = Arrays.copyOf(responseBody, 4);
                                // The URL hint is logged regardless of the content.
                                if (url.contains("/format/jpg")) {
                                    LogRecorder.instance().recordWidthTime("url format is jpg:" + url);
                                }
                                String fileType = FileTypeUtils.getFileType(fileHead);
                                if ("jpg".equals(fileType)) {
                                    LogRecorder.instance().recordWidthTime("download is jpg:" + url);
                                }
                            } catch (Throwable t) {
                                // Errors while checking or logging are swallowed so storing still
                                // happens.
                                LogRecorder.instance().recordWidthTime("error jpg");
                            }
                        }
                        // Writes to dir + "/" + sturdyName, e.g. "paster" and "b.png" give
                        // "paster/b.png"; success is reported without checking the store result.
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
                    // e.g. 300 of 1200 bytes gives 25.0; a zero totalSize gives Infinity or NaN
                    // instead of throwing.
                    float progress = ((float) bytesWritten / (float) totalSize) * 100;
                    if (mOnResultObserver != null) {
                        mOnResultObserver.onProgress(fileId, progress);
                    }
                }
            });
        }

    }
}
