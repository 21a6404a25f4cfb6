/*
 * Downloads one file to a given path and reports progress, success or failure to an
 * OnResultObserver under an id chosen by the caller. download starts an asynchronous
 * HttpClientHelper request whose callbacks arrive off the UI thread. The notify methods repost
 * those callbacks through mHandler to the thread that constructed this object. downloadSync blocks
 * the calling thread and calls the observer directly. The observer, the cancel flag and the
 * running call are instance fields, so each new download replaces the previous observer.
 */
package com.bellaza.infashion.lib.function;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bellaza.infashion.lib.http.HttpClientHelper;
import com.bellaza.lib.in.http.Response;
import com.bellaza.lib.in.http.utils.HttpCallWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description:下载一个文件，并且有进度提示
 */
public class SingleFileDownloader {
    /**
     * Robust redirect field. When a redirect applies to a method, the call is forwarded and that
     * method's body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = SingleFileDownloader.class.getSimpleName();

    private Context mContext;
    private OnResultObserver mOnResultObserver;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the constructing
     * thread. The object must therefore be built on a thread that has a Looper.
     */
    private Handler mHandler;
    /**
     * Set by cancel() and cleared only by download(). It is read on the network callback thread
     * and by downloadSync.
     */
    private boolean mIsCanceled;
    /**
     * Handle to the last asynchronous request, kept so cancel() can stop it. It stays null until
     * download() runs with a non-empty path.
     */
    private HttpCallWrapper mHttpCallWrapper;

    public SingleFileDownloader(Context context) {
        mContext = context;
        mHandler = new Handler();
        Log.d(TAG, "main thread id: " + Thread.currentThread().getId());
    }

