/*
 * Sends uploads to Qiniu cloud storage through one UploadManager shared by all instances, then
 * writes the outcome back into the bean that was launched. launch accepts only a BeanQiniu. It
 * uploads the bean's data when present, or else the file at originPath, under the bean's key and
 * token. While the SDK runs, progress and cancellation are relayed to the instance's
 * UploadListener. On completion, QiniuUploadHandler fills in code, channel, key, hash, geekeye,
 * info and duration and passes the bean to onComplete.
 */
package com.bellaza.infashion.lib.thirdpart.upload.concrete;

import android.os.SystemClock;

import com.bellaza.infashion.lib.thirdpart.upload.abstracts.BeanUploadInfo;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.bean.BeanQiniu;
import com.bellaza.infashion.lib.thirdpart.upload.impl.UploadListener;
import com.bellaza.infashion.lib.thirdpart.upload.proxy.IUploadAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

public class UploadQiniu implements IUploadAction {
    private UploadListener mUploadListener;
    private BeanQiniu mQiniu;
    /**
     * Created by the first constructor call and reused by every later instance.
     */
    public static UploadManager sUploadManager;
    private static final String KEY = "key";
    private static final String HASH = "hash";
    private static final String GEEKEYE = "geekeye";

    public UploadQiniu(UploadListener uploadListener) {
        mUploadListener = uploadListener;
        if (sUploadManager == null) {
            sUploadManager = new UploadManager();
        }
    }

    @Override
    public boolean launch(BeanUploadInfo bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 11768, new Class[]{BeanUploadInfo.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 11768, new Class[]{BeanUploadInfo.class}, Boolean.TYPE);
        }
        boolean submited = false;

        if (bean != null && bean instanceof BeanQiniu) {
            // The completion handler captures this field when it is created, so each result lands
            // in the bean it was launched with.
            mQiniu = (BeanQiniu)bean;

            // The SDK polls this signal while uploading; it asks this instance's listener, so a
            // cancel reported there stops uploads launched from this instance.
            MyUpCancellationSignal upc = new MyUpCancellationSignal(mUploadListener);
            // No custom params, no MIME type and no CRC check; the progress handler is the single
            // shared field of this instance, not one made per launch.
            UploadOptions uploadOptions = new UploadOptions(null, null, false, mUpProgressHandler, upc);
            // 没有 data 时按文件路径上传
            if (mQiniu.data == null) {
                sUploadManager.put(mQiniu.originPath, mQiniu.key, mQiniu.token, new QiniuUploadHandler(SystemClock.uptimeMillis()), uploadOptions);
            } else {
                sUploadManager.put(mQiniu.data, mQiniu.key, mQiniu.token, new QiniuUploadHandler(SystemClock.uptimeMillis()), uploadOptions);
            }
            // True means only that the request was handed to the SDK; the result arrives later
            // through QiniuUploadHandler.complete, and a null or non-Qiniu bean gives false with
            // nothing sent.
            submited = true;
        }
        return submited;
    }

    @Override
    public boolean checkStatus() {
        return false;
    }

    private long getDuration (long startTime) {
        if (PatchProxy.isSupport(new Object[]{startTime}, this, changeQuickRedirect, false, 11769, new Class[]{Long.TYPE}, Long.TYPE)) {
            return (long) PatchProxy.accessDispatch(new Object[]{startTime}, this, changeQuickRedirect, false, 11769, new Class[]{Long.TYPE}, Long.TYPE);
        }
        // Uses uptimeMillis like the start time taken in launch; for example, a start of 10000 and
        // a current value of 12500 give 2500 ms.
        return SystemClock.uptimeMillis() - startTime;
    }

    private class QiniuUploadHandler implements UpCompletionHandler {
        private long mStartTime;// 任务开始时间
        private final BeanQiniu mQiniu = UploadQiniu.this.mQiniu;
        public QiniuUploadHandler(long startTime) {
            mStartTime = startTime;
        }
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            if (PatchProxy.isSupport(new Object[]{key, info, response}, this, changeQuickRedirect, false, 11772, new Class[]{String.class, ResponseInfo.class, JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{key, info, response}, this, changeQuickRedirect, false, 11772, new Class[]{String.class, ResponseInfo.class, JSONObject.class}, Void.TYPE);
                return;
            }
            String keyQiniu = "";
            String hashQiniu = "";
            String geekeyeQiniu = "";
            // info is read without a null check, while response may be null; in that case key,
            // hash and geekeye stay empty, as they also do when the JSON lacks those names.
            String infoQiniu = info.toString();
            if (response != null) {
                keyQiniu = response.optString(KEY, "");
                hashQiniu = response.optString(HASH, "");
                geekeyeQiniu = response.optString(GEEKEYE, "");
            }

            // Any OK response is recorded as 200 whatever its exact status; otherwise the SDK's
            // statusCode is stored as it is.
            if (info.isOK()) {
                mQiniu.code = 200;
            } else {
                mQiniu.code = info.statusCode;
            }
            mQiniu.channel = "qiniu";
            // The bean's key is replaced by the one returned in the response, so after a failed
            // upload or a reply without a key it becomes an empty string.
            mQiniu.key = keyQiniu;
            mQiniu.hash = hashQiniu;
            mQiniu.geekeye = geekeyeQiniu;
            mQiniu.info = infoQiniu;
            mQiniu.duration = getDuration(mStartTime);

            // The listener receives the same bean object that launch was given, now holding the
            // result.
            mUploadListener.onComplete(mQiniu);
        }
    }

    /**
     * One handler serves every launch of this instance; the file key is ignored and only the
     * percent reaches onProgress.
     */
    private UpProgressHandler mUpProgressHandler = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            if (PatchProxy.isSupport(new Object[]{key, new Double(percent)}, this, changeQuickRedirect, false, 11770, new Class[]{String.class, Double.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{key, new Double(percent)}, this, changeQuickRedirect, false, 11770, new Class[]{String.class, Double.TYPE}, Void.TYPE);
                return;
            }
            mUploadListener.onProgress(percent);
        }
    };
    /**
     * Static, so it holds only the listener and no reference to the outer uploader.
     */
    private static class MyUpCancellationSignal implements UpCancellationSignal {
        private UploadListener mUploadListener;
        public MyUpCancellationSignal(UploadListener uploadListener) {
            mUploadListener = uploadListener;
        }
        @Override
        public boolean isCancelled() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11771, new Class[0], Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11771, new Class[0], Boolean.TYPE);
            }
            boolean cancel = false;
            // Without a listener the upload is never cancelled.
            if (mUploadListener != null) {
                boolean stop = mUploadListener.isCanceled();
                if (stop) {
                    cancel = true;
                }
            }
            return cancel;
        }

        
        public static ChangeQuickRedirect changeQuickRedirect;
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
