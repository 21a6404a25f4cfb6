/*
 * Runs the one-key-use flow for a story photo, reporting progress and results to an
 * AKeyUseListener. use() checks uid and pid, requests "client/story/photodetail", and passes a
 * successful BeanAKeyUse to startDownload. startDownload gathers every paster URL and every
 * word-art resource URL into one batch download into the paster folder. When the batch finishes,
 * handleDownload deletes files that do not decode as bitmaps, and any such file turns success into
 * DOWNLOAD_PASTER_FAILED. Otherwise the listener's onSuccess decides; if it returns false and type
 * is 1, saveData stores the pasters and word art in BigObject static fields and startCamera routes
 * to the camera screen.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.akeyuse.BeanAKeyUse;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 撩类的一键使用工具类
 */
public class AKeyUseForStoryUtil {
    private static final String TAG = "AKeyUseUtil";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int CONTEXT_NULL = 0;

    /**
     * Codes passed to onFailure: 1 when the detail request fails or yields nothing usable to
     * download, 2 when a downloaded file is unreadable, and 3 when required arguments are missing.
     */
    public static final int GET_PASTER_DATA_FAILED = 1;
    public static final int DOWNLOAD_PASTER_FAILED = 2;
    public static final int PARAM_ERROR = 3;

    /**
     * Values for AKeyUserInfo.type; startDownload only acts on type 1, the camera.
     */
    public static final int GO_TO_CUSTOMIZE = 0;
    public static final int GO_TO_CAMERA = 1;

