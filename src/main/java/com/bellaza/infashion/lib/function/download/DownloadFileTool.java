/*
 * Downloads a URL to path/fileName and reports progress, success or failure to an observer, tagged
 * with a caller-supplied key. download stores the observer in a field and then starts the HTTP
 * request. Every callback goes through a notify method, which posts to the main looper, so the
 * observer runs on the main thread. Because the observer is one shared field, a later download
 * call replaces it, and callbacks from an earlier download then reach the new observer.
 */
package com.bellaza.infashion.lib.function.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.http.HttpClientHelper;
import com.bellaza.lib.in.http.Response;

import java.io.File;

public class DownloadFileTool {

    private final String TAG = "DownloadFileTool";

    private Handler mHandler;
    private Context mContext;
    private OnResultObserver mOnResultObserver;

    public interface OnResultObserver {

        void onSuccess(String packageName);

        void onFailed(String packageName);

        void onProgress(String packageName, float progress);
    }

    public DownloadFileTool(Context context) {
        this.mContext = context;
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    private void notifyProgress(final String packageName, final float progress) {
        if (mHandler != null && mOnResultObserver != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The field is checked again here because it is read when the Runnable runs,
                    // not when it was posted, and it may have changed in between.
                    if (mOnResultObserver != null) {
                        mOnResultObserver.onProgress(packageName, progress);
                    }
                }
            });
        }
    }

    private void notifyFailed(final String packageName) {
        if (mHandler != null && mOnResultObserver != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnResultObserver != null) {
                        mOnResultObserver.onFailed(packageName);
                    }
                }
            });
        }
    }

    private void notifySuccess(final String packageName) {
        if (mHandler != null && mOnResultObserver != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnResultObserver != null) {
                        mOnResultObserver.onSuccess(packageName);
                    }
                }
            });
        }
    }

    /**
     * The packageName only comes back to the observer as a key and plays no part in the request.
     */
    public void download(String packageName, String url, String path, String fileName, OnResultObserver li) {
        mOnResultObserver = li;
        downloadSticker(packageName, url, path, fileName);
    }

    private void downloadSticker(final String packageName, final String url, String path, String fileName) {
        // A null or empty URL fails at once, but the failure is still posted through the handler,
        // so it arrives after download returns.
        if (TextUtils.isEmpty(url)) {
            notifyFailed(packageName);
            return;
        }

        // The parts are joined with one slash, so "/a/b" and "x.zip" give "/a/b/x.zip". A path
        // that already ends in a slash gets a doubled slash.
        final String savePath = path + "/" + fileName;
        HttpClientHelper.downloadWithNonUIThreadCallback(savePath, url, null, new HttpClientHelper.ResponseCallBackWithProgress() {
            @Override
            public void onProgress(long currentSize, long totalSize, boolean done) {
                // The fraction is scaled to a percentage. For example, 512 of 2048 bytes gives
                // 0.25, which is reported as 25.0.
                float progress = currentSize * 1.0f / totalSize;
                notifyProgress(packageName, progress * 100);
            }

            @Override
            public void onSuccess(Response response) {
                // Success is posted before the file checks below, so the observer is notified
                // whether or not the file exists and whatever its type.
                notifySuccess(packageName);
                final File stickerFile = new File(savePath);
                if (stickerFile.exists()) {
                    // 记录下载地址或实际文件为jpg格式的情况
                    try {
                        if(url.contains("/format/jpg")){
                            LogRecorder.instance().recordWidthTime("url format is jpg:" + url);
                        }
                        // Any Throwable from the URL check or the type detection is caught and
                        // logged, so logging cannot throw out of the success callback.
                        String type = FileTypeUtils.getFileType(stickerFile);
                        if("jpg".equals(type)){
                            LogRecorder.instance().recordWidthTime("download is jpg:" + url);
                        }
                    } catch (Throwable e) {
                        LogRecorder.instance().recordWidthTime("error jpg");
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                notifyFailed(packageName);
            }
        });
    }
}
