/*
 * Runs one print batch at a time from a process-wide singleton. launchAll compresses each photo
 * not yet uploaded on a background thread, then switches to the main thread to hand the copies to
 * UploadPrint. Upload results come back through updateImage, matched by idOne, a 1-based index
 * into the list. Each item that ends up skipped, invalid or uploaded goes into mFinished; every
 * change posts onUpdate with a snapshot, and onComplete follows once every item has finished. A
 * generation counter plus mCanceled let cancelLaunch or a newer launchAll silence an earlier run.
 */
package com.bellaza.infashion.lib.publish.print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Prepares and uploads the photos picked for printing: each photo is scaled down to the print
 * size (pubSize, longest side in pixels) and quality (pubQuality, jpeg 0-100), its place and time
 * are read from the exif, and the copy is uploaded through UploadPrint. Photos that already carry
 * a url are not uploaded again. Callbacks come on the main thread.
 */
public class PrintHelper {

    /** PrintData.status: not uploaded yet, or the upload failed */
    public static final int STATUS_FAILED = 0;
    /** PrintData.status: uploaded, url holds the key */
    public static final int STATUS_SUCCESS = 1;
    /** PrintData.status: the file can't be read as an image */
    public static final int STATUS_INVALID = -1;

    /**
     * Used when the page gives no size or quality, or gives one out of range.
     */
    private static final int DEFAULT_SIZE = 2048;
    private static final int DEFAULT_QUALITY = 90;

    /**
     * Built by the caller and changed in place here. width and height describe the compressed
     * copy, not the original file.
     */
    public static class PrintData {
        public String originPath;
        public String compressPath;
        public int status;
        public int width;
        public int height;
        public String channel;
        public String url;
        public String location;
        public String datetime;
    }

    public interface OnCompleteListener {
        void onComplete(List<PrintData> list);

        void onFailure();

        void onUpdate(List<PrintData> list);

        void onUpdateCompressPath(PrintData data);
    }

    private static PrintHelper sInstance;

    /**
     * Every listener call is posted through this main-looper handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnCompleteListener mOnCompleteListener;
    private UploadPrint mUploadPrint;
    /**
     * Replaced on each launch; updateImage indexes into whichever list is current.
     */
    private List<PrintData> mDatas = new ArrayList<PrintData>();
    /**
     * Guarded by its own lock, because finish runs on the worker thread and on the thread that
     * calls updateImage.
     */
    private final List<PrintData> mFinished = new ArrayList<PrintData>();
    private int mPubSize = DEFAULT_SIZE;
    private int mPubQuality = DEFAULT_QUALITY;
    private boolean mCanceled;
    /**
     * volatile so a running worker sees the increment made by a later launchAll.
     */
    private volatile int mGeneration;