    public void cancel() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,10234,new Class[]{},void.class)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,10234,new Class[]{},void.class);
            return;
        }
        // The flag is reset when download() starts a new request. Until then, success is suppressed,
        // while progress and failure still reach the observer.
        mIsCanceled = true;
        if (mHttpCallWrapper != null) {
            mHttpCallWrapper.Cancel();
        }
    }

    /**
     * Posts progress to mHandler's thread. The observer field is read when the Runnable runs, so
     * if download() has replaced it in the meantime, the new observer receives the update.
     */
    private void notifyProgress(final String id, final int progress) {
        if(PatchProxy.isSupport(new Object[]{id,new Integer(progress)},this,changeQuickRedirect,false,10235,new Class[]{String.class,int.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{id,new Integer(progress)},this,changeQuickRedirect,false,10235,new Class[]{String.class,int.class},void.class);
            return;
        }

        mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,10241,new Class[0],void.class)){
                    PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,10241,new Class[0],void.class);
                    return;
                }

                if (mOnResultObserver != null) {
                    mOnResultObserver.onProgress(id, progress);
                }
            }
        });
    }

    /**
     * Also called directly when the path is empty, so even that failure reaches the observer
     * asynchronously through mHandler.
     */
    private void notifyFailed(final String id) {
        if(PatchProxy.isSupport(new Object[]{id},this,changeQuickRedirect,false,10236,new Class[]{String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{id},this,changeQuickRedirect,false,10236,new Class[]{String.class},void.class);
            return;
        }

        mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,10242,new Class[0],void.class)){
                    PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,10242,new Class[0],void.class);
                    return;
                }

                if (mOnResultObserver != null) {
                    mOnResultObserver.onFailed(id);
                }
            }
        });
    }

    /**
     * Reached only from onSuccess after the cancel flag has been checked. The flag is not checked
     * again inside the Runnable.
     */
    private void notifySuccess(final String id) {
        if(PatchProxy.isSupport(new Object[]{id},this,changeQuickRedirect,false,10237,new Class[]{String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{id},this,changeQuickRedirect,false,10237,new Class[]{String.class},void.class);
            return;
        }

        mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,10243,new Class[0],void.class)){
                    PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,10243,new Class[0],void.class);
                    return;
                }

                if (mOnResultObserver != null) {
                    mOnResultObserver.onSuccess(id);
                }
            }
        });
    }

    /**
     * Takes the new observer and clears the cancel flag before starting, so a cancel() from an
     * earlier run does not suppress this one.
     */
    public void download(String id, String filePath, String url, final OnResultObserver onResultObserver) {
        if(PatchProxy.isSupport(new Object[]{id,filePath,url,onResultObserver},this,changeQuickRedirect,false,10238,new Class[]{String.class,String.class,String.class,OnResultObserver.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{id,filePath,url,onResultObserver},this,changeQuickRedirect,false,10238,new Class[]{String.class,String.class,String.class,OnResultObserver.class},void.class);
            return;
        }

        mOnResultObserver = onResultObserver;
        mIsCanceled = false;
        downloadFile(id, filePath, url);
    }

    /**
     * Unlike download, results arrive on the calling thread, except the empty-path failure, which
     * is posted through mHandler. mIsCanceled is not reset here, so it keeps whatever the last
     * cancel() or download() left, and a true value suppresses both outcomes.
     */
    public void downloadSync(String id, String filePath, String url, final OnResultObserver onResultObserver) {
        if(PatchProxy.isSupport(new Object[]{id,filePath,url,onResultObserver},this,changeQuickRedirect,false,10239,new Class[]{String.class,String.class,String.class,OnResultObserver.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{id,filePath,url,onResultObserver},this,changeQuickRedirect,false,10239,new Class[]{String.class,String.class,String.class,OnResultObserver.class},void.class);
            return;
        }

        mOnResultObserver = onResultObserver;
        if (TextUtils.isEmpty(filePath)) {
            notifyFailed(id);
        } else {
            boolean isSuccess = HttpClientHelper.downloadFileSync(url, filePath);
            if (!mIsCanceled) {
                if (isSuccess) {
                    mOnResultObserver.onSuccess(id);
                } else {
                    mOnResultObserver.onFailed(id);
                }
            }
        }
    }

    /**
     * 下载
     */
    private void downloadFile(final String id, String filePath, String url) {

        if(PatchProxy.isSupport(new Object[]{id,filePath,url},this,changeQuickRedirect,false,10240,new Class[]{String.class,String.class,String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{id,filePath,url},this,changeQuickRedirect,false,10240,new Class[]{String.class,String.class,String.class},void.class);
            return;
        }

        // A null or empty path fails immediately without any request and leaves mHttpCallWrapper
        // unchanged.
        if (TextUtils.isEmpty(filePath)) {
            notifyFailed(id);
        } else {
            // These callbacks run on a non-UI thread, which is why every outcome is passed through
            // a notify method instead of calling the observer directly.
            mHttpCallWrapper = HttpClientHelper.downloadWithNonUIThreadCallback(url, filePath, null, new HttpClientHelper.ResponseCallBackWithProgress() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onProgress(long currentSize, long totalSize, boolean isFinished) {
                    if(PatchProxy.isSupport(new Object[]{new Long(currentSize),new Long(totalSize),new Byte(isFinished ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,10244,new Class[]{long.class,long.class,boolean.class},void.class)){
                        PatchProxy.accessDispatch(new Object[]{new Long(currentSize),new Long(totalSize),new Byte(isFinished ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,10244,new Class[]{long.class,long.class,boolean.class},void.class);
                        return;
                    }

                    // Percentage from bytes, e.g. 512 of 2048 gives 25. A totalSize of 0 or less
                    // (unknown length) reports no progress.
                    if (totalSize > 0) {
                        // The cast truncates the percentage, so 2047 of 2048 reports 99. The int
                        // is widened to float when onProgress is called.
                        notifyProgress(id, (int) ((float) currentSize / totalSize * 100.0f));
                    }
                }

                @Override
                public void onSuccess(Response response) {
                    if(PatchProxy.isSupport(new Object[]{response},this,changeQuickRedirect,false,10245,new Class[]{Response.class},void.class)){
                        PatchProxy.accessDispatch(new Object[]{response},this,changeQuickRedirect,false,10245,new Class[]{Response.class},void.class);
                        return;
                    }

                    // A cancelled run that still completes ends here without any success callback.
                    if (mIsCanceled) {
                        return;
                    }
                    notifySuccess(id);
                    Log.d(TAG, "callback thread id: " + Thread.currentThread().getId());
                }

                @Override
                public void onFailure(String errorMessage) {
                    if(PatchProxy.isSupport(new Object[]{errorMessage},this,changeQuickRedirect,false,10246,new Class[]{String.class},void.class)){
                        PatchProxy.accessDispatch(new Object[]{errorMessage},this,changeQuickRedirect,false,10246,new Class[]{String.class},void.class);
                        return;
                    }

                    // The error message is dropped, and observers receive only the id.
                    notifyFailed(id);
                }
            });
        }
    }

    /**
     * Callbacks from download arrive on mHandler's thread, and those from downloadSync arrive on
     * the caller's thread. Progress is always a whole-number percentage even though the parameter
     * is a float.
     */
    public interface OnResultObserver {

        void onProgress(String id, float progress);
        void onSuccess(String id);
        void onFailed(String id);
    }

}
