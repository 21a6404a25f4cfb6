/*
 * Downloads a batch of files and reports one combined outcome, plus optional per-item results.
 * `download` resets the cancel flag and posts a task to the calling thread's Looper. That task
 * wraps each item with its own `SingleFileDownloader` and walks every wrapper, counting an
 * existing non-empty file as done and starting a download for the rest. Each per-file callback
 * updates its wrapper's flags by id and then calls `checkAndNotifyProgress`. That method recounts
 * all wrappers and picks exactly one of success, failure or percentage for `OnResultListener`.
 * `cancel` sets the shared flag and cancels every wrapper's downloader.
 */
package com.bellaza.infashion.lib.function;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 批量下载器, 适用于全部都成功或者全部都失败的情况,
 * 若有部分成功部分失败,将回调失败结果
 */
public class BatchFileDownLoader {

    private static final String TAG = "BatchFileDownLoader";
    /**
     * When a patch is set here, each method below hands its call to `PatchProxy.accessDispatch`
     * and skips its own body, so the logic after each guard only runs without a patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds one wrapper per item queued by any `download` call, in order. Wrappers are appended
     * and never removed here, so counts, lookups and `getDownLoadItems` cover all earlier batches
     * too.
     */
    private List<ItemWrapper> mItemWrappers = new ArrayList<>();
    private OnResultListener mOnResultListener;
    private OnEachItemResultListener mOnEachItemResultListener;
    /**
     * Checked by the posted task in `download`, so a cancel between `download` and the next loop
     * pass stops any wrapper from being created.
     */
    private boolean mIsCanceled;

    public void setOnResultListener(OnResultListener listener) {
        mOnResultListener = listener;
    }

    public void setOnEachItemResultListener(OnEachItemResultListener listener) {
        mOnEachItemResultListener = listener;
    }

