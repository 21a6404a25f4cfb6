/*
 * Uploads a single photo. launch starts a new thread that takes a credential for num uploads,
 * builds a qiniu or upyun record from the task and credential, and posts it as CODE_PREPARED to
 * UIHandler. The handler wraps the record in a fresh UploadQueue, UploadManager and Conveyor and
 * delivers it with the listener stored on this instance. The listener field is overwritten by each
 * launch and read only when the message runs, so overlapping launches on one instance deliver with
 * the most recent listener.
 */
package com.bellaza.infashion.lib.upload;

import android.os.Handler;
import android.os.Message;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.thirdpart.upload.abstracts.BeanUploadInfo;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.UploadQiniu;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.bean.BeanQiniu;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.bean.BeanUpyun;
import com.bellaza.infashion.lib.thirdpart.upload.core.Conveyor;
import com.bellaza.infashion.lib.thirdpart.upload.core.UploadManager;
import com.bellaza.infashion.lib.thirdpart.upload.core.UploadQueue;
import com.bellaza.infashion.lib.thirdpart.upload.impl.UploadListener;
import com.bellaza.infashion.lib.upload.bean.Bean_Key;
import com.bellaza.infashion.lib.upload.token.ITokenFetcherAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UploadSingle {

    public static final int CODE_PREPARED = 0;
    public static final int CODE_ERROR = 1;
    public static ChangeQuickRedirect changeQuickRedirect;

    private ITokenFetcherAction mTokenFetcher;
    public UploadListener mUploadListener;
    /**
     * Uses Handler's no-argument constructor, so messages run on the looper of the thread that
     * creates this UploadSingle.
     */
    private UIHandler mUIHandler = new UIHandler(this);

    private static final String TAG = "UploadSingle";

    public UploadSingle(ITokenFetcherAction action) {
        mTokenFetcher = action;
    }

    /**
     * Replaces the fetcher only when Constants.QA_DEBUG is true; otherwise the one given to the
     * constructor stays.
     */
    public void setTokenFetcher(ITokenFetcherAction action) {
        if (Constants.QA_DEBUG) {
            mTokenFetcher = action;
        }
    }

    public void launch(final BeanPhoto uploadTask, final UploadListener uploadListener, final int num) {

        if (PatchProxy.isSupport(new Object[]{uploadTask, uploadListener, new Integer(num)}, this, changeQuickRedirect, false, 11820, new Class[]{BeanPhoto.class, UploadListener.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uploadTask, uploadListener, new Integer(num)}, this, changeQuickRedirect, false, 11820, new Class[]{BeanPhoto.class, UploadListener.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        mUploadListener = uploadListener;
        Thread uploadThread = new Thread() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11821, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11821, new Class[0], Void.TYPE);
                    return;
                }
                // 获取token等信息
                BeanUploadInfo uploadInfo = null;
                // Runs on the new thread, so the credential request does not block the caller of
                // launch.
                Bean_Key key = mTokenFetcher.take(num);
                // When the key equals the marker string, only CODE_ERROR is posted and no record
                // is built.
                if ("Adrian".equals(key.key)) {
                    mUIHandler.sendEmptyMessage(CODE_ERROR);
                } else {
                    if ("qiniu".equals(key.channel)) {
                        uploadInfo = new BeanQiniu();
                        uploadInfo.channel = "qiniu";
                        // Only the qiniu record carries the task's data, and only when it is
                        // non-null.
                        if (uploadTask.data != null) {
                            ((BeanQiniu)uploadInfo).data = uploadTask.data;
                        }
                        uploadInfo.originPath = uploadTask.filePath;
                        ((BeanQiniu)uploadInfo).key = key.key;
                        ((BeanQiniu)uploadInfo).token = key.token;
                        ((BeanQiniu)uploadInfo).expiration = key.expiration;
                    } else if ("upyun".equals(key.channel)) {
                        uploadInfo = new BeanUpyun();
                        uploadInfo.channel = "upyun";
                        uploadInfo.originPath = uploadTask.filePath;
                        ((BeanUpyun)uploadInfo).signature = key.signature;
                        ((BeanUpyun)uploadInfo).policy = key.policy;
                        ((BeanUpyun)uploadInfo).bucket = key.bucket;
                        ((BeanUpyun)uploadInfo).expiration = key.expiration;
                    }
                    // what is 0, the value of CODE_PREPARED. If the channel matched neither
                    // branch, obj is null.
                    Message message = new Message();
                    message.what = 0;
                    message.obj = uploadInfo;
                    mUIHandler.sendMessage(message);
                }
            }
        };
        uploadThread.start();
    }

    private static class UIHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Holds the owning UploadSingle so the listener is read when the message is handled, not
         * when it is sent.
         */
        private UploadSingle mReference;

        UIHandler(UploadSingle uploadSingle) {
            mReference = uploadSingle;
        }

        @Override
        public void handleMessage(Message msg) {

            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 11822, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 11822, new Class[]{Message.class}, Void.TYPE);
                return;
            }

            int what = msg.what;
            switch (what) {
                case CODE_PREPARED:
                    BeanUploadInfo uploadInfo = (BeanUploadInfo) msg.obj;
                    Conveyor conveyor = new Conveyor();
                    UploadManager manager = new UploadManager();
                    // The record is delivered only if the manager accepts the new queue.
                    boolean add = manager.addQueueIncrement(new UploadQueue(uploadInfo));
                    if (add) {
                        conveyor.init(manager);
                        if ("qiniu".equals(uploadInfo.channel)) {
                            conveyor.deliver(uploadInfo, new UploadQiniu(mReference.mUploadListener));
                        } else if ("upyun".equals(uploadInfo.channel)) {
                            conveyor.deliver(uploadInfo, new UploadQiniu(mReference.mUploadListener));
                        }
                        // Called after deliver, on the same conveyor that was initialised with
                        // this single-item manager.
                        conveyor.removeFirstTask();
                    }
                    break;
            }
        }
    }
}
