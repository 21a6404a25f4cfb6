/*
 * Finds recent device photos that an AI model labels with an accepted id, keeps up to maxCount of
 * them in memory and in RecommendPhotosCache, and hands a copy to weakly held listeners on the
 * main thread. prepareRecommendPhotoData either starts a scan on a new thread through
 * scanPhotoBackground or, when the model file is missing, downloads it and scans from the download
 * callback. scanPhoto holds reentrantLock for the whole MediaStore query and recognition pass,
 * then in its finally block sets the state flags and calls notifyObservers. The volatile flags
 * isDatePreparing, isDatePreparedFinish and cancelScan are shared between the caller's thread and
 * scan threads, and mRecommendPhotos is guarded by a lock on the class object.
 */
package com.bellaza.infashion.main.service;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.main.module.RecommendPhotosCache;
import com.bellaza.lib.in.service.main.BeanRecommendPhoto;
import com.bellaza.lib.in.service.main.RecommendPhotoService;
import com.bellaza.lib.in.service.publish2.AIPaintService;
import com.bellaza.lib.in.service.publish2.BeanRecLabel;
import com.bellaza.service.ServiceManager;
import com.bellaza.service.annotation.ServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

@ServiceImpl(singleton = true)
public class RecommendPhotoServiceImpl implements RecommendPhotoService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = RecommendPhotoServiceImpl.class.getName();
    /**
     * Set to true at the end of a scan that was not canceled, and cleared only by reset(), so once
     * true, later prepare calls without refresh return at the guard.
     */
    private volatile boolean isDatePreparedFinish = false;
    /**
     * Set to true before the model check and cleared only by reset() or at the end of a scan that
     * was not canceled. A call that returns on low disk space, or whose download fails, leaves it
     * true, so later calls return at the guard unless refresh is passed.
     */
    private volatile boolean isDatePreparing = false;
    /**
     * Tells a running scan to stop at its next check and skip marking completion. scanPhoto's
     * finally block sets it back to false before unlocking, so the scan waiting on the lock starts
     * with it false.
     */
    private volatile boolean cancelScan = false;

    /**
     * Replaced as a whole by each scan. Writers and the copy taken for listeners lock on
     * RecommendPhotoServiceImpl.class.
     */
    private List<BeanRecommendPhoto> mRecommendPhotos = new ArrayList<>();
    /**
     * Copy-on-write, so notifyObservers can iterate while registerDataPreparedListener adds from
     * another thread. Weak references mean a listener with no other strong reference is dropped.
     */
    private List<WeakReference<OnDataPreparedListener>> mObservers = new CopyOnWriteArrayList<>();

    /**
     * Bound to the main looper, so toasts and listener callbacks run on the main thread whichever
     * thread calls post.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Appended as the query's LIMIT, so at most 50 images are examined per scan even when maxCount
     * is larger.
     */
    private final int MAX_SCAN_COUNT = 50;

    /**
     * Looked up lazily on the first prepare call and reused afterwards; scanPhoto calls destroy()
     * on it at the end of every scan.
     */
    private AIPaintService mAIPaintService;

    /**
     * Incremented before each background scan to name its thread, so the first one is "impl_0".
     */
    private int threadIndex = -1;

    /**
     * Serializes scans; prepareRecommendPhotoData checks isLocked() to tell whether a scan is
     * running before it starts another.
     */
    private ReentrantLock reentrantLock = new ReentrantLock();

    @Override
    public void prepareRecommendPhotoData(Context context, int maxCount, int timeRange, boolean refresh) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(maxCount), new Integer(timeRange), new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14940, new Class[]{Context.class, int.class, int.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(maxCount), new Integer(timeRange), new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14940, new Class[]{Context.class, int.class, int.class, boolean.class}, void.class);
            return;
        }
        // Clearing both flags and the list here lets the guard below pass even after an earlier
        // scan finished or is still in progress.
        if (refresh) {
            reset();
        }
        LogUtil.e(TAG, "开始准备数据");
        if (mAIPaintService == null) {
            mAIPaintService = ServiceManager.findService(AIPaintService.class);
        }
        if (isDatePreparing || isDatePreparedFinish) { //正在准备或已准备完毕
            return;
        }
        // Set before either branch so repeated calls return at the guard while a download or scan
        // is pending.
        isDatePreparing = true;
        if (mAIPaintService.checkModelFile()) {
            LogUtil.e(TAG, "开始扫描");
            // If an older scan still holds the lock, it is asked to stop. The new thread started
            // next blocks on the lock until the older scan's finally block has run, and then scans
            // with cancelScan false.
            if (reentrantLock.isLocked()) {
                cancelScan = true;
            } else {
                cancelScan = false;
            }
            // Only the application context is passed on, so the background thread does not keep a
            // reference to the caller's context.
            scanPhotoBackground(context.getApplicationContext(), maxCount, timeRange);
        } else {
            LogUtil.e(TAG, "模型不存在,开始下载模型");
            // With no model present, cached recognitions are cleared and leftover model files are
            // removed before any download.
            RecommendPhotosCache.clearCache(context.getApplicationContext());
            mAIPaintService.cleanUnValidModelFile();
            // getSDCardAvailable returns megabytes, so less than 50 MB free skips the download.
            if (getSDCardAvailable() < 50) {
                LogUtil.e(TAG, "磁盘空间不足50M，不下载Model");
                return;
            }
            mAIPaintService.downloadAIModelBackground(new AIPaintService.DownloadAIModelCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onProgress(String url, float progress) {
                    if (PatchProxy.isSupport(new Object[]{url, new Float(progress)}, this, changeQuickRedirect, false, 14948, new Class[]{String.class, float.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{url, new Float(progress)}, this, changeQuickRedirect, false, 14948, new Class[]{String.class, float.class}, void.class);
                        return;
                    }
                    LogUtil.e(TAG, "progress:" + progress);
                }

                @Override
                public void onSucc() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14949, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14949, new Class[0], Void.TYPE);
                        return;
                    }
                    LogUtil.e(TAG, "模型下载完成");
                    // Runs scanPhoto directly on whatever thread delivers this callback rather
                    // than on a new "impl_" thread, and cancelScan is not updated for this path.
                    scanPhoto(context.getApplicationContext(), maxCount, timeRange);
                }

                @Override
                public void onFailed(String message) {
                    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 14950, new Class[]{String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 14950, new Class[]{String.class}, void.class);
                        return;
                    }
                    // Only logs and records the failure; the flags stay as they are, so the next
                    // prepare call needs refresh to try again.
                    LogUtil.e(TAG, "下载失败：" + message);
                    LogRecorder.instance().recordWidthTime("__download ai model failed__" + message);
                }
            });
        }
    }

    private void popupToast(final Context context, final String message) {
        if (PatchProxy.isSupport(new Object[]{context, message}, this, changeQuickRedirect, false, 14941, new Class[]{Context.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, message}, this, changeQuickRedirect, false, 14941, new Class[]{Context.class, String.class}, void.class);
            return;
        }
        // No-op unless Constants.DEBUG is set; otherwise the toast is posted to the main looper,
        // so this can be called from a scan thread.
        if (!Constants.DEBUG) {
            return;
        }
        mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14951, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14951, new Class[0], Void.TYPE);
                    return;
                }
                ToastUtil.showTextShort(context.getApplicationContext(), message);
            }
        });
    }

    private void scanPhotoBackground(final Context context, final int maxCount, final int timeRange) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(maxCount), new Integer(timeRange)}, this, changeQuickRedirect, false, 14942, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(maxCount), new Integer(timeRange)}, this, changeQuickRedirect, false, 14942, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Each call starts a separate thread. Concurrent threads queue on reentrantLock inside
        // scanPhoto rather than running in parallel.
        threadIndex++;
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14952, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14952, new Class[0], Void.TYPE);
                    return;
                }
                scanPhoto(context.getApplicationContext(), maxCount, timeRange);
            }
        }, "impl_" + threadIndex).start();
    }

    private void scanPhoto(Context context, int maxCount, int timeRange) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(maxCount), new Integer(timeRange)}, this, changeQuickRedirect, false, 14934, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(maxCount), new Integer(timeRange)}, this, changeQuickRedirect, false, 14934, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Locked before the try so that the unlock in finally always matches a lock that was
        // actually taken.
        reentrantLock.lock();
        LogUtil.e(TAG, "start:" + Thread.currentThread().getName());
        Cursor cursor = null;
        long startTime = 0;
        try {
            if (Constants.DEBUG) {
                startTime = System.currentTimeMillis();
            }
            cursor = querySql(context, timeRange);
            if (Constants.DEBUG) {
                long duration = System.currentTimeMillis() - startTime;
                String tip = "扫描结束，扫描 " + (cursor == null ? 0 : cursor.getCount()) + "张，耗时：" + duration + "ms";
                tip += "\n===========识别开始=========";
                LogUtil.e(TAG, tip);
            }
            recognizeScanPhoto(context.getApplicationContext(), mAIPaintService, cursor, maxCount);
        } catch (Exception e) {
            LogRecorder.instance().recordWidthTime("__failed__:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (mAIPaintService != null) {
                mAIPaintService.destroy();
            }
            // A canceled scan neither marks the data ready nor notifies; the scan that replaced it
            // does so when it ends.
            if (!cancelScan) {
                isDatePreparedFinish = true;
                isDatePreparing = false;
                notifyObservers();
            }
            cancelScan = false;
            LogUtil.e(TAG, "end:" + Thread.currentThread().getName());
            reentrantLock.unlock();
        }
    }

    /**
     * timeRange is in seconds, because MediaStore's DATE_MODIFIED and DATE_ADDED columns hold
     * seconds. For example, timeRange 3600 matches images modified or added within the last hour.
     */
    private Cursor querySql(Context context, long timeRange) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(timeRange)}, this, changeQuickRedirect, false, 14935, new Class[]{Context.class, Long.TYPE}, Cursor.class)) {
            return (Cursor) PatchProxy.accessDispatch(new Object[]{context, new Long(timeRange)}, this, changeQuickRedirect, false, 14935, new Class[]{Context.class, Long.TYPE}, Cursor.class);
        }
        String timeInterval = "";
        long currentTime = System.currentTimeMillis() / 1000;
        timeInterval = currentTime - timeRange + "";
        // A null projection returns all columns. Rows are ordered newest modification first, and
        // "LIMIT 50" is appended to the sort clause to cap the row count.
        return context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATE_MODIFIED + ">= ? OR " + MediaStore.Images.Media.DATE_ADDED + ">= ?",
                new String[]{
                        timeInterval,
                        timeInterval,
                }, MediaStore.Images.Media.DATE_MODIFIED + " desc " + "LIMIT " + MAX_SCAN_COUNT);
    }

    /**
     * Walks the cursor newest first and skips GIFs, "IN__" files, photos under the app folder or
     * screenshots folder, images smaller than 500 pixels on a side, and anything that has no label
     * or an unaccepted id. A null cursor leaves the current list and the cache unchanged.
     */
    private void recognizeScanPhoto(Context context, AIPaintService aiPaintService, Cursor cursor, int maxCount) {
        if (PatchProxy.isSupport(new Object[]{context, aiPaintService, cursor, new Integer(maxCount)}, this, changeQuickRedirect, false, 14936, new Class[]{Context.class, AIPaintService.class, Cursor.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, aiPaintService, cursor, new Integer(maxCount)}, this, changeQuickRedirect, false, 14936, new Class[]{Context.class, AIPaintService.class, Cursor.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        long startTime = System.currentTimeMillis();
        List<BeanRecommendPhoto> cachedList = null;
        List<BeanRecommendPhoto> needRecList = new ArrayList<>();
        int cachedCount = 0;
        if (cursor != null) {
            // The cache is loaded only when rows exist; with an empty cursor, cachedList stays
            // null and the loop does not run.
            if (cursor.getCount() > 0) {
                cachedList = RecommendPhotosCache.getCachedPhotos(context.getApplicationContext());
            }
            String screenshotsPath = getScreenshotsPath();
            LogUtil.e(TAG, "screenshotPath:" + screenshotsPath);
            while (cursor.moveToNext()) {
                String photoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Takes the text after the last separator; a path with no separator makes
                // lastIndexOf return -1, so the whole path is used.
                String fileName = photoPath.substring(photoPath.lastIndexOf(File.separator) + 1);

                LogUtil.e(TAG, "scan path:" + photoPath);
                // skip gifs and the app's own photos
                if (!TextUtils.isEmpty(fileName) && (fileName.contains(".gif") || fileName.contains("IN__"))) {
                    continue;
                }
                if (photoPath.contains(InFolder.FOLDER_IN_ROOT) || photoPath.contains(screenshotsPath)) {
                    if (cancelScan) {
                        break;
                    }
                    continue;
                }

                long dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                // When the file cannot be decoded, BitmapFactory leaves both sizes at -1, so such
                // files fail the 500-pixel check below.
                int[] ints = getImageWidthHeight(photoPath);
                if (ints[0] < 500 || ints[1] < 500 || !aiPaintService.checkPhotoResolutionValid(ints[0], ints[1])) {
                    if (cancelScan) {
                        break;
                    }
                    continue;
                }
                // A cache hit needs both the same path and the same modification date, so an
                // edited photo is recognized again instead of reusing its old label.
                BeanRecommendPhoto cachedPhoto = RecommendPhotosCache.getCachedPhoto(cachedList, photoPath, dateModified);
                BeanRecLabel lable;
                if (cachedPhoto == null) {
                    lable = aiPaintService.recognize(photoPath);
                } else {
                    cachedCount++;
                    lable = cachedPhoto.lable;
                }
                if (lable == null) {
                    if (cancelScan) {
                        break;
                    }
                    continue;
                }
                if (!isValidId(lable.id)) {
                    if (cancelScan) {
                        break;
                    }
                    continue;
                }
                LogUtil.e(TAG, "id:"+lable.id);
                BeanRecommendPhoto beanRecommendPhoto = new BeanRecommendPhoto(photoPath, lable);
                beanRecommendPhoto.setModifyDate(dateModified);
                needRecList.add(beanRecommendPhoto);
                // Stops once maxCount accepted photos are collected; for example, maxCount 3 stops
                // at the third accepted row even if more of the 50 rows remain.
                if (needRecList.size() >= maxCount) {
                    break;
                }
                if (cancelScan) {
                    break;
                }
            }
            // This also runs when the loop stopped because of cancelScan, so whatever list was
            // collected so far replaces the in-memory list and the cache.
            synchronized (RecommendPhotoServiceImpl.class) {
                mRecommendPhotos.clear();
                mRecommendPhotos.addAll(needRecList);
            }
            RecommendPhotosCache.setCachedPhotos(context.getApplicationContext(), needRecList);
        }
        if (Constants.DEBUG) {
            long duration = System.currentTimeMillis() - startTime;
            String tip = "识别结束，识别：" + mRecommendPhotos.size() + "个，耗时:" + duration + "ms" + "\n缓存命中个数:" + cachedCount;
            if (cancelScan) {
                tip = "取消识别," + Thread.currentThread().getName();
            }
            LogUtil.e(TAG, tip);
        }
    }

    /**
     * Accepts ids from 0 through 5 and from 8 through 12, inclusive; for example, 6.0 and 7.0 are
     * rejected while 8.0 passes.
     */
    private boolean isValidId(float id) {
        return (id >= 0 && id <= 5) || (id >= 8 && id <= 12);
    }

    /**
     * Leaves cancelScan, the observers and the cache untouched; only the two flags and the
     * in-memory list are cleared.
     */
    private void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14937, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14937, new Class[0], Void.TYPE);
            return;
        }
        isDatePreparedFinish = false;
        isDatePreparing = false;

        synchronized (RecommendPhotoServiceImpl.class) {
            mRecommendPhotos.clear();
        }
    }

    private void notifyObservers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14938, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14938, new Class[0], Void.TYPE);
            return;
        }
        // Cleared references are gathered and removed after the loop in a single call.
        List<WeakReference<OnDataPreparedListener>> gabbageList = new ArrayList<>();
        // Iterates a snapshot of the copy-on-write list, so a listener registered during the loop
        // is not notified in this round.
        for (WeakReference<OnDataPreparedListener> reference : mObservers) {
            if (reference.get() != null) {
                doPostNotifyObserver(reference);
            } else {
                gabbageList.add(reference);
            }
        }

        mObservers.removeAll(gabbageList);
    }

    /**
     * Delivers on the main thread and checks the reference again there, since it may be cleared
     * before the post runs. The listener receives a copy of mRecommendPhotos taken when the post
     * runs.
     */
    private void doPostNotifyObserver(final WeakReference<OnDataPreparedListener> listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 14939, new Class[]{WeakReference.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 14939, new Class[]{WeakReference.class}, Void.TYPE);
            return;
        }
        mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14947, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14947, new Class[0], Void.TYPE);
                    return;
                }
                if (listener == null || listener.get() == null) {
                    return;
                }
                List<BeanRecommendPhoto> photos;
                synchronized (RecommendPhotoServiceImpl.class) {
                    photos = new ArrayList<>(mRecommendPhotos);
                }
                listener.get().onDataPrepared(photos);
            }
        });
    }

    @Override
    public boolean isDatePrepared() {
        return isDatePreparedFinish;
    }

    @Override
    public List<BeanRecommendPhoto> getPreparedData() {
        return mRecommendPhotos;
    }

    @Override
    public void registerDataPreparedListener(OnDataPreparedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 14943, new Class[]{OnDataPreparedListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 14943, new Class[]{OnDataPreparedListener.class}, void.class);
            return;
        }
        WeakReference<OnDataPreparedListener> listenerRef = new WeakReference<>(listener);
        mObservers.add(listenerRef);
    }

    /**
     * Uses DCIM/Screenshots on external storage if it exists; otherwise returns
     * Pictures/Screenshots without checking whether that exists.
     */
    public static String getScreenshotsPath() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14944, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14944, new Class[0], String.class);
        }
        String screenshotsPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Screenshots";
        File file = new File(screenshotsPath);
        if (!file.exists()) {
            screenshotsPath = Environment.getExternalStorageDirectory().toString() + "/Pictures/Screenshots";
        }
        return screenshotsPath;
    }

    /**
     * With inJustDecodeBounds set, only the header is read and no pixel memory is allocated; the
     * result is {width, height}.
     */
    private int[] getImageWidthHeight(String uriPath) {
        if (PatchProxy.isSupport(new Object[]{uriPath}, this, changeQuickRedirect, false, 14945, new Class[]{String.class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{uriPath}, this, changeQuickRedirect, false, 14945, new Class[]{String.class}, int[].class);
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uriPath, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Returns free external storage in whole megabytes, or 0 when storage is not mounted. For
     * example, 25,600 free blocks of 4096 bytes gives 104,857,600 bytes, which is 100 MB.
     */
    private long getSDCardAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14946, new Class[0], long.class)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14946, new Class[0], long.class);
        }
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return 0;
        }
        long currentTime = System.currentTimeMillis();
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long atomBlock = 0;
        // API 18 and above have the long getters; on older versions the int block size is cast to
        // long before multiplying so the product cannot overflow int.
        if (Build.VERSION.SDK_INT >= 18) {
            long blockSize = statFs.getBlockSizeLong();
            long availableBlock = statFs.getAvailableBlocksLong();
            atomBlock = availableBlock * blockSize;
        } else {
            int blockSize = statFs.getBlockSize();
            int availableBlock = statFs.getAvailableBlocks();
            atomBlock = (long) blockSize * availableBlock;
        }
        long size = atomBlock / (1024 * 1024);
        LogUtil.e(TAG, "avalilable size:" + size);
        // The elapsed time is only logged and does not affect the returned size.
        int interval = (int) (System.currentTimeMillis() - currentTime);
        LogUtil.e(TAG, "get avalilable sdcard interval:" + interval);
        return size;
    }
}