    /**
     * 取消正在下载
     */
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10065, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10065, new Class[0], Void.TYPE);
            return;
        }
        // Wrappers already added are cancelled; a download() whose posted task has not yet
        // run sees the flag and starts nothing.
        mIsCanceled = true;
        for (ItemWrapper wrapper : mItemWrappers) {
            wrapper.downloader.cancel();
        }
    }

    public List<DownloadItem> getDownLoadItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10066, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10066, new Class[0], List.class);
        }
        // Builds a new list on each call, so callers can change it without touching the wrappers.
        List<DownloadItem> rets = new ArrayList<>();
        for (ItemWrapper wrapper : mItemWrappers) {
            rets.add(wrapper.item);
        }
        return rets;
    }

    /**
     * Keeps only the last item for each id, because later `put` calls overwrite earlier ones. The
     * result follows `HashMap` iteration order, not input order.
     */
    private List<DownloadItem> filterRepeat(List<DownloadItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 10067, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 10067, new Class[]{List.class}, List.class);
        }
        Map<String, DownloadItem> dowloadItems = new HashMap<>();
        for (DownloadItem item : items) {
            dowloadItems.put(item.id, item);
        }
        List<DownloadItem> rets = new ArrayList<>();
        rets.addAll(dowloadItems.values());
        return rets;
    }

    /**
     * 下载器
     *
     * @param context 上下文
     * @param item    下载项
     */
    public void download(final Context context, DownloadItem item) {
        if (PatchProxy.isSupport(new Object[]{context, item}, this, changeQuickRedirect, false, 10068, new Class[]{Context.class, DownloadItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, item}, this, changeQuickRedirect, false, 10068, new Class[]{Context.class, DownloadItem.class}, Void.TYPE);
            return;
        }
        List<DownloadItem> items = new ArrayList<>();
        items.add(item);
        download(context, items);
    }

    /**
     * 下载器
     *
     * @param context 上下文
     * @param items   下载列表
     */
    public void download(final Context context, final List<DownloadItem> items) {
        if (PatchProxy.isSupport(new Object[]{context, items}, this, changeQuickRedirect, false, 10069, new Class[]{Context.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, items}, this, changeQuickRedirect, false, 10069, new Class[]{Context.class, List.class}, Void.TYPE);
            return;
        }
        // Clears any earlier cancel so this batch can run. `new Handler()` binds to the current
        // thread's Looper, so this must be called on a thread that has one.
        mIsCanceled = false;
        //推迟到下一次消息循环再执行
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10074, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10074, new Class[0], Void.TYPE);
                    return;
                }
                if (mIsCanceled) {
                    return;
                }
                // All new wrappers are added before any is started, so `totalCnt` in
                // `checkAndNotifyProgress` already includes the whole batch when the first result
                // arrives.
                for (DownloadItem item : items) {
                    ItemWrapper wrapper = new ItemWrapper();
                    wrapper.item = item;
                    wrapper.downloader = new SingleFileDownloader(context);
                    mItemWrappers.add(wrapper);
                }
                // `isDownload` is set just before each check, so `downCnt` reaches the total only
                // once the last wrapper is reached. A file that exists and is non-empty counts as
                // done with no network request, and `checkAndNotifyProgress` can report success
                // from this loop.
                for (int i = 0; i < mItemWrappers.size(); i++) {
                    ItemWrapper wrapper = mItemWrappers.get(i);
                    wrapper.isDownload = true;
                    if (isFileExist(wrapper.item.fileFullName)) {
                        wrapper.isDownloadOk = true;
                        checkAndNotifyProgress();
                        continue;
                    }
                    doDownload(context, wrapper);
                }
            }
        });

    }

    private void doDownload(Context context, final ItemWrapper wrapper) {
        if (PatchProxy.isSupport(new Object[]{context, wrapper}, this, changeQuickRedirect, false, 10070, new Class[]{Context.class, ItemWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, wrapper}, this, changeQuickRedirect, false, 10070, new Class[]{Context.class, ItemWrapper.class}, Void.TYPE);
            return;
        }
        // The captured item is the fallback passed to `OnEachItemResultListener` when no wrapper
        // matches the returned id.
        final DownloadItem item = wrapper.item;
        wrapper.downloader.download(item.id, item.url, item.fileFullName,
                new SingleFileDownloader.OnResultObserver() {
                    @Override
                    public void onSuccess(String id) {
                        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 10075, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 10075, new Class[]{String.class}, Void.TYPE);
                            return;
                        }
                        // Matches by id, so if two wrappers share an id, only the first one found
                        // gets its flag set.
                        ItemWrapper wrapper = findWrapperById(id);
                        if (wrapper != null) {
                            wrapper.isDownloadOk = true;
                        }
                        checkAndNotifyProgress();
                        if (mOnEachItemResultListener != null) {
                            mOnEachItemResultListener.onSuccess(wrapper != null ? wrapper.item : item);
                        }
                    }

                    @Override
                    public void onProgress(String id, float progress) {
                        if (PatchProxy.isSupport(new Object[]{id, new Float(progress)}, this, changeQuickRedirect, false, 10076, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{id, new Float(progress)}, this, changeQuickRedirect, false, 10076, new Class[]{String.class, Float.TYPE}, Void.TYPE);
                            return;
                        }
                        //若只有一个文件下载,直接使用进度
                        if (mItemWrappers.size() == 1) {
                            if (mOnResultListener != null) {
                                // The cast truncates, so 42.7 is reported as 42.
                                mOnResultListener.onProgress((int) progress);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String id) {
                        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 10077, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 10077, new Class[]{String.class}, Void.TYPE);
                            return;
                        }
                        Log.d(TAG, "onFailed " + id);
                        ItemWrapper wrapper = findWrapperById(id);
                        if (wrapper != null) {
                            wrapper.isdownloadFailed = true;
                        }
                        checkAndNotifyProgress();
                        if (mOnEachItemResultListener != null) {
                            mOnEachItemResultListener.onFailed(wrapper != null ? wrapper.item : item);
                        }
                    }
                });
    }

    /**
     * Does a linear scan that returns the first wrapper whose item id equals `id`. An exception
     * during the scan, such as a null item id, is swallowed and gives null.
     */
    private ItemWrapper findWrapperById(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 10071, new Class[]{String.class}, ItemWrapper.class)) {
            return (ItemWrapper) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 10071, new Class[]{String.class}, ItemWrapper.class);
        }
        try {
            for (ItemWrapper wrapper : mItemWrappers) {
                if (wrapper.item.id.equals(id)) {
                    return wrapper;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    private void checkAndNotifyProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10072, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10072, new Class[0], Void.TYPE);
            return;
        }
        //下载失败的文件列表
        List<DownloadItem> requestDowndIitems = new ArrayList<>();
        //下载成功的数量
        int doneCnt = 0;
        //已开始下载的数量
        int downCnt = 0;
        // Recounts every wrapper on each call instead of keeping counters, so the outcome always
        // reflects the current flags.
        int totalCnt = mItemWrappers.size();
        for (ItemWrapper wrapper : mItemWrappers) {
            if (wrapper.isDownload && wrapper.isDownloadOk) {
                ++doneCnt;
            }
            if (wrapper.isDownload) {
                ++downCnt;
            }
            if (wrapper.isDownload && wrapper.isdownloadFailed) {
                requestDowndIitems.add(wrapper.item);
            }
        }
        // Success is checked first, so it wins once every wrapper has `isDownloadOk`. Files found
        // on disk count toward this.
        if (doneCnt == totalCnt) {
            if (mOnResultListener != null) {
                mOnResultListener.onSuccess();
            }
        } else if (downCnt == totalCnt && requestDowndIitems.size() > 0) {
            if (mOnResultListener != null) {
                mOnResultListener.onFailed(requestDowndIitems);
            }
        } else {
            // Multiplying by `1.0f` first avoids integer division. With 1 of 4 done, 1.0f*1/4*100
            // = 25.0, which becomes 25.
            int percent = (int) (1.0f * doneCnt / totalCnt * 100);
            if (mOnResultListener != null) {
                mOnResultListener.onProgress(percent);
            }
        }
    }

    /**
     * 文件是否存在且非空
     *
     * @param path 文件路径
     * @return 是否存在
     */
    public static boolean isFileExist(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 10073, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 10073, new Class[]{String.class}, Boolean.TYPE);
        }
        // A zero-length file counts as missing, so an empty file left by an earlier attempt is
        // downloaded again.
        File file = new File(path);
        return file.exists() && file.length() > 0;
    }

    public interface OnEachItemResultListener {
        void onSuccess(DownloadItem item);

        void onFailed(DownloadItem item);
    }

    public interface OnResultListener {

        /**
         * 下载进度
         *
         * @param percent
         */
        void onProgress(int percent);

        /**
         * 下载成功结果
         */
        void onSuccess();

        /**
         * 部分或全部下载失败
         *
         * @param failedItem
         */
        void onFailed(List<DownloadItem> failedItem);
    }

    /**
     * `id` must be non-null, because callbacks are matched with `id.equals`. It should also differ
     * between items in the batch, or results land on the first matching wrapper.
     */
    public static class DownloadItem {
        public String id;
        public String url;
        public String fileFullName;

        public DownloadItem(String id, String url, String fileFullName) {
            this.id = id;
            this.url = url;
            this.fileFullName = fileFullName;
        }
    }

    /**
     * `isDownload` means the item was reached by the start loop. `isDownloadOk` and
     * `isdownloadFailed` record the final result and drive the counts in `checkAndNotifyProgress`.
     */
    private class ItemWrapper {
        public DownloadItem item;
        public SingleFileDownloader downloader;
        public boolean isDownload;
        public boolean isDownloadOk;
        public boolean isdownloadFailed;
    }

}
