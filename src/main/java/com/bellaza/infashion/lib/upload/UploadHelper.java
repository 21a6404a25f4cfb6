/*
 * Turns a local image file into a small JPEG and uploads it, reporting the outcome to a single
 * registered completion listener. The shared instance wires an UploadSingle to a TokenFetcher for
 * the recognition upload token path. launch runs the file through getThumbnail, which downsamples
 * and stretches the image to 256x256, then through convertBmpToByte, and hands the bytes to
 * UploadSingle inside a BeanPhoto. When the upload completes, the channel-specific result fields
 * are copied into a BeanFeedback for the listener. The listener must be set before launch is
 * called, and each method first lets a matching Robust patch take over through PatchProxy.
 */
package com.bellaza.infashion.lib.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.task.bean.BeanTask;
import com.bellaza.infashion.lib.thirdpart.upload.abstracts.BeanUploadInfo;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.bean.BeanQiniu;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.bean.BeanUpyun;
import com.bellaza.infashion.lib.thirdpart.upload.impl.UploadListener;
import com.bellaza.infashion.lib.upload.bean.BeanFeedback;
import com.bellaza.infashion.lib.upload.token.TokenFetcher;
import com.bellaza.infashion.lib.util.LocalImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UploadHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static UploadHelper gInstance;
    private Context mContext;

    private UploadSingle mUploadSingle;
    private BeanTask.OnTaskCompleteListener mOnTaskCompleteListener;

    private static final String TAG = "UploadHelper";
    private static final int THRESHOLD = 256;

    /**
     * Only in QA debug builds, swaps in a fresh TokenFetcher built from the same host and path as
     * the constructor's; otherwise the existing fetcher stays.
     */
    public void update() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,11804, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,11804, new Class[0], Void.TYPE);
        } else {
            if (Constants.QA_DEBUG) {
                mUploadSingle.setTokenFetcher(new TokenFetcher(mContext, Constants.Link.HOST, "client/publish/getrecoguploadtoken"));
            }
        }
    }

    /**
     * Lazily builds the shared instance; synchronized so that concurrent first calls create only
     * one.
     */
    public static synchronized UploadHelper getInstance() {
        if (gInstance == null) {
            gInstance = new UploadHelper();
        }
        return gInstance;
    }

    public UploadHelper() {
        mContext = BaseApplication.getInstance();
        TokenFetcher tokenFetcher = new TokenFetcher(mContext, Constants.Link.HOST, "client/publish/getrecoguploadtoken");
        mUploadSingle = new UploadSingle(tokenFetcher);

    }

    /**
     * onComplete reads this field when an upload finishes, so replacing the listener also
     * redirects results of uploads already in flight.
     */
    public void setOnTaskCompleteListener(BeanTask.OnTaskCompleteListener listener) {
        mOnTaskCompleteListener = listener;
    }

    public void launch(final String path) {
        if(PatchProxy.isSupport(new Object[]{path},this, changeQuickRedirect,false,11805, new Class[]{String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{path},this, changeQuickRedirect,false,11805, new Class[]{String.class}, Void.TYPE);
        } else {
            // With no listener nothing could receive a result, so no decode or upload is
            // attempted.
            if (mOnTaskCompleteListener == null) {
                return;
            }

            Bitmap bmp = getThumbnail(path);
            if (bmp == null) {
                // A failed decode, a failed encode or empty output all end here, calling
                // isCanceled on the listener and ignoring its return value.
                mOnTaskCompleteListener.isCanceled();
                return;
            }

            byte[] arr = convertBmpToByte(bmp);
            if (arr == null) {
                mOnTaskCompleteListener.isCanceled();
                return;
            }

            if (arr.length == 0) {
                mOnTaskCompleteListener.isCanceled();
                return;
            }
            final BeanPhoto task = new BeanPhoto();
            task.data = arr;
            task.filePath = path;
            // The listener below only logs progress and never reports cancellation, so nothing on
            // this side stops an upload once started.
            mUploadSingle.launch(task, new UploadListener() {

                @Override
                public void onProgress(double progress) {
                    Log.e("mUploadSingle", " " + progress);
                }

                @Override
                public void onComplete(BeanUploadInfo info) {

                    BeanFeedback feedBack = new BeanFeedback();
                    feedBack.channel = info.channel;
                    feedBack.originPath = info.originPath;

                    // Only the qiniu and upyun channels fill key, hash and geekeye; any other
                    // channel leaves them at BeanFeedback's defaults.
                    if ("qiniu".equals(info.channel)) {
                        feedBack.key = ((BeanQiniu) info).key;
                        feedBack.hash = ((BeanQiniu) info).hash;
                        feedBack.geekeye = ((BeanQiniu) info).geekeye;
                    } else if ("upyun".equals(info.channel)) {
                        feedBack.key = ((BeanUpyun) info).key;
                        feedBack.hash = ((BeanUpyun) info).hash;
                        feedBack.geekeye = ((BeanUpyun) info).geekeye;
                    }

                    // isOK is true only when both key and hash are non-empty; geekeye is not
                    // checked.
                    if (TextUtils.isEmpty(feedBack.key) || TextUtils.isEmpty(feedBack.hash)) {
                        feedBack.isOK = false;
                    } else {
                        feedBack.isOK = true;
                    }

                    if (mOnTaskCompleteListener != null) {
                        mOnTaskCompleteListener.onTaskComplete(feedBack);
                    }

                    // Detaches the listener from the BeanPhoto once the result has been delivered.
                    task.setOnTaskCompleteListener(null);
                }

                @Override
                public boolean isCanceled() {
                    return false;
                }
            }, 9);
        }
    }



    /**
     * Opens the stream first, reads the image bounds separately from the file path, then decodes
     * the stream at a reduced sample size; returns null if the stream cannot be opened or decoding
     * fails.
     */
    private Bitmap getThumbnail(String path) {
        if(PatchProxy.isSupport(new Object[]{path},this, changeQuickRedirect,false,11806, new Class[]{String.class}, Bitmap.class)){
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{path},this, changeQuickRedirect,false,11806, new Class[]{String.class}, Bitmap.class);
        } else {
            Uri origUri = Uri.parse("file://" + path);
            InputStream istream;
            try {
                istream = LocalImageLoader.getInputStream(mContext, origUri);
            } catch (IOException ex) {
                Log.e(TAG, "IOException: " + ex.getMessage());
                return null;
            }
            Bitmap bitmap = null;

            int targetSize = THRESHOLD;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            // Example: for a 4000x3000 image, 4000 / 256 = 15.625, which rounds to 16, so about a
            // 250x188 bitmap is decoded; images whose longest side is under 128 px round to 0,
            // which BitmapFactory treats as 1.
            int scale = Math.round((float) Math.max(options.outHeight, options.outWidth) / targetSize);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = scale;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            try {
                // On OutOfMemoryError, retries with the sample size one larger, decoding directly
                // from the path rather than the partly read stream.
                bitmap = BitmapFactory.decodeStream(istream, null, opts);
            } catch (OutOfMemoryError e) {
                LogRecorder.instance().recordWidthTime("getThumbnail OutOfMemoryError");
                scale++;
                opts.inSampleSize = scale;
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeFile(path, opts);
            } finally {
                // The stream is closed on every path, including after the retry.
                LocalImageLoader.closeSilently(istream);
            }

            if (bitmap != null) {
                // Stretches to exactly 256x256 regardless of aspect ratio, without filtering; the
                // source is recycled only when a new bitmap was returned.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetSize, targetSize, false);
                if (bitmap != scaledBitmap) {
                    bitmap.recycle();
                    bitmap = scaledBitmap;
                }
            }
            return bitmap;
        }


    }

    /**
     * Encodes as JPEG at quality 75 into memory; any exception from compress yields null, which
     * launch treats like a failed decode.
     */
    private byte[] convertBmpToByte(Bitmap bmp) {
        if(PatchProxy.isSupport(new Object[]{bmp},this, changeQuickRedirect,false,11807, new Class[]{Bitmap.class}, byte[].class)){
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bmp},this, changeQuickRedirect,false,11807, new Class[]{Bitmap.class}, byte[].class);
        } else {
            ByteArrayOutputStream output_stream = new ByteArrayOutputStream();
            byte[] data = null;
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 75, output_stream);
            } catch (Exception e) {
                return null;
            }
            data = output_stream.toByteArray();
            return data;
        }

    }

    /**
     * A listener that never cancels and ignores the feedback it receives.
     */
    public static class RecognizeListener implements BeanTask.OnTaskCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean isCanceled() {
            return false;
        }

        public void onTaskComplete(BeanFeedback feedback) {

        }
    }
}
