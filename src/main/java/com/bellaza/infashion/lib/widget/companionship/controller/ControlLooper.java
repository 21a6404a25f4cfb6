/*
 * Keeps a view supplied with image-backed items by moving them through three pools. Network
 * results arrive in doSuccess, are turned into BeanMetaData by IFetchAction.onFetchedMetaData and
 * stored in the metadata pool. notifyDownloadData moves batches into the download pool, and
 * tryDownloadData copies them into BeanFinalData and downloads their bitmaps. Entries with a valid
 * bitmap land in the final pool, from which notifyFinalData hands batches to onFetchedFinalData. A
 * stage that runs dry calls the stage before it, and loop() requests a new fetch at the start; the
 * pause, destroy and view-available flags halt both notify methods, while mRunning stops loop()
 * from starting a second fetch.
 */
package com.bellaza.infashion.lib.widget.companionship.controller;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.function.BitmapDownloader;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.function.bitmapfetch.BitmapFetcher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.companionship.model.bean.BeanFinalData;
import com.bellaza.infashion.lib.widget.companionship.model.bean.BeanMetaData;
import com.bellaza.infashion.lib.widget.companionship.model.pool.DownloadPool;
import com.bellaza.infashion.lib.widget.companionship.model.pool.FinalDataPool;
import com.bellaza.infashion.lib.widget.companionship.model.pool.MetaDataPool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ControlLooper implements HttpCore.OnCompleteListener {

    /**
     * Every method below first asks PatchProxy.isSupport whether a replacement is registered here
     * for its index; if so, accessDispatch runs it and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;//patch

    /**
     * Tags passed to loop(); they appear only in its log line and never change whether a fetch
     * starts.
     */
    private static final int FROM_DO_SUCCESS = 0;
    private static final int FROM_DO_FAILURE = 1;
    private static final int FROM_DO_EMPTY = 2;

    private Context mContext;
    private MetaDataPool mMetaDataPool;
    private FinalDataPool mFinalDataPool;
    private DownloadPool mDownloadPool;

    /**
     * Receives fetch requests and results; destroy() sets it to null, after which doSuccess drops
     * results and loop() never fetches.
     */
    private IFetchAction mIFetchAction;

    /**
     * mPause, mDestroy and mViewAvailable gate both notify methods; mRunning is true from a fetch
     * in loop() until doSuccess, doFailure or a pause call clears it.
     */
    private AtomicBoolean mPause = new AtomicBoolean(false);
    private AtomicBoolean mRunning = new AtomicBoolean(false);
    private boolean mViewAvailable = false;
    private AtomicBoolean mDestroy = new AtomicBoolean(false);

    private BitmapDownloader mDownLoader;
    /**
     * Downloaded bitmaps are capped at half this width in both dimensions, e.g. a width of 1080
     * gives a 540 by 540 limit.
     */
    private int mScreenWidth;

    public ControlLooper(Context context, IFetchAction iFetchAction) {
        mContext = context.getApplicationContext();
        mScreenWidth = DisplayUtil.getScreenWidth(mContext);
        mIFetchAction = iFetchAction;
        mMetaDataPool = new MetaDataPool();
        mFinalDataPool = new FinalDataPool();
        mDownloadPool = new DownloadPool();
    }

    /**
     * Until this is set true, notifyFinalData and notifyDownloadData return at once, so nothing is
     * delivered or downloaded.
     */
    public void setViewAvailable(boolean viewAvailable) {
        mViewAvailable = viewAvailable;
    }

    public boolean getViewAvailable() {
        return mViewAvailable;
    }

    public void setRunning(boolean running) {
        if (PatchProxy.isSupport(new Object[]{new Byte(running ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13093, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(running ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13093, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            mRunning.set(running);
        }
    }

    /**
     * Pauses or resumes the loop; resuming pushes pending final data to the view.
     */
    public void pause(boolean pause) {
        if (PatchProxy.isSupport(new Object[]{new Byte(pause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13094, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(pause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13094, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Clearing mRunning means the next loop() call is not held back by a fetch that
            // started before this call.
            mPause.set(pause);
            setRunning(false);
            if (!pause) {
                // foreground
                notifyFinalData(PER_COUNT);
            }

        }
    }

    /**
     * Like pause(boolean), but whether to notify is chosen separately; with pause true and
     * notifyData true nothing is delivered, because notifyFinalData returns while mPause is set.
     */
    public void pause(boolean pause, boolean notifyData) {
        if (PatchProxy.isSupport(new Object[]{new Byte(pause ? (byte) 1 : (byte) 0), new Byte(notifyData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13095, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(pause ? (byte) 1 : (byte) 0), new Byte(notifyData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13095, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            mPause.set(pause);
            setRunning(false);
            if (notifyData) {
                notifyFinalData(PER_COUNT);
            }

        }
    }

    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13096, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13096, new Class[0], Void.TYPE);
        } else {
            // Dropping the callback first makes a late doSuccess skip its work and keeps loop()
            // from fetching; mDestroy then blocks both notify methods, and nothing here resets it.
            mIFetchAction = null;
            clear();
            mDestroy.set(true);

            if (mDownLoader != null)
                mDownLoader.cancel();
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13097, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13097, new Class[0], Void.TYPE);
        } else {
            // Empties all three pools but leaves every flag as it is, so the cycle can run again
            // unless destroy() has set mDestroy.
            mMetaDataPool.clear();
            mFinalDataPool.clear();
            mDownloadPool.clear();
        }
    }

    public void addFinalDataToPool(List<BeanFinalData> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 13098, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 13098, new Class[]{List.class}, Void.TYPE);
        } else {
            // Puts ready items straight into the final pool, skipping the download stage; they
            // reach the view only on a later notifyFinalData call.
            mFinalDataPool.addData(datas);
        }
    }

    /**
     * The looper implements HttpCore.OnCompleteListener, so the request that fetch() starts is
     * expected to report back through doSuccess or doFailure; onFetchedMetaData converts the raw
     * result into items, and onFetchedFinalData receives batches ready to show.
     */
    public interface IFetchAction {
        void fetch();

        List<BeanMetaData> onFetchedMetaData(Object rs);

        void onFetchedFinalData(List<BeanFinalData> data);
    }

    @Override
    public void doSuccess(Object rs) {
        if (PatchProxy.isSupport(new Object[]{rs}, this, changeQuickRedirect, false, 13099, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rs}, this, changeQuickRedirect, false, 13099, new Class[]{Object.class}, Void.TYPE);
        } else {
            // The request is finished, so the running flag drops before loop() is asked again; the
            // new items are pushed toward download first, then loop() fetches more unless the
            // metadata pool is full.
            setRunning(false);
            if (mIFetchAction != null) {
                List<BeanMetaData> ds = mIFetchAction.onFetchedMetaData(rs);
                mMetaDataPool.addData(ds);
                notifyDownloadData(PER_COUNT);
                loop(FROM_DO_SUCCESS);
            }
        }
    }

    @Override
    public void doFailure(int statusCode, String msg) {
        if (PatchProxy.isSupport(new Object[]{statusCode, msg}, this, changeQuickRedirect, false, 13100, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{statusCode, msg}, this, changeQuickRedirect, false, 13100, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        } else {
            // A failed request is retried at once through loop(), unless the looper is paused or
            // destroyed or the metadata pool is already full.
            setRunning(false);
            loop(FROM_DO_FAILURE);
        }
    }

    public void tryDownloadData(final int count) {
        if (PatchProxy.isSupport(new Object[]{count}, this, changeQuickRedirect, false, 13101, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, false, 13101, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Asks the download pool for count items; when it has none, notifyDownloadData is
            // asked to move metadata in, which can in turn end in a new fetch.
            List<BeanMetaData> d = mDownloadPool.getItems(count);
            if (d != null && d.size() > 0) {
                final List<BeanFinalData> finalData = new ArrayList<>();
                BitmapDownloader.DownloadItem downloadItem;
                final List<BitmapDownloader.DownloadItem> downloadItems = new ArrayList<>();
                BeanFinalData finalData1;
                BeanMetaData metaData;
                int size = d.size();
                for (int i = 0; i < size; i++) {
                    finalData1 = new BeanFinalData();
                    metaData = d.get(i);

                    finalData1.content = metaData.content;
                    finalData1.icon = metaData.icon;
                    finalData1.id = metaData.id;
                    finalData1.url = metaData.url;
                    finalData1.data = metaData.data;
                    finalData.add(finalData1);

                    // The download item carries the metadata id, which the completion handler uses
                    // to pair each result with its BeanFinalData.
                    downloadItem = new BitmapDownloader.DownloadItem(metaData.id, metaData.url);
                    downloadItem.config = new BitmapFetcher.Config();
                    downloadItem.config.maxWidth = mScreenWidth / 2;
                    downloadItem.config.maxHeight = mScreenWidth / 2;
                    downloadItems.add(downloadItem);

                    downloadItems.add(downloadItem);
                }
                download(downloadItems, finalData);
            } else
                notifyDownloadData(count);
        }
    }

    private void download(final List<BitmapDownloader.DownloadItem> downloadItems, final List<BeanFinalData> finalData) {
        if (PatchProxy.isSupport(new Object[]{downloadItems, finalData}, this, changeQuickRedirect, false, 13102, new Class[]{List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{downloadItems, finalData}, this, changeQuickRedirect, false, 13102, new Class[]{List.class, List.class}, Void.TYPE);
        } else {
            if (mDownLoader == null)
                mDownLoader = new BitmapDownloader(mContext);
            mDownLoader.download(downloadItems, new BitmapDownloader.OnResultListener() {
                @Override
                public void onComplete(String msg, boolean success) {
                    if (PatchProxy.isSupport(new Object[]{msg, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13105, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13105, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                    } else {
                        BeanFinalData finalItem;
                        String id;
                        // The success flag is not consulted; each entry is judged by its own
                        // bitmap. For each BeanFinalData, the first download item with the same
                        // non-empty id and a bitmap passing checkBitmapValid supplies it, and only
                        // then does the entry join the final pool, e.g. four entries with one
                        // failed image add three.
                        int size = finalData.size();
                        for (int i = 0; i < size; i++) {
                            finalItem = finalData.get(i);
                            id = finalItem.id;

                            BitmapDownloader.DownloadItem downloadItem;
                            int count = downloadItems.size();
                            for (int j = 0; j < count; j++) {
                                downloadItem = downloadItems.get(j);
                                if (!TextUtils.isEmpty(id) && id.equals(downloadItem.id) && BitmapUtil.checkBitmapValid(downloadItem.result)) {
                                    finalData.get(i).bitmap = downloadItem.result;
                                    mFinalDataPool.addData(finalData.get(i));
                                    break;
                                }
                            }
                        }

                        // Delivers from the refreshed final pool, which also starts the next
                        // download when the pool is not full.
                        notifyFinalData(PER_COUNT);
                    }
                }

            });
        }
    }


    /**
     * Hands the view a batch from the final pool and keeps the pipeline moving: an empty pool
     * sends control back to downloading, and after a delivery more is downloaded unless the final
     * pool reports full.
     */
    public void notifyFinalData(int count) {
        if (PatchProxy.isSupport(new Object[]{count}, this, changeQuickRedirect, false, 13103, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, false, 13103, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            if (!mViewAvailable || mPause.get() || mDestroy.get())
                return;
            List<BeanFinalData> data = mFinalDataPool.getItems(count);
            if (data == null || data.size() == 0) {
                tryDownloadData(count);
            } else {
                if (mIFetchAction != null)
                    mIFetchAction.onFetchedFinalData(data);
                if (!mFinalDataPool.checkFull())
                    tryDownloadData(count);
            }
        }
    }

    /**
     * Moves count metadata items into the download pool and then tries to deliver; it does nothing
     * while the download pool is full, and an empty metadata pool makes it call loop() to request
     * more from the network.
     */
    public void notifyDownloadData(int count) {
        if (PatchProxy.isSupport(new Object[]{count}, this, changeQuickRedirect, false, 13104, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, false, 13104, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            if (!mViewAvailable || mPause.get() || mDestroy.get() || mDownloadPool.checkFull())
                return;
            List<BeanMetaData> data = mMetaDataPool.getItems(count);
            if (data != null && data.size() > 0) {
                mDownloadPool.addData(data);
                notifyFinalData(PER_COUNT);
            } else {
                loop(FROM_DO_EMPTY);
            }
        }
    }

    /**
     * Batch size used by every internal hand-off; external callers of the notify methods pass
     * their own count.
     */
    private static final int PER_COUNT = 4;

    /**
     * Starts a fetch only when none is running, the looper is neither paused nor destroyed, the
     * metadata pool has room and a callback is present; mRunning then blocks further fetches until
     * doSuccess, doFailure or a pause call clears it.
     */
    private void loop(int from) {
        if (PatchProxy.isSupport(new Object[]{from}, this, changeQuickRedirect, false, 13092, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{from}, this, changeQuickRedirect, false, 13092, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {

            Log.e("checkFull", "loop from: " + from
                    + " mRunning.get(): " + mRunning.get()
                    + " mPause.get(): " + mPause.get());

            if (mRunning.get() || mPause.get() || mDestroy.get() || mMetaDataPool.checkFull()
                    || mIFetchAction == null)
                return;

            mIFetchAction.fetch();
            setRunning(true);
        }
    }

}
