/*
 * Uploads a batch of print photos and records each result. launch queues work on a single-thread
 * executor that fetches one upload credential per photo from TokenFetcher, builds a BeanQiniu or
 * BeanUpyun entry carrying the shared mUploadListener, and hands the list to UploadController.
 * When an upload finishes, the listener finds the matching BeanPhoto in mBeanPhotos by idOne,
 * writes back channel, key, hash, status and path, and passes the photo to PrintHelper. It then
 * reports the timing and outcome to a stats endpoint chosen by channel. A failed credential fetch
 * goes through UIHandler, so PrintHelper learns of it on the handler's thread.
 */
package com.bellaza.infashion.lib.publish.print;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.thirdpart.upload.abstracts.BeanUploadInfo;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.bean.BeanQiniu;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.bean.BeanUpyun;
import com.bellaza.infashion.lib.thirdpart.upload.impl.UploadListener;
import com.bellaza.infashion.lib.upload.UploadController;
import com.bellaza.infashion.lib.upload.bean.Bean_Key;
import com.bellaza.infashion.lib.upload.token.TokenFetcher;
import com.bellaza.infashion.lib.util.LoginStatusUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadPrint {
    public static final String TAG = "UploadPrint";
    /**
     * This is a PatchProxy hook used by every method below: when PatchProxy reports a patch for a
     * method, the dispatched call replaces that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TokenFetcher mTokenFetcher;

    /**
     * There is a single worker, so batches from successive launch calls run one after another in
     * the order they were submitted.
     */
    private ExecutorService mExecutorService;
    /**
     * It is built with the no-argument Handler constructor, so it is bound to the looper of the
     * thread that constructs UploadPrint. The worker thread uses it to hand errors back to that
     * thread.
     */
    private UIHandler mUIHandler = new UIHandler();

    /**
     * This list collects every photo passed to launch and is never cleared here. The listener
     * searches it to map finished uploads back to their photos.
     */
    public List<BeanPhoto> mBeanPhotos = new ArrayList<BeanPhoto>();

    private Context mContext;

    public UploadPrint(Context context) {
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        } else if (mExecutorService.isShutdown()) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }
        mContext = context;
        String hostName = Constants.Link.HOST;
        // Token requests go to this relative path on the main host.
        mTokenFetcher = new TokenFetcher(context, hostName, "client/publish/getuploadtoken");
    }

    public void launch(final List<BeanPhoto> beanPhotos) {
        if (PatchProxy.isSupport(new Object[]{beanPhotos}, this, changeQuickRedirect, false, 11096, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{beanPhotos}, this, changeQuickRedirect, false, 11096, new Class[]{List.class}, void.class);
            return;
        }

        // Photos are added before the worker runs, so a completion callback can find its photo.
        // They are added even if the executor has already been shut down.
        mBeanPhotos.addAll(beanPhotos);
        Runnable run = new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11100, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11100, new Class[0], void.class);
                    return;
                }
                int picCount = beanPhotos.size();
                // Each credential request asks for at most 100.
                int maxToken = 100;
                int surplusCount = picCount;//余下需要获取令牌的数量
                List<BeanUploadInfo> beanUploadInfos = new ArrayList<BeanUploadInfo>();
                for (int y = 0; y < picCount; y++) {
                    BeanPhoto beanPhoto = beanPhotos.get(y);
                    // Each iteration asks for as many credentials as photos remain, capped at 100.
                    // With 250 photos, iterations 0 to 150 request 100 each, and the rest request
                    // 99, 98 and so on down to 1 for the last photo.
                    int takeCount = surplusCount > maxToken ? maxToken : surplusCount;
                    Bean_Key bean_key = mTokenFetcher.take(takeCount);
                    surplusCount--;
                    // If the returned key equals this literal, an error message is posted and the
                    // run returns without calling addStory. Entries already built in this batch
                    // are then not submitted either.
                    if ("Adrian".equals(bean_key.key)) {
                        mUIHandler.sendEmptyMessage(CODE_ERROR);
                        return;
                    }

                    // This stays null for any channel other than the two handled below, and such
                    // photos are left out of the batch.
                    BeanUploadInfo beanUploadInfo = null;
                    if ("qiniu".equals(bean_key.channel)) {
                        beanUploadInfo = new BeanQiniu();
                        beanUploadInfo.uploadListener = mUploadListener;
                        beanUploadInfo.channel = "qiniu";
                        // In-memory image data is copied only when the photo has it.
                        if (beanPhoto.data != null) {
                            ((BeanQiniu) beanUploadInfo).data = beanPhoto.data;
                        }
                        beanUploadInfo.originPath = beanPhoto.filePath;
                        ((BeanQiniu) beanUploadInfo).key = bean_key.key;
                        ((BeanQiniu) beanUploadInfo).token = bean_key.token;
                        ((BeanQiniu) beanUploadInfo).expiration = bean_key.expiration;
                    } else if ("upyun".equals(bean_key.channel)) {
                        beanUploadInfo = new BeanUpyun();
                        beanUploadInfo.uploadListener = mUploadListener;
                        beanUploadInfo.channel = "upyun";
                        beanUploadInfo.originPath = beanPhoto.filePath;
                        ((BeanUpyun) beanUploadInfo).signature = bean_key.signature;
                        ((BeanUpyun) beanUploadInfo).policy = bean_key.policy;
                        ((BeanUpyun) beanUploadInfo).bucket = bean_key.bucket;
                        ((BeanUpyun) beanUploadInfo).expiration = bean_key.expiration;
                    }
                    if (beanUploadInfo != null) {
                        // idOne links the entry back to its photo; onComplete uses it to find the
                        // photo in mBeanPhotos.
                        beanUploadInfo.idOne = beanPhoto.idOne;
                        beanUploadInfos.add(beanUploadInfo);
                    }
                }
                // All built entries are submitted in a single call, in the order of the input
                // list.
                UploadController.getInstance().addStory(beanUploadInfos);
            }
        };
        // After cancelLaunch the task is not queued, although the photos were already appended
        // above.
        if (!mExecutorService.isShutdown()) {
            mExecutorService.execute(run);
        }
    }

    /**
     * This listener is attached to every upload entry built in launch, across all batches.
     */
    UploadListener mUploadListener = new UploadListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean isCanceled() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11102, new Class[0], boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11102, new Class[0], boolean.class);
            }
            // Uploads count as canceled whenever the user is not logged in, and this is checked
            // again on each call.
            boolean isLogin = LoginStatusUtil.isLogin(mContext);
            return !isLogin;
        }

        ;

        public void onProgress(double persent) {
        }

        public void onComplete(BeanUploadInfo info) {
            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 11101, new Class[]{BeanUploadInfo.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 11101, new Class[]{BeanUploadInfo.class}, void.class);
                return;
            }
            // The result is null when no launched photo has this idOne. In that case only the
            // failure log and the stats report below run, and level stays at "com".
            BeanPhoto beanPhoto = getChosenOne(info.idOne);
            String level = "com";
            if (beanPhoto != null) {
                beanPhoto.channel = info.channel;
                if ("qiniu".equals(info.channel)) {
                    beanPhoto.key = ((BeanQiniu) info).key;
                    beanPhoto.hash = ((BeanQiniu) info).hash;
                } else if ("upyun".equals(info.channel)) {
                    beanPhoto.key = ((BeanUpyun) info).key;
                    beanPhoto.hash = ((BeanUpyun) info).hash;
                }
                // Code 200 gives status 2001. Codes -3 and -6 give 2003 plus an extra log line.
                // Any other code gives 2002.
                if (200 == info.code) {
                    beanPhoto.status = 2001;
                } else if (-3 != info.code
                        && -6 != info.code) {
                    beanPhoto.status = 2002;
                } else {
                    beanPhoto.status = 2003;
                    LogRecorder.instance().recordWidthTime("CODE_INVALID\n" + info.info);
                }
                // The path returned by the upload replaces the photo's stored path before
                // PrintHelper receives the photo.
                beanPhoto.filePath = info.originPath;
                PrintHelper.getInstance().updateImage(beanPhoto);
                // Levels 1, 2 and 3 map to com, hd and bak; any other value keeps the default of
                // com.
                switch (beanPhoto.level) {
                    case 1:
                        level = "com";
                        break;
                    case 2:
                        level = "hd";
                        break;
                    case 3:
                        level = "bak";
                        break;
                }
            }
            if (200 != info.code) {
                LogRecorder.instance().recordWidthTime("upload failed\n" + info.info + "\nidOne: " + info.idOne
                        + "\nfilePath: " + info.originPath);
            }
            //上传七牛报告
            if ("qiniu".equals(info.channel)) {
                // Qiniu results are reported to the main host and upyun results to the secondary
                // stats host. Any other channel sends no report.
                uploadLog(Constants.Link.HOST, "onepiece/qiniuuploadlog.html", info.code, info.duration, info.info, level, info.originPath);
            } else if ("upyun".equals(info.channel)) {
                String host = Constants.Link.HOST_STATS1;
                uploadLog(host, "onepiece/upyunuploadlog.html", info.code, info.duration, info.info, level, info.originPath);
            }
        }

        ;
    };

    /**
     * This is the only message code that UIHandler acts on.
     */
    public static final int CODE_ERROR = 1;

    /**
     * 根据 idOne 查找对应的图片
     */
    private BeanPhoto getChosenOne(long idOne) {
        if (PatchProxy.isSupport(new Object[]{new Long(idOne)}, this, changeQuickRedirect, false, 11097, new Class[]{long.class}, BeanPhoto.class)) {
            return (BeanPhoto) PatchProxy.accessDispatch(new Object[]{new Long(idOne)}, this, changeQuickRedirect, false, 11097, new Class[]{long.class}, BeanPhoto.class);
        }
        // The scan is linear and returns the first photo whose idOne matches, so with duplicate
        // ids the earliest one added wins. It returns null when nothing matches.
        if (mBeanPhotos != null) {
            int length = mBeanPhotos.size();
            for (int x = 0; x < length; x++) {
                BeanPhoto beanPhoto = mBeanPhotos.get(x);
                if (beanPhoto.idOne == idOne) {
                    return beanPhoto;
                }
            }
        }
        return null;
    }

    /**
     * Sends one upload report as request parameters: the code, the elapsed time, the error text,
     * the level name as type, and a fixed from value of print.
     */
    private void uploadLog(String host, String path, int code, double consuming, String info, String type, String local) {
        if (PatchProxy.isSupport(new Object[]{host, path, new Integer(code), new Double(consuming), info, type, local}, this, changeQuickRedirect, false, 11098, new Class[]{String.class, String.class, Integer.TYPE, Double.TYPE, String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{host, path, new Integer(code), new Double(consuming), info, type, local}, this, changeQuickRedirect, false, 11098, new Class[]{String.class, String.class, Integer.TYPE, Double.TYPE, String.class, String.class, String.class}, void.class);
            return;
        }
        // The request is built on the application context rather than on mContext.
        HttpLauncher httpLauncher = new HttpLauncher(BaseApplication.getInstance(), 0,
                host, path);
        httpLauncher.setClientType(1);
        httpLauncher.putParam("code", String.valueOf(code));
        httpLauncher.putParam("consuming", String.valueOf(consuming));
        httpLauncher.putParam("error", info);
        httpLauncher.putParam("type", type);
        httpLauncher.putParam("from", "print");
        // The local path is attached only for code -6, which is also one of the codes that get the
        // extra invalid-code log in onComplete.
        if (code == -6) {
            httpLauncher.putParam("local", "path: " + local);
        }
        httpLauncher.excute();
    }

    /**
     * The class is static, so the handler holds no reference to an UploadPrint instance.
     */
    private static class UIHandler extends Handler {

        public static ChangeQuickRedirect changeQuickRedirect;

        public UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 11103, new Class[]{Message.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 11103, new Class[]{Message.class}, void.class);
                return;
            }
            switch (msg.what) {
                case CODE_ERROR:
                    // PrintHelper is told about the failed credential fetch on the handler's
                    // thread.
                    PrintHelper.getInstance().setNetworkError();
                    break;
            }
        }
    }


    public void cancelLaunch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11099, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11099, new Class[0], void.class);
        } else {
            // Tasks already submitted still run, but later launch calls queue nothing, because
            // launch checks isShutdown.
            mExecutorService.shutdown();
        }
    }
}