    /**
     * The listener may be null; each callback is null-checked, so a null listener just gets no
     * reports.
     */
    public static void use(final Context context, final AKeyUserInfo aKeyUserInfo, final AKeyUseListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, aKeyUserInfo, listener}, null, changeQuickRedirect, true, 11861, new Class[]{Context.class, AKeyUserInfo.class, AKeyUseListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, aKeyUserInfo, listener}, null, changeQuickRedirect, true, 11861, new Class[]{Context.class, AKeyUserInfo.class, AKeyUseListener.class}, Void.TYPE);
            return;
        }

        // PARAM_ERROR is reported synchronously and no request is sent.
        if (context == null || aKeyUserInfo == null || TextUtils.isEmpty(aKeyUserInfo.uid) || TextUtils.isEmpty(aKeyUserInfo.pid)) {
            if (listener != null) {
                listener.onFailure(PARAM_ERROR);
            }
            return;
        }
        // The pid and uid added below are the query that selects the photo detail.
        HttpLauncher launcher = new HttpLauncher(context, 0, Constants.Link.HOST, "client/story/photodetail");
        launcher.putParam("pid", aKeyUserInfo.pid);
        launcher.putParam("uid", aKeyUserInfo.uid);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object object) {
                // 1.获取数据
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 11866, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 11866, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                // A null object, succ false or missing data all end as GET_PASTER_DATA_FAILED
                // without starting any download.
                if (object == null) {
                    if (listener != null) {
                        listener.onFailure(GET_PASTER_DATA_FAILED);
                    }
                    return;
                }
                BeanAKeyUse bean = (BeanAKeyUse) object;
                if (!bean.succ || bean.data == null) {
                    if (listener != null) {
                        listener.onFailure(GET_PASTER_DATA_FAILED);
                    }
                    return;
                }
                startDownload(context, bean, aKeyUserInfo, listener);
            }

            @Override
            public void doFailure(int id, String msg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(id), msg}, this, changeQuickRedirect, false, 11867, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(id), msg}, this, changeQuickRedirect, false, 11867, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }

                // Transport failures map to the same GET_PASTER_DATA_FAILED code; id and msg are
                // not passed on.
                if (listener != null) {
                    listener.onFailure(GET_PASTER_DATA_FAILED);
                }
            }
        });
        // BeanAKeyUse.class is the result type, which is what doSuccess casts to.
        launcher.excute(BeanAKeyUse.class);
    }

    /**
     * Can also be called directly with an already fetched bean; it repeats the null checks and
     * reports PARAM_ERROR for them.
     */
    public static void startDownload(final Context context, final BeanAKeyUse bean, final AKeyUserInfo aKeyUserInfo, final AKeyUseListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, bean, aKeyUserInfo, listener}, null, changeQuickRedirect, true, 11862, new Class[]{Context.class, BeanAKeyUse.class, AKeyUserInfo.class, AKeyUseListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, bean, aKeyUserInfo, listener}, null, changeQuickRedirect, true, 11862, new Class[]{Context.class, BeanAKeyUse.class, AKeyUserInfo.class, AKeyUseListener.class}, Void.TYPE);
            return;
        }

        if (context == null || bean == null || bean.data == null) {
            if (listener != null) {
                listener.onFailure(PARAM_ERROR);
            }
            return;
        }

        final BeanAKeyUse.BeanData data = bean.data;
        final List<BatchFileDownLoader.DownloadItem> downloadItems = new ArrayList<BatchFileDownLoader.DownloadItem>();
        // 2.如果有贴图,分发
        if (data.paster != null && data.paster.size() > 0) {
            for (BeanAKeyUse.PasterItem pasterItem : data.paster) {
                // The id is "paster" plus indexOf of the item, so the first item is "paster0". The
                // target file name comes from getPasterMd5NameFromUrl of the URL, so items with
                // the same URL share one file in the paster folder.
                downloadItems.add(new BatchFileDownLoader.DownloadItem("paster" + data.paster.indexOf(pasterItem), pasterItem.url,
                        InFolder.FOLDER_PASTER + File.separator + ImageUtils.getPasterMd5NameFromUrl(pasterItem.url)));
            }
        }
        // 3.如果有文字贴图,分发下载
        if (data.wordart != null && data.wordart.size() > 0) {
            for (int i = 0, size = data.wordart.size(); i < size; i++) {
                BeanArtText artText = data.wordart.get(i);
                if (artText.res != null && artText.res.size() > 0) {
                    int count = artText.res.size();
                    for (int j = 0; j < count; j++) {
                        // Ids combine the word-art index i and the resource index j; for example,
                        // the second resource of the first word art is "wordart0_1".
                        downloadItems.add(new BatchFileDownLoader.DownloadItem("wordart" + String.valueOf(i) + "_" + String.valueOf(j), artText.res.get(j).url,
                                InFolder.FOLDER_PASTER + File.separator + ImageUtils.getPasterMd5NameFromUrl(artText.res.get(j).url)));
                    }
                }
            }
        }
        // No pasters and no word-art resources count as missing data, code 1, rather than a
        // download.
        if (downloadItems.size() == 0) {
            if (listener != null) {
                listener.onFailure(GET_PASTER_DATA_FAILED);
            }
            return;
        }
        // 4.开始下载
        BatchFileDownLoader batchFileDownLoader = new BatchFileDownLoader();
        batchFileDownLoader.download(context, downloadItems);
        batchFileDownLoader.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
            @Override
            public void onProgress(int progress) {
                if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 11868, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 11868, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }

                if (listener != null) {
                    // Progress is forwarded unchanged.
                    listener.onProgress(progress);
                }
            }

            @Override
            public void onFailed(List<BatchFileDownLoader.DownloadItem> failedList) {
                if (PatchProxy.isSupport(new Object[]{failedList}, this, changeQuickRedirect, false, 11869, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{failedList}, this, changeQuickRedirect, false, 11869, new Class[]{List.class}, Void.TYPE);
                    return;
                }

                // Unreadable files among the failed items are deleted before code 2 is reported.
                handleDownload(failedList);
                if (listener != null) {
                    listener.onFailure(DOWNLOAD_PASTER_FAILED);
                }
            }

            @Override
            public void onSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11870, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11870, new Class[0], Void.TYPE);
                    return;
                }

                // Without a listener a finished download does nothing: no validity check, no
                // saving and no camera.
                if (listener != null) {
                    // 解决已下载问题
                    int failedSize = handleDownload(downloadItems);
                    if (failedSize > 0) {
                        listener.onFailure(DOWNLOAD_PASTER_FAILED);
                        return;
                    }
                    boolean flag = listener.onSuccess(bean);
                    if (!flag) {// 使用者如果没有拦截,则默认直接进入相机
                        // Only type 1 opens the camera; type 0 or any other value stops here after
                        // onSuccess.
                        if (aKeyUserInfo != null && 1 == aKeyUserInfo.type) {
                            // The body of saveData returns true, so the camera opens whenever this
                            // point is reached and no patch is active.
                            if (saveData(bean.data.paster, bean.data.wordart)) {
                                startCamera(context);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Converts each PasterItem into a BeanPaster, copying id, name, url and location and mapping
     * from to type. A null or empty paster list stores an empty list.
     */
    private static boolean saveData(List<BeanAKeyUse.PasterItem> pasterList, List<BeanArtText> wordartList) {
        if (PatchProxy.isSupport(new Object[]{pasterList, wordartList}, null, changeQuickRedirect, true, 11863, new Class[]{List.class, List.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{pasterList, wordartList}, null, changeQuickRedirect, true, 11863, new Class[]{List.class, List.class}, Boolean.TYPE);
        }

        List<BeanPaster> passToPublicPasters = new ArrayList<BeanPaster>();
        if (pasterList != null && pasterList.size() > 0) {
            for (BeanAKeyUse.PasterItem paster : pasterList) {
                BeanPaster passToPublicPaster = new BeanPaster();
                passToPublicPaster.id = paster.id;
                passToPublicPaster.name = paster.name;
                passToPublicPaster.url = paster.url;
                passToPublicPaster.type = paster.from;
                passToPublicPaster.location = paster.location;
                passToPublicPasters.add(passToPublicPaster);
            }
        }

        List<BeanArtText> passToPublicArtTexts = new ArrayList<BeanArtText>();
        if (wordartList != null && wordartList.size() > 0) {
            passToPublicArtTexts.addAll(wordartList);
        }

        // Both assignments replace whatever BigObject held from an earlier run.
        BigObject.sPassToPublicPasters = passToPublicPasters;
        BigObject.sPassToPublicArtTexts = wordartList;
        return true;
    }

    // 所谓的解决可下载状况, 就是删除无法读取的图片
    private static int handleDownload(List<BatchFileDownLoader.DownloadItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, null, changeQuickRedirect, true, 11864, new Class[]{List.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{items}, null, changeQuickRedirect, true, 11864, new Class[]{List.class}, Integer.TYPE);
        }

        // A null or empty list returns 0; otherwise each file that isBitmapValid2 rejects is
        // deleted and counted, and the count is the return value.
        int size = 0;
        if (items != null && items.size() > 0) {
            for (BatchFileDownLoader.DownloadItem item : items) {
                if (!BitmapUtil.isBitmapValid2(item.fileFullName)) {
                    FileUtil.delete(item.fileFullName);
                    size++;
                }
            }
        }

        return size;
    }

    public static void startCamera(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11865, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11865, new Class[]{Context.class}, Void.TYPE);
            return;
        }

        // A null context skips the routing call.
        if (context == null)
            return;

        // 跳转到相机
        Router.buildParams().withString("from", "camera_from_one_key_use").toActivity(context, "camera/camera");
    }


    /**
     * use() requires uid and pid to be non-empty; type is read only after a successful download.
     */
    public static class AKeyUserInfo {
        public String uid;
        public String pid;
        public int type = 1; // 跳转类型 0 跳转到我要参与 1 跳转到相机 //默认跳转到相机
    }

    /**
     * No-op listener whose onSuccess returns false, so the default flow goes on to the camera when
     * type is 1.
     */
    public static class DefaultAKeyUseListener implements AKeyUseListener<BeanAKeyUse> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onFailure(int failureCode) {

        }

        @Override
        public boolean onSuccess(BeanAKeyUse beanAKeyUse) {
            return false;
        }
    }

    /**
     * Callback set for the flow. onSuccess's return value decides the last step: true means the
     * caller takes over, false lets the default camera routing run.
     */
    public interface AKeyUseListener<T> {
        void onStart();

        void onProgress(int progress);

        void onFailure(int failureCode);

        boolean onSuccess(T beanAKeyUse);
    }
}
