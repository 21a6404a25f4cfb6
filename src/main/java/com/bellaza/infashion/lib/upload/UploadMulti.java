/*
 * Turns batches of publish photos into prioritized upload jobs and feeds upload results back into
 * them. launchPublish or launchReset fills each photo's task list, then check records the batch in
 * mBeanPublishPhotos and, on one background thread, takes an upload credential per photo from the
 * token fetcher. It builds a qiniu or upyun record per task and hands them to the shared
 * UploadController in high, mid and low lists chosen by task level. MyUploadListener callbacks
 * look up the matching BeanPhoto by idOne, copy key, hash, progress and status into it and report
 * to PublishHelper. Completion also posts a timing log to the server.
 */
package com.bellaza.infashion.lib.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.task.bean.BeanTask;
import com.bellaza.infashion.lib.thirdpart.upload.abstracts.BeanUploadInfo;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.bean.BeanQiniu;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.bean.BeanUpyun;
import com.bellaza.infashion.lib.thirdpart.upload.impl.UploadListener;
import com.bellaza.infashion.lib.upload.bean.Bean_Key;
import com.bellaza.infashion.lib.upload.token.TokenFetcher;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadMulti {

    public static final String TAG = "UploadMulti";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built with Handler's no-argument constructor, so its messages run on the looper of the
     * thread that constructs this UploadMulti, not on the executor thread that sends them.
     */
    private UIHandler mUIHandler = new UIHandler();
    private ExecutorService mExecutorService;
    /**
     * Sent to mUIHandler, whose switch tests UploadSingle.CODE_ERROR; both constants are 1, so
     * they must stay equal for the error to be handled.
     */
    public static final int CODE_ERROR = 1;
    private TokenFetcher mTokenFetcher;

    /**
     * The executor is single-threaded, so batches passed to check are processed one at a time in
     * submission order. The token fetcher is bound to Constants.Link.HOST and the publish token
     * path.
     */
    public UploadMulti(Context context) {
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        } else {
            if (mExecutorService.isShutdown()) {
                mExecutorService = Executors.newSingleThreadExecutor();
            }
        }
        mTokenFetcher = new TokenFetcher(context, Constants.Link.HOST, "client/publish/getuploadtoken");
    }

    /**
     * Accumulates every batch passed to check and is not cleared here. getChosenOne searches only
     * this list, so upload callbacks can update only photos registered through check.
     */
    public List<BeanPublishPhoto> mBeanPublishPhotos = new ArrayList<BeanPublishPhoto>();

    private void check(final List<BeanPublishPhoto> beanPublishPhotos) {
        if(PatchProxy.isSupport(new Object[]{beanPublishPhotos},this,changeQuickRedirect,false,11811,new Class[]{List.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{beanPublishPhotos},this,changeQuickRedirect,false,11811,new Class[]{List.class},Void.TYPE);
            return;
        }
        // The photos are registered before the runnable is queued, so a listener created inside it
        // can always find its photo.
        mBeanPublishPhotos.addAll(beanPublishPhotos);
        // 获取token等信息
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,11816,new Class[0],Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,11816,new Class[0],Void.TYPE);
                    return;
                }
                int size = beanPublishPhotos.size();
                // 按图片质量等级分到不同优先级的上传队列
                List<BeanUploadInfo> lows = new ArrayList<BeanUploadInfo>();
                List<BeanUploadInfo> mids = new ArrayList<BeanUploadInfo>();
                List<BeanUploadInfo> high = new ArrayList<BeanUploadInfo>();
                for (int i = 0; i < size; i++) {
                    int tasksSize = beanPublishPhotos.get(i).tasks.size();
                    // The number of photos in the batch times this photo's task count. For
                    // example, 3 photos with 2 tasks each give 6. A photo with no tasks gives 0
                    // and is skipped without taking a credential.
                    int quantity = size * tasksSize;
                    if (quantity > 0) {
                        // Caps the credential request at 9. For example, 4 photos with 3 tasks
                        // each give 12, so take(9) is called.
                        int values = Math.min(quantity, 9);
                        // One credential is taken per photo and shared by all of its tasks; each
                        // task then picks the key or signature variant that matches its level.
                        Bean_Key key = mTokenFetcher.take(values);
                        // When the returned key equals this marker string, the error message is
                        // posted and the whole batch is dropped. That includes records already
                        // collected for earlier photos, since nothing reaches UploadController.
                        if ("Adrian".equals(key.key)) {
                            mUIHandler.sendEmptyMessage(CODE_ERROR);
                            return;
                        }
                        List<BeanTask> tasks = beanPublishPhotos.get(i).tasks;
                        if (tasks.size() > 0) {
                            for (int j = 0; j < tasksSize; j++) {
                                BeanUploadInfo uploadInfo = null;
                                // Each task must be a BeanPhoto for this cast to succeed.
                                BeanPhoto uploadTask = (BeanPhoto)tasks.get(j);
                                // A channel other than qiniu or upyun builds no record, and a
                                // level outside 1 to 3 builds a record but adds it to no queue.
                                if ("qiniu".equals(key.channel)) {
                                    uploadInfo = new BeanQiniu();
                                    // The listener keeps this exact record so onProgress can read
                                    // the key and hash that the uploader writes into it.
                                    uploadInfo.uploadListener = new MyUploadListener(uploadInfo);
                                    uploadInfo.idOne = uploadTask.idOne;
                                    uploadInfo.channel = "qiniu";
                                    uploadInfo.originPath = uploadTask.filePath;


                                    ((BeanQiniu)uploadInfo).token = key.token;
                                    ((BeanQiniu)uploadInfo).expiration = key.expiration;
                                    // Level 1 uses key.key and goes to the high queue, level 2
                                    // uses keyFullHD and goes to mids, and level 3 uses keyOrigin
                                    // and goes to lows.
                                    switch (uploadTask.level) {
                                        case 1:
                                            ((BeanQiniu)uploadInfo).key = key.key;
                                            high.add(uploadInfo);
                                            break;
                                        case 2:
                                            ((BeanQiniu)uploadInfo).key = key.keyFullHD;
                                            mids.add(uploadInfo);
                                            break;
                                        case 3:
                                            ((BeanQiniu)uploadInfo).key = key.keyOrigin;
                                            lows.add(uploadInfo);
                                            break;
                                    }
                                } else if ("upyun".equals(key.channel)) {
                                    uploadInfo = new BeanUpyun();
                                    uploadInfo.uploadListener = new MyUploadListener(uploadInfo);
                                    uploadInfo.idOne = uploadTask.idOne;
                                    uploadInfo.channel = "upyun";
                                    uploadInfo.originPath = uploadTask.filePath;
                                    ((BeanUpyun)uploadInfo).bucket = key.bucket;
                                    ((BeanUpyun)uploadInfo).expiration = key.expiration;

                                    // Upyun follows the same level mapping, but each level takes
                                    // its own signature and policy pair instead of a key.
                                    switch (uploadTask.level) {
                                        case 1:
                                            ((BeanUpyun)uploadInfo).signature = key.signature;
                                            ((BeanUpyun)uploadInfo).policy = key.policy;
                                            high.add(uploadInfo);
                                            break;
                                        case 2:
                                            ((BeanUpyun)uploadInfo).signature = key.signatureFullHD;
                                            ((BeanUpyun)uploadInfo).policy = key.policyFullHD;
                                            mids.add(uploadInfo);
                                            break;
                                        case 3:
                                            ((BeanUpyun)uploadInfo).signature = key.signatureOrigin;
                                            ((BeanUpyun)uploadInfo).policy = key.policyOrigin;
                                            lows.add(uploadInfo);
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
                // The lists are handed over only after every photo has been processed, in the
                // order high, mids, lows.
                UploadController.getInstance().addHigh(high);
                UploadController.getInstance().addMids(mids);
                UploadController.getInstance().addLows(lows);
            }
        };
        // On a shut-down executor the batch is not uploaded, though its photos stay in
        // mBeanPublishPhotos.
        if(!mExecutorService.isShutdown()) {
            mExecutorService.execute(runnable);
        }
    }

    /**
     * Every photo gets a fresh empty task list, so any earlier tasks on it are discarded even when
     * nothing new is added.
     */
    public void launchPublish(final List<BeanPublishPhoto> beanPublishPhotos) {
        if(PatchProxy.isSupport(new Object[]{beanPublishPhotos},this,changeQuickRedirect,false,11812,new Class[]{List.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{beanPublishPhotos},this,changeQuickRedirect,false,11812,new Class[]{List.class},Void.TYPE);
            return;
        }
        int size = beanPublishPhotos.size();
        for (int i = 0; i < size; i++) {
            BeanPublishPhoto bean = beanPublishPhotos.get(i);
            bean.tasks = new ArrayList<BeanTask>();
            // Only an mPathPublish with a non-empty path and a status other than 2001 is queued,
            // with status and progress reset to 0. Photos already at 2001 are not uploaded again.
            if(bean.mPathPublish != null && (!TextUtils.isEmpty(bean.mPathPublish.filePath)) && (bean.mPathPublish.status != 2001)) {
                bean.mPathPublish.status = 0;
                bean.mPathPublish.progress = 0;
                UploadLog.printLog(TAG, "filePath: " + bean.mPathPublish.filePath);
                bean.tasks.add(bean.mPathPublish);
            }
        }
        // Runs even when every task list is empty; the photos are still registered for callbacks,
        // but no credential is taken.
        check(beanPublishPhotos);
    }

    /**
     * Acts only when HttpUtils reports the current network as WIFI. On any other network the
     * photos are neither assembled nor registered.
     */
    public void launchReset(final List<BeanPublishPhoto> beanPublishPhotos) {
        if(PatchProxy.isSupport(new Object[]{beanPublishPhotos},this,changeQuickRedirect,false,11813,new Class[]{List.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{beanPublishPhotos},this,changeQuickRedirect,false,11813,new Class[]{List.class},Void.TYPE);
            return;
        }
        String currentNetType = HttpUtils.getCurrentNetType(BaseApplication.getInstance());
        if("WIFI".equals(currentNetType)) {
            int size = beanPublishPhotos.size();
            for (int i = 0; i < size; i++) {
                BeanPublishPhoto bean = beanPublishPhotos.get(i);
                bean.assembleRest();
            }
            // The task lists come from each photo's assembleRest call.
            check(beanPublishPhotos);
        }
    }

    /**
     * Linear search over every registered photo and task, run on every progress and completion
     * callback. It returns the first task whose idOne matches, or null. If an id is registered
     * twice, the earliest batch wins.
     */
    private BeanPhoto getChosenOne(long idOne) {
        if (PatchProxy.isSupport(new Object[]{new Long(idOne)}, this, changeQuickRedirect, false, 11814, new Class[]{long.class}, BeanPhoto.class)) {
            return (BeanPhoto) PatchProxy.accessDispatch(new Object[]{new Long(idOne)}, this, changeQuickRedirect, false, 11814, new Class[]{long.class}, BeanPhoto.class);
        }
        BeanPhoto chosenOne = null;
        if (mBeanPublishPhotos != null) {
            int big = mBeanPublishPhotos.size();
            for (int i = 0; i < big; i++) {
                BeanPublishPhoto bean = mBeanPublishPhotos.get(i);
                if (bean.tasks != null) {
                    int small = bean.tasks.size();
                    for (int j = 0; j < small; j++) {
                        chosenOne = (BeanPhoto) bean.tasks.get(j);
                        if (chosenOne.idOne == idOne) {
                            return chosenOne;
                        }
                    }
                }
            }
        }
        return null;
    }

    // token获取失败时提示网络错误
    private static class UIHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if(PatchProxy.isSupport(new Object[]{msg},this,changeQuickRedirect,false,11819,new Class[]{Message.class},Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{msg},this,changeQuickRedirect,false,11819,new Class[]{Message.class},Void.TYPE);
                return;
            }
            int what = msg.what;
            switch (what) {
                case UploadSingle.CODE_ERROR:
                    PublishHelper.getInstance().setNetworkError();
                    break;
            }
        }
    }

    /**
     * 上传监听器
     */
    class MyUploadListener implements UploadListener {

        /**
         * The record this listener was created for in check; onProgress reads channel, key and
         * hash from it.
         */
        private BeanUploadInfo mBeanUploadInfo;

        public MyUploadListener(BeanUploadInfo uploadInfo) {
            mBeanUploadInfo = uploadInfo;
        }

        /**
         * On every progress tick it copies channel, key and hash from the record into the photo
         * before storing the progress, so the photo holds them even if the upload never completes.
         */
        @Override
        public void onProgress(double progress) {
            if(PatchProxy.isSupport(new Object[]{new Double(progress)},this,changeQuickRedirect,false,11817,new Class[]{Double.TYPE},Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{new Double(progress)},this,changeQuickRedirect,false,11817,new Class[]{Double.TYPE},Void.TYPE);
                return;
            }
            LogUtil.d("TestPublishPhoto", "id: " + mBeanUploadInfo.idOne + "  progress: " + progress);
            BeanPhoto chosenOne = getChosenOne(mBeanUploadInfo.idOne);
            if (chosenOne != null) {
                chosenOne.channel = mBeanUploadInfo.channel;
                // The cast follows the channel string, so a record's class must match the channel
                // set on it in check.
                if ("qiniu".equals(mBeanUploadInfo.channel)) {
                    chosenOne.key = ((BeanQiniu)mBeanUploadInfo).key;
                    chosenOne.hash = ((BeanQiniu)mBeanUploadInfo).hash;
                } else if ("upyun".equals(mBeanUploadInfo.channel)) {
                    chosenOne.key = ((BeanUpyun)mBeanUploadInfo).key;
                    chosenOne.hash = ((BeanUpyun)mBeanUploadInfo).hash;
                }
                chosenOne.progress = progress;
                PublishHelper.getInstance().changeOneProgress(chosenOne);
            }
        }

        /**
         * Always false, so uploads cannot be cancelled through this listener.
         */
        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onComplete(BeanUploadInfo uploadInfo) {
            if(PatchProxy.isSupport(new Object[]{uploadInfo},this,changeQuickRedirect,false,11818,new Class[]{BeanUploadInfo.class},Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{uploadInfo},this,changeQuickRedirect,false,11818,new Class[]{BeanUploadInfo.class},Void.TYPE);
                return;
            }
            LogUtil.d("TestPublishPhoto", "onComplete id: " + mBeanUploadInfo.idOne + "  code:  " + uploadInfo.code + "  originPath: " + uploadInfo.originPath);
            BeanPhoto chosenOne = getChosenOne(uploadInfo.idOne);
            // Stays "com" when no photo is found or its level is outside 1 to 3. Levels 2 and 3
            // give "hd" and "bak".
            String type = "com";
            if (chosenOne != null) {
                chosenOne.channel = uploadInfo.channel;

                if ("qiniu".equals(uploadInfo.channel)) {
                    chosenOne.key = ((BeanQiniu)uploadInfo).key;
                    chosenOne.hash = ((BeanQiniu)uploadInfo).hash;
                } else if ("upyun".equals(uploadInfo.channel)) {
                    chosenOne.key = ((BeanUpyun)uploadInfo).key;
                    chosenOne.hash = ((BeanUpyun)uploadInfo).hash;
                }
                if (200 == uploadInfo.code) {
                    chosenOne.status = 2001;
                } else if (-3 == uploadInfo.code
                        || -6 == uploadInfo.code) {
                    chosenOne.status = 2003;
                    LogRecorder.instance().recordWidthTime("CODE_INVALID" + "\n" + uploadInfo.info);
                } else {
                    chosenOne.status = 2002;
                }
                // A false return from changeOneStatus shows a long toast saying the device storage
                // may be full; the status was still set on the photo.
                if(!PublishHelper.getInstance().changeOneStatus(chosenOne)) {
                    Toast.makeText(BaseApplication.getInstance(), "您的设备存储可能已经满了", Toast.LENGTH_LONG).show();
                }
                switch (chosenOne.level) {
                    case 1:
                        type = "com";
                        break;
                    case 2:
                        type = "hd";
                        break;
                    case 3:
                        type = "bak";
                        break;
                }
            }
            // Every non-200 result is recorded locally, even when no matching photo was found.
            if (200 != uploadInfo.code) {
                LogRecorder.instance().recordWidthTime("upload failed" + "\n" + uploadInfo.info + "\n" + "idOne" + uploadInfo.idOne);
            }

            // Qiniu results are logged to Constants.Link.HOST and upyun results to HOST_STATS1;
            // any other channel sends no server log.
            if ("qiniu".equals(uploadInfo.channel)) {
                uploadLog(Constants.Link.HOST, "onepiece/qiniuuploadlog.html",
                        uploadInfo.code, uploadInfo.duration, uploadInfo.info, type);
            } else if ("upyun".equals(uploadInfo.channel)) {
                uploadLog(Constants.Link.HOST_STATS1, "onepiece/upyunuploadlog.html",
                        uploadInfo.code, uploadInfo.duration, uploadInfo.info, type);
            }
        }
    }

    /**
     * Sends one upload report: code, consuming (the duration, for example 1.5 becomes "1.5"),
     * error text and level type, as parameters of an HttpLauncher request fired through excute.
     */
    private void uploadLog(String host, String action, int code, double consuming, String error, String type) {
        if (PatchProxy.isSupport(new Object[]{host, action, new Integer(code), new Double(consuming), error, type}, this, changeQuickRedirect, false, 11815, new Class[]{String.class, String.class, Integer.TYPE, Double.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{host, action, new Integer(code), new Double(consuming), error, type}, this, changeQuickRedirect, false, 11815, new Class[]{String.class, String.class, Integer.TYPE, Double.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(BaseApplication.getInstance(), 0, host, action);
        launcher.setClientType(1);
        launcher.putParam("code", String.valueOf(code));
        launcher.putParam("consuming", String.valueOf(consuming));
        launcher.putParam("error", error);
        launcher.putParam("type", type);

        launcher.excute();
    }
}
