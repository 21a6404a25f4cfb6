/*
 * Activity that loads an image, shows it in a crop view and hands the cropped result back to its
 * caller. onCreate reads the intent extras, registers itself as the view's action listener, then
 * obtains a bitmap either from the shared BigObject.sPhotoEditBitmap or by decoding the URI at a
 * power-of-two sample size capped by memory and texture limits, rotated by EXIF. On confirm, the
 * result either replaces the shared bitmap in memory, or is written as PNG on a background thread,
 * after which the saved file's URI, or the original URI if nothing usable was written, is returned
 * through setResult. Each method first offers its call to the PatchProxy redirect, which runs
 * instead of the body when it applies.
 */
package com.bellaza.infashion.publish2.component.function.crop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.publish2.component.function.crop.util.CropUtil;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RouterPath(path = "publish2/publishcrop")
public class PublishCropActivity extends Activity implements ComponentCropWrapView.ICropActionListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String INTENT_IMAGE_URI = "image_uri";
    public static final String INTENT_IMAGE_SAVE_PATH = "image_save_path";
    /**
     * Read into mIndicRatio and passed unchanged to the crop view; defaults to -1 when the extra
     * is absent.
     */
    public static final String INTENT_FORCE_INDIC_RATIO = "indic_ratio";
    /**
     * Read into mIndicCompressSize; any value other than -1 replaces the computed maximum edge
     * length in decodeBitmap.
     */
    public static final String INTENT_FORCE_INDIC_COMPRESS_SIZE = "indic_compress_size";
    private final String LOG_TAG = "PublishCropActivity";
    private Uri mImgUri;
    private String mImgSavePath;

    private ComponentCropWrapView mCropView;
    private ProgressDialog mProgressDialog;
    /**
     * Set true only once init has shown a valid bitmap.
     */
    private boolean mInitBitmapValid;
    /**
     * Either the decoded and rotated image from mImgUri or the shared edit bitmap, chosen in
     * lazyStuff.
     */
    private Bitmap mBitmap;

    /**
     * 强制指定指标比例
     */
    private int mIndicRatio = -1;

    /**
     * -1 means decodeBitmap derives the limit from memory and texture size; any other value is
     * used directly as the largest allowed edge after sampling.
     */
    private int mIndicCompressSize = -1;

    /**
     * Static limits overwritten by adjustCriticalLimit from total memory, so a value set by one
     * instance persists into later ones in the same process.
     */
    private static int SIZE_DEFAULT = 2048;
    private static int SIZE_MIDDLE = 3072;
    private static int SIZE_LIMIT = 4096;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18923, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18923, new Class[]{Bundle.class}, Void.TYPE);
            // Returning here stops the original body from also running after a patch has handled
            // the call.
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_component_crop_layout);
        // Order matters: extras must be read before init decodes mImgUri and forwards the ratio
        // and size, and the view must be bound before init calls into it.
        initIntent();
        initViews();
        init();
    }

    private void initIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18924, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18924, new Class[0], Void.TYPE);
            return;
        }
        mImgUri = getIntent().getParcelableExtra(INTENT_IMAGE_URI);
        mImgSavePath = getIntent().getStringExtra(INTENT_IMAGE_SAVE_PATH);
        mIndicRatio = getIntent().getIntExtra(INTENT_FORCE_INDIC_RATIO, -1);
        mIndicCompressSize = getIntent().getIntExtra(INTENT_FORCE_INDIC_COMPRESS_SIZE, -1);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18925, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18925, new Class[0], Void.TYPE);
            return;
        }
        mCropView = (ComponentCropWrapView) findViewById(R.id.component_crop);
        mCropView.setCropActionListener(this);
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18926, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18926, new Class[0], Void.TYPE);
            return;
        }
        // If decoding fails, lazyStuff calls finish() but still returns, so the validity check
        // below is what keeps a null bitmap from reaching the view.
        lazyStuff();
        if (BitmapUtil.checkBitmapValid(mBitmap)) {
            // Ratio and compress size are handed to the view before show() passes it the bitmap.
            mCropView.setIndiceRatio(mIndicRatio);
            mCropView.setIndicCompressSize(mIndicCompressSize);
            mCropView.show(mBitmap);
            mInitBitmapValid = true;
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18927, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18927, new Class[0], Void.TYPE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18928, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18928, new Class[0], Void.TYPE);
            return;
        }
        finish();
    }

    @Override
    public void onConfirm(final Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 18929, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 18929, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        // With a shared edit bitmap present, the crop result replaces it in memory and the
        // activity returns RESULT_OK with an empty intent; no file is written and no URI is
        // returned.
        if (BigObject.sPhotoEditBitmap != null) {
            BigObject.sPhotoEditBitmap = bitmap;
            setResult(RESULT_OK, new Intent());
            PublishCropActivity.this.finish();
            return;
        }
        // Created once and reused if confirm is called again.
        if (mProgressDialog == null) {
            mProgressDialog = CropUtil.getProgressDialog(this, "处理中...");
        }
        mProgressDialog.show();
        // A new single-thread executor per confirm; shutdown below lets the submitted task finish
        // but accepts no further work.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18938, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18938, new Class[0], Void.TYPE);
                    return;
                }
                // Writing happens off the main thread; recycle comes only after saving, because
                // compress needs the pixels, and the bitmap must not be used after it.
                saveBitmapToStorage(bitmap, mImgSavePath);
                bitmap.recycle();
                // Dialog and activity calls go back to the UI thread.
                PublishCropActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18939, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18939, new Class[0], Void.TYPE);
                            return;
                        }
                        mProgressDialog.cancel();
                        Uri output = null;
                        // new File(null) throws NullPointerException when no save path was passed;
                        // the catch leaves output null, so the original URI is returned.
                        try {
                            output = Uri.fromFile(new File(mImgSavePath));
                        }catch (Exception e){

                        }
                        if (output == null) {
                            back(mImgUri);
                        } else {
                            // The saved file counts only if it exists and is non-empty, e.g. when
                            // saveBitmapToStorage returned early on an empty parent path or
                            // compress threw, the caller gets mImgUri back instead.
                            File file = CropUtil.getFromMediaUri(getContentResolver(), output);
                            if (file != null && file.exists() && file.length() != 0) {
                                back(output);
                            }else {
                                back(mImgUri);
                            }
                        }
                    }
                });
            }
        });
        executor.shutdown();
    }

    private void back(Uri output) {
        if (PatchProxy.isSupport(new Object[]{output}, this, changeQuickRedirect, false, 18930, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{output}, this, changeQuickRedirect, false, 18930, new Class[]{Uri.class}, Void.TYPE);
            return;
        }
        // The caller receives the chosen URI as the result intent's data.
        Intent data = new Intent();
        data.setData(output);
        setResult(RESULT_OK, data);
        finish();
    }

    public void lazyStuff() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18931, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18931, new Class[0], Void.TYPE);
            return;
        }
        // The shared bitmap, when present, is used as-is, with no sampling or EXIF rotation;
        // otherwise the URI is decoded and rotated.
        if (BigObject.sPhotoEditBitmap == null) {
            mBitmap = decodeBitmap(mImgUri);
            if (mBitmap == null) {
                Log.d(LOG_TAG, "Can not found image from uri: " + mImgUri.toString());
                finish();
            } else {
                Log.d(LOG_TAG, "src uri: " + mImgUri.toString() + "  des uri: " + mImgSavePath);
                // The rotation is read from the file resolved behind the URI; only a non-zero
                // value causes a rotated copy to replace mBitmap.
                int exifRotation = CropUtil.getExifRotation(CropUtil.getFromMediaUri(getContentResolver(), mImgUri));
                Log.d(LOG_TAG, "exif rotation: " + exifRotation);
                if (exifRotation != 0) {
                    mBitmap = CropUtil.rotate(mBitmap, exifRotation);
                }
                Log.d(LOG_TAG, "after rotation size: " + mBitmap.getWidth() + " " + mBitmap.getHeight());
            }
        } else {
            mBitmap = BigObject.sPhotoEditBitmap;
        }
    }

    private Bitmap decodeBitmap(Uri selectedImage) {
        if (PatchProxy.isSupport(new Object[]{selectedImage}, this, changeQuickRedirect, false, 18932, new Class[]{Uri.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{selectedImage}, this, changeQuickRedirect, false, 18932, new Class[]{Uri.class}, Bitmap.class);
        }
        InputStream inputStream = null;
        try {
            // A failed open is logged but does not abort; decoding then proceeds with a null
            // stream.
            try {
                inputStream = getInputStream(selectedImage);
            } catch (IOException e) {
                e.printStackTrace();
                inputStream = null;
            }
            if (inputStream == null) {
                Log.e(LOG_TAG, "inputStream is null !");
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            Log.d(LOG_TAG, "raw size: " + options.outWidth + "  " + options.outHeight);

            // Must run before getMaxImageSize so the size limits reflect this device's memory.
            adjustCriticalLimit();
            int maxImageSize;
            if (mIndicCompressSize == -1) {
                maxImageSize = getMaxImageSize();
            } else {
                maxImageSize = mIndicCompressSize;
            }
            Log.d(LOG_TAG, "max image size: " + maxImageSize);

            int width = options.outWidth;
            int height = options.outHeight;
            int sampleSize = 1;
            // Doubles the sample size until both edges fit; for 4000x3000 with a limit of 2048, 1
            // gives 4000 which is too wide, 2 gives 2000x1500, so the loop stops at 2.
            while (height / sampleSize > maxImageSize || width / sampleSize > maxImageSize) {
                sampleSize = sampleSize << 1;
            }

            Log.d(LOG_TAG, "sample size: " + sampleSize);
            // The bounds pass consumed the stream, so it is closed and reopened for the real
            // decode.
            CropUtil.closeSilently(inputStream);
            inputStream = getInputStream(selectedImage);
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inSampleSize = sampleSize;
            // Decodes at the chosen sample size, giving edges of roughly the raw size divided by
            // sampleSize.
            return BitmapFactory.decodeStream(inputStream, null, newOpts);
        } catch (Exception e) {
            Log.w(LOG_TAG, e.toString());
        } finally {
            CropUtil.closeSilently(inputStream);
        }
        return null;
    }

    private InputStream getInputStream(Uri uri) throws IOException {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 18933, new Class[]{Uri.class}, InputStream.class)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 18933, new Class[]{Uri.class}, InputStream.class);
        }
        InputStream inputStream = null;
        try {
            // File URIs are read straight from their path; any other scheme goes through the
            // ContentResolver. A missing file yields null rather than an exception.
            if (uri.getScheme().equals("file")) {
                inputStream = new FileInputStream(uri.getPath());
            } else {
                inputStream = getContentResolver().openInputStream(uri);
            }
        } catch (FileNotFoundException e) {
        }
        return inputStream;
    }

    private void adjustCriticalLimit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18934, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18934, new Class[0], Void.TYPE);
            return;
        }
        // Index 0 is total and index 1 free memory, in MB per the log; a null array or zero total
        // leaves the current static limits unchanged.
        long[] memoryInfo = CropUtil.getSystemMemory();
        if (memoryInfo == null) {
            return;
        }
        long totalMemory = memoryInfo[0];
        long freeMemory = memoryInfo[1];
        if (totalMemory == 0) {
            return;
        }
        Log.d(LOG_TAG, "memory total: " + totalMemory + "MB" + "  free: " + freeMemory + "MB");
        // Tiers by total memory, e.g. 768 MB falls in the second tier and gives 1024, 2048 and
        // 2560.
        if (totalMemory < 512) {
            SIZE_DEFAULT = 720;
            SIZE_MIDDLE = 1024;
            SIZE_LIMIT = 1536;
        } else if (totalMemory < 1024) {
            SIZE_DEFAULT = 1024;
            SIZE_MIDDLE = 2048;
            SIZE_LIMIT = 2560;
        } else if (totalMemory < 2048) {
            SIZE_DEFAULT = 2048;
            SIZE_MIDDLE = 2560;
            SIZE_LIMIT = 3072;
        } else {
            SIZE_DEFAULT = 2048;
            SIZE_MIDDLE = 3072;
            SIZE_LIMIT = 4096;
        }
    }

    private int getMaxImageSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18935, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18935, new Class[0], Integer.TYPE);
        }
        // The texture size is queried and logged on every version, but only used below Lollipop.
        int textureLimit = getMaxTextureSize();
        Log.d(LOG_TAG, "max texture size: " + textureLimit);
        // From Lollipop on, SIZE_LIMIT is returned directly; earlier, the texture size caps
        // SIZE_LIMIT, e.g. texture 2048 with limit 2560 gives 2048, and a non-positive result
        // falls back to SIZE_MIDDLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return SIZE_LIMIT;
        }
        return textureLimit <= 0 ? SIZE_MIDDLE : Math.min(textureLimit, SIZE_LIMIT);
    }

    private int getMaxTextureSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18936, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18936, new Class[0], Integer.TYPE);
        }
        int[] maxSize = new int[1];
        // maxSize starts at 0, so if the query writes nothing the result is 0, which
        // getMaxImageSize treats as unknown.
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        return maxSize[0];
    }

    private void saveBitmapToStorage(Bitmap bitmap, String savePath) {
        if (PatchProxy.isSupport(new Object[]{bitmap, savePath}, this, changeQuickRedirect, false, 18937, new Class[]{Bitmap.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, savePath}, this, changeQuickRedirect, false, 18937, new Class[]{Bitmap.class, String.class}, Void.TYPE);
            return;
        }
        // With no save path nothing is written; onConfirm then falls back to the original URI.
        if (TextUtils.isEmpty(savePath)) {
            Log.e(LOG_TAG, "save path is empty !");
            return;
        }
        String parentPath = CropUtil.getFilePathBaseDir(savePath);
        if (TextUtils.isEmpty(parentPath)) {
            Log.e(LOG_TAG, "save path parent dir is empty !");
            return;
        }
        File parent = new File(parentPath);
        // A failed mkdirs is only logged; the write below then fails with an IOException, which is
        // caught and logged.
        if (!parent.exists() || !parent.isDirectory()) {
            boolean result = parent.mkdirs();
            if (!result) {
                Log.e(LOG_TAG, "create dir failed.");
            } else {
                Log.d(LOG_TAG, "dir has not exist, create it !");
            }
        }
        OutputStream stream = null;
        try {
            File file = new File(savePath);
            // An existing file at the target path is deleted so the new image replaces it.
            if (file.exists()) {
                file.delete();
            }

            parent.createNewFile();
            stream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (IOException e) {
            Log.e(LOG_TAG, "compress exception !");
            e.printStackTrace();
        } finally {
            // Closes the stream again when an exception skipped the close above; a second close of
            // an already closed stream does no harm here.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
