/*
 * Uploads one image to Qiniu through a shared UploadManager. launch accepts only a BeanQiniu,
 * builds upload options that report progress and poll for cancellation through the bean's
 * UploadListener, and queues either the in-memory bytes or the local file. When the SDK calls
 * back, QiniuUploadHandler writes the result code, channel, response fields, status text and
 * elapsed time into that same bean and hands it to onComplete. Progress, cancel checks and the
 * final result all go to the listener of the bean that was passed in.
 */
package com.bellaza.lib.in.upload.single.concrete;

import android.os.SystemClock;

import com.bellaza.lib.in.upload.single.abstracts.BeanUploadInfo;
import com.bellaza.lib.in.upload.single.concrete.bean.BeanQiniu;
import com.bellaza.lib.in.upload.single.interfaces.UploadListener;
import com.bellaza.lib.in.upload.single.proxy.IUploadAction;
import com.bellaza.lib.in.upload.single.proxy.UploadProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

/**
 * 上传一张图到七牛
 */
public class UploadQiniu implements IUploadAction {
	
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created by the first UploadQiniu constructed and then reused by every later instance, so all
     * uploads share one manager.
     */
    public static UploadManager sUploadManager;

	public UploadQiniu() {
        if (sUploadManager == null) {
            sUploadManager = new UploadManager();
        }
	}
	
	@Override
	public boolean checkStatus() {
		return false;
	}

	@Override
	public boolean launch(BeanUploadInfo info) {
        // When changeQuickRedirect is set and PatchProxy reports a patch for this method, the
        // patch handles the call and the body below is skipped; the same guard recurs in the
        // methods below.
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 24870, new Class[]{BeanUploadInfo.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 24870, new Class[]{BeanUploadInfo.class}, boolean.class);
        }
        // Other BeanUploadInfo subclasses lack the token, key and data fields, so they are refused
        // with false and nothing is queued.
        if (info == null || !(info instanceof BeanQiniu)) {
			return false;
		}
		final BeanQiniu beanQiniu = (BeanQiniu)info;
		// Cancellation is taken from the listener on every poll, so calling isCanceled true on the
		// listener later stops this upload.
		MyUpCancellationSignal cancel = new MyUpCancellationSignal(beanQiniu.uploadListener);
		// No extra params and no MIME type are passed and the CRC check is off; only the progress
		// handler and cancel signal are customised.
		UploadOptions o = new UploadOptions(null, null, false, new MyUpProgressHandler(beanQiniu), cancel);

        // Bytes in data take priority; only when data is null is originPath read as a file path,
        // and originPath is still reported in progress callbacks either way.
        if (beanQiniu.data == null) {
            sUploadManager.put(beanQiniu.originPath, beanQiniu.key, beanQiniu.token,
                    new QiniuUploadHandler(beanQiniu, SystemClock.uptimeMillis()), o);
        } else {
            sUploadManager.put(beanQiniu.data, beanQiniu.key, beanQiniu.token,
                    new QiniuUploadHandler(beanQiniu, SystemClock.uptimeMillis()), o);
        }
		// True means the upload was queued, not that it succeeded; the outcome arrives later in
		// QiniuUploadHandler.complete.
		return true;
	}

    private long elapsedSince(long startTime) {
        if (PatchProxy.isSupport(new Object[]{startTime}, this, changeQuickRedirect, false, 24871, new Class[]{long.class}, long.class)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{startTime}, this, changeQuickRedirect, false, 24871, new Class[]{long.class}, long.class)).longValue();
        }
        // Uses uptimeMillis, the same clock launch read for startTime, so the two are comparable;
        // for example a start of 10000 and completion at 12500 gives a duration of 2500 ms.
        return SystemClock.uptimeMillis() - startTime;
    }

	private static class MyUpCancellationSignal implements UpCancellationSignal {
        public static ChangeQuickRedirect changeQuickRedirect;
		private UploadListener listener;

		public MyUpCancellationSignal(UploadListener listener) {
			this.listener = listener;
		}

		@Override
		public boolean isCancelled() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24872, new Class[0], boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24872, new Class[0], boolean.class);
            }
			// A null listener means the upload can never be cancelled.
			if (listener != null && listener.isCanceled()) {
				return true;
			}
			return false;
		}
	}

	private static class MyUpProgressHandler implements UpProgressHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
		private BeanQiniu info;

        public MyUpProgressHandler(BeanQiniu info) {
			this.info = info;
		}

		@Override
		public void progress(String key, double percent) {
            if (PatchProxy.isSupport(new Object[]{key, new Double(percent)}, this, changeQuickRedirect, false, 24873, new Class[]{String.class, double.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{key, new Double(percent)}, this, changeQuickRedirect, false, 24873, new Class[]{String.class, double.class}, void.class);
                return;
            }
			if (info != null) {
				// Forwards the local source path, the cloud key the SDK reports, and the
				// percentage straight to the listener.
				info.uploadListener.onProgress(info.originPath, key, percent);
			}
		}
	}

	/**
	 * Non-static so it can call the outer elapsedSince; one instance per upload carries that
	 * upload's bean and start time.
	 */
	private class QiniuUploadHandler implements UpCompletionHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
		private BeanQiniu bean;
        private long startTime;

        public QiniuUploadHandler(BeanQiniu bean, long startTime) {
			this.bean = bean;
            this.startTime = startTime;
		}

		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
            if (PatchProxy.isSupport(new Object[]{key, info, response}, this, changeQuickRedirect, false, 24874, new Class[]{String.class, ResponseInfo.class, JSONObject.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{key, info, response}, this, changeQuickRedirect, false, 24874, new Class[]{String.class, ResponseInfo.class, JSONObject.class}, void.class);
                return;
            }
            // Each response field defaults to an empty string, both when the response is null and
            // when a field is absent.
            String responseKey = "";
            String hash = "";
            String geekeye = "";
            String infoTips = info.toString();
            if (response != null) {
                responseKey = response.optString("key", "");
                hash = response.optString("hash", "");
                geekeye = response.optString("geekeye", "");
			}
            // Success is recorded as CODE_SUCC (200); any other outcome stores the SDK's own
            // statusCode unchanged.
            if(info.isOK()){
            	bean.code = UploadProxy.CODE_SUCC;
            }else{
            	bean.code = info.statusCode;
            }
			bean.channel = UploadProxy.CHANNEL_QINIU;
			// Overwrites the key the caller supplied with the key from the response, so a failed
			// upload without a response leaves key empty.
			bean.key = responseKey;
			bean.hash = hash;
			bean.geekeye = geekeye;
			bean.info = infoTips;
            bean.duration = elapsedSince(startTime);
			// The bean passed to launch is mutated in place and returned, so callers see the
			// result in their own object.
			bean.uploadListener.onComplete(bean);
		}
	}
}