    public static synchronized PrintHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PrintHelper();
        }
        return sInstance;
    }

    /**
     * Decimals are truncated: "85.7" gives 85. "0", "150" or non-numeric text fall back to 90.
     */
    public PrintHelper setPubQuality(String quality) {
        mPubQuality = parse(quality, DEFAULT_QUALITY);
        if (mPubQuality <= 0 || mPubQuality > 100) {
            mPubQuality = DEFAULT_QUALITY;
        }
        return this;
    }

    /**
     * "1500.9" gives 1500, while "-5" or empty text fall back to 2048.
     */
    public PrintHelper setPubSize(String size) {
        mPubSize = parse(size, DEFAULT_SIZE);
        if (mPubSize <= 0) {
            mPubSize = DEFAULT_SIZE;
        }
        return this;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mOnCompleteListener = listener;
    }

    public void cancelLaunch() {
        // The flag is set first so callbacks already posted are dropped when they run.
        mCanceled = true;
        if (mUploadPrint != null) {
            mUploadPrint.cancelLaunch();
            mUploadPrint = null;
        }
    }

    public void launchAll(final List<PrintData> list) {
        // The worker keeps this value and stops once a newer launch bumps the counter.
        final int generation = ++mGeneration;
        mCanceled = false;
        // A null or empty list does nothing: no item ever finishes, so no callback fires.
        mDatas = list != null ? list : new ArrayList<PrintData>();
        // Local reference, so the worker keeps its own list even if mDatas is replaced.
        final List<PrintData> datas = mDatas;
        synchronized (mFinished) {
            mFinished.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<BeanPhoto> uploads = new ArrayList<BeanPhoto>();
                for (int i = 0; i < datas.size() && !isStale(generation); i++) {
                    final PrintData data = datas.get(i);
                    // An item already uploaded with a url counts as finished without being
                    // compressed again.
                    if (data.status == STATUS_SUCCESS && !TextUtils.isEmpty(data.url)) {
                        finish(data);
                        continue;
                    }
                    boolean compressed = compress(data);
                    // Compression can be slow, so staleness is checked again before anything is
                    // posted.
                    if (isStale(generation)) {
                        return;
                    }
                    if (!compressed) {
                        // Unreadable files are marked invalid and counted as finished, so the
                        // batch can still complete.
                        data.status = STATUS_INVALID;
                        finish(data);
                        continue;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnCompleteListener != null) {
                                mOnCompleteListener.onUpdateCompressPath(data);
                            }
                        }
                    });
                    BeanPhoto photo = new BeanPhoto();
                    // Position travels through the upload as idOne: the third item (i 2) gets 3,
                    // which updateImage turns back into index 2.
                    photo.idOne = i + 1;
                    photo.filePath = data.compressPath;
                    photo.width = String.valueOf(data.width);
                    photo.height = String.valueOf(data.height);
                    uploads.add(photo);
                }
                // When nothing needs uploading, the finish calls above have already reported every
                // item.
                if (isStale(generation) || uploads.isEmpty()) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, because a cancel can land between the
                        // post and its run.
                        if (isStale(generation)) {
                            return;
                        }
                        // Kept in a field so cancelLaunch can stop it.
                        mUploadPrint = new UploadPrint(BaseApplication.getInstance());
                        mUploadPrint.launch(uploads);
                    }
                });
            }
        }).start();
    }

    /**
     * Called by UploadPrint for each finished upload; status 2001 is a success.
     */
    public void updateImage(BeanPhoto beanPhoto) {
        // Turns idOne back into a list index; out-of-range results are ignored.
        int index = (int) beanPhoto.idOne - 1;
        if (index < 0 || index >= mDatas.size()) {
            return;
        }
        PrintData data = mDatas.get(index);
        data.channel = beanPhoto.channel;
        // Any status other than 2001 marks the item failed. It still counts as finished, so
        // onComplete can fire.
        if (beanPhoto.status == 2001) {
            data.status = STATUS_SUCCESS;
            data.url = beanPhoto.key;
        } else {
            data.status = STATUS_FAILED;
        }
        finish(data);
    }

    public void setNetworkError() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Dropped if the batch was cancelled before the post ran.
                if (mOnCompleteListener != null && !mCanceled) {
                    mOnCompleteListener.onFailure();
                }
            }
        });
    }

    private void finish(PrintData data) {
        final List<PrintData> done;
        final boolean all;
        synchronized (mFinished) {
            // contains stops a second report for the same object from being counted twice.
            if (!mFinished.contains(data)) {
                mFinished.add(data);
            }
            // A copy taken under the lock gives the listener a snapshot that later finishes cannot
            // change.
            done = new ArrayList<PrintData>(mFinished);
            // For a three-item list, the third distinct finish sets all, and onComplete follows
            // onUpdate.
            all = mFinished.size() >= mDatas.size();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener and cancel state are read when the post runs, not when it was
                // queued.
                if (mOnCompleteListener == null || mCanceled) {
                    return;
                }
                mOnCompleteListener.onUpdate(done);
                if (all) {
                    mOnCompleteListener.onComplete(mDatas);
                }
            }
        });
    }

    /**
     * Writes the scaled copy to the cache folder and fills compressPath, width, height, location
     * ("lng,lat") and datetime; false when the file is not a readable image.
     */
    private boolean compress(PrintData data) {
        // A missing path or file counts as not an image.
        if (TextUtils.isEmpty(data.originPath) || !new File(data.originPath).exists()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(data.originPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubles the sample while the reduced side still reaches the target. For 6000 px with
        // 2048: 6000/2=3000 keeps going, 6000/4=1500 stops, so sample is 2.
        while (longest / (sample * 2) >= mPubSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(data.originPath, options);
        if (bitmap == null) {
            return false;
        }
        if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > mPubSize) {
            // Exact fit after sampling: 3000x2250 scales by 2048/3000 to 2048x1536. Math.max(1, …)
            // keeps a thin image from rounding to 0 px.
            float scale = (float) mPubSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may return the same object, so the original is only recycled when
            // a new one came back.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(BaseApplication.getInstance().getCacheDir(), "print");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name comes from the path hash, size and quality. Re-running with the same settings
        // overwrites one file, while new settings write another.
        File out = new File(dir, Integer.toHexString(data.originPath.hashCode()) + "_" + mPubSize + "_" + mPubQuality + ".jpg");
        try {
            FileOutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, mPubQuality, stream);
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A write failure makes the caller mark the item invalid.
            return false;
        } finally {
            // Runs on failure too; the size is read before recycle frees the bitmap.
            data.width = bitmap.getWidth();
            data.height = bitmap.getHeight();
            bitmap.recycle();
        }
        data.compressPath = out.getAbsolutePath();
        try {
            ExifInterface exif = new ExifInterface(data.originPath);
            float[] latLong = new float[2];
            if (exif.getLatLong(latLong)) {
                // getLatLong fills latitude then longitude, so the order is swapped to store
                // "lng,lat".
                data.location = latLong[1] + "," + latLong[0];
            }
            // Null when the photo has no date tag.
            data.datetime = exif.getAttribute(ExifInterface.TAG_DATETIME);
        } catch (Exception e) {
            // Exif errors only lose place and time; the compressed copy is still used.
            e.printStackTrace();
        }
        return true;
    }

    private boolean isStale(int generation) {
        return mCanceled || generation != mGeneration;
    }

    private static int parse(String value, int def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            // Parsed as a float and truncated toward zero, so "2048.9" gives 2048.
            return (int) Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
