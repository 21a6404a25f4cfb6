/*
 * Shows a just-captured photo over the camera preview, writes it with GPS EXIF tags into a hidden
 * folder on a background HandlerThread, and lets the user either return to the camera or hand the
 * saved file's path to publishing. setImage or savePic stores the bitmap in photoBitmap and posts
 * a SaveBitmapRunnable to the save thread, which records the written file in path. goBack and
 * savePicAndGotoPublish then use path and end that thread. photoBitmap, path, saveThread and
 * saveHandler are shared between the UI thread and the save thread, and tasks posted to
 * saveHandler run in posting order. The host Context must implement ICameraProvider, and gallery
 * images can also be decoded, downscaled against half the screen size and handed to a
 * CameraPhotoView.
 */
package com.bellaza.camera2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.app.camera.R;
import com.bellaza.app.camera.interfaces.ICameraProvider;
import com.bellaza.imagecapture.exif.ExifInterface;
import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.imagecapture.utils.ErrorReporter;
import com.bellaza.imagecapture.utils.StorageHelper;
import com.bellaza.infashion.lib.component.cropper.CropperUtils;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AOSPUtils;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class PhotoGraphView extends RelativeLayout {
    /**
     * Static hook passed to the PatchProxy.isSupport checks in this class and in its anonymous
     * runnables; when a check succeeds, accessDispatch runs instead and the rest of the method
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView backButton;
    private ImageView photoView;
    /**
     * Bitmap now on screen; written on the UI thread and read by SaveBitmapRunnable on the save
     * thread, so it must be set before a save is posted.
     */
    private Bitmap photoBitmap;
    /**
     * Background thread for file writes; null means the next savePic builds a new one, and goBack
     * and savePicAndGotoPublish set it back to null.
     */
    private HandlerThread saveThread;
    private Handler saveHandler;
    /**
     * Absolute path of the file the last save chose; null until a save has run.
     */
    private String path;
    private ImageView sureButton;
    private ImageView retryButton;

    /**
     * Half the screen size, used as the decode target in calculateSampleSize; 500 holds only until
     * initScreenSize runs in init.
     */
    private float halfScreenWidth = 500;

    private float halfScreenHeight = 500;
    /**
     * Set by loadCameraPhoto2 and read later by glideTarget when the load finishes.
     */
    private CameraPhotoView cameraPhotoView;
    private String defaultSource = "gallery_from_default";

    public PhotoGraphView(Context context) {
        super(context);
        init();
    }


    public PhotoGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoGraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4125, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4125, new Class[]{}, Void.TYPE);
            return;
        }
        // Inflation must come first, because bindViews looks up the buttons that it adds as
        // children.
        inflate(getContext(), R.layout.live_phto_graph, this);
        bindViews();
        setListeners();
        initScreenSize();
    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4126, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4126, new Class[]{}, Void.TYPE);
            return;
        }

        retryButton = (ImageView) findViewById(R.id.live_photo_retry);
        backButton = (ImageView) findViewById(R.id.live_photo_graph_back);
        sureButton = (ImageView) findViewById(R.id.live_photo_graph_sure);
        // photoView lives in the parent rather than in this view's layout, and no parent is
        // assigned while the constructor runs, so the lookup is posted until after attachment;
        // until it runs photoView is null, which glideTarget checks for.
        backButton.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4141, new Class[]{}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4141, new Class[]{}, Void.TYPE);
                    return;
                }
                photoView = (ImageView) ((ViewGroup) PhotoGraphView.this.getParent()).findViewById(R.id.live_photo_graph_image);
            }
        });
    }

    private void setListeners() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4127, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4127, new Class[]{}, Void.TYPE);
            return;
        }

        // Back and retry both run goBack, which drops the shot and returns to the camera preview.
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4142, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4142, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                goBack();
            }
        });
        sureButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4143, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4143, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Records the confirm tap on two analytics channels before handing off to
                // publishing.
                StatisticsUtil.Umeng.onEvent(R.string.um_photo_yes_click);
                StatisticsUtil.post(backButton.getContext().getApplicationContext(), R.string.um_photo_yes_click);

                savePicAndGotoPublish();
            }
        });
        retryButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4144, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4144, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                goBack();
            }
        });
    }


    private void initScreenSize() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4128, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4128, new Class[]{}, Void.TYPE);
            return;
        }
        halfScreenWidth = DisplayUtil.getScreenWidth() / 2;
        halfScreenHeight = DisplayUtil.getScreenHeight() / 2;
    }

    private void savePicOnThread() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4129, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4129, new Class[]{}, Void.TYPE);
            return;
        }
        // Builds a fresh thread on every call and replaces saveThread and saveHandler even if one
        // already exists; the timestamp suffix gives each thread its own name.
        saveThread = new HandlerThread("savePic" + System.currentTimeMillis());
        saveThread.start();
        saveHandler = new Handler(saveThread.getLooper());
        // Posted without a callback, so the result is reported only through path.
        saveHandler.post(new SaveBitmapRunnable(this));
    }

    public void savePic(Bitmap bitmap, SaveCallBack callBack) {
        if (PatchProxy.isSupport(new Object[]{bitmap, callBack}, this, changeQuickRedirect, false, 4130, new Class[]{Bitmap.class, SaveCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, callBack}, this, changeQuickRedirect, false, 4130, new Class[]{Bitmap.class, SaveCallBack.class}, Void.TYPE);
            return;
        }
        // Unlike savePicOnThread, this reuses a running save thread, so back-to-back saves queue
        // on it and run in order.
        if (saveThread == null) {
            saveThread = new HandlerThread("savePic" + System.currentTimeMillis());
            saveThread.start();
            saveHandler = new Handler(saveThread.getLooper());
        }
        // Set before posting because the runnable reads the bitmap through getPhotoBitmap when it
        // runs, not when it is built.
        photoBitmap = bitmap;
        saveHandler.post(new SaveBitmapRunnable(this, callBack));
    }

    public void goBack() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4131, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4131, new Class[]{}, Void.TYPE);
            return;
        }
        setVisibility(GONE);
        photoView.setVisibility(GONE);
        // The field is cleared at once so later reads see no photo, while the local copy keeps the
        // bitmap for the recycle posted below.
        final Bitmap shownBitmap = photoBitmap;
        photoBitmap = null;
        ((ICameraProvider) getContext()).openCamera();
        ((ICameraProvider) getContext()).switchToCameraPreviewMode();
        // DeleteBitmapRunnable copies path as it stands at this moment and removes that file on
        // the save thread, after any work queued there earlier.
        saveHandler.post(new DeleteBitmapRunnable(path));
        // The bitmap is recycled on the save thread, after any save queued there has used it.
        saveHandler.post(new Runnable() {
            @Override
            public void run() {
                shownBitmap.recycle();
            }
        });
        // The quit is posted last, so the delete and recycle above still run before the looper
        // stops; saveThread is nulled right away so the next savePic starts a new thread.
        if (saveThread != null && saveThread.getLooper() != null) {
            final HandlerThread finishedThread = saveThread;
            saveHandler.post(new Runnable() {
                @Override
                public void run() {
                    finishedThread.quit();
                }
            });
            saveThread = null;
        }

    }

    public void setImage(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 4132, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 4132, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        photoBitmap = bitmap;
        photoView.setVisibility(View.VISIBLE);
        photoView.setImageBitmap(photoBitmap);
        // Within this class, only mSaveBitmapRunnable sets this button visible again.
        sureButton.setVisibility(GONE); // 初始化是先屏蔽确定按钮。。。
        // Starts a new save thread and queues a write of the bitmap just set.
        savePicOnThread();
    }

    /**
     * Passes path, the file chosen by the last save that ran, to the host's publish step, then
     * stops the save thread and clears saveThread so a later save builds a new one.
     */
    public void savePicAndGotoPublish() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4133, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4133, new Class[]{}, Void.TYPE);
            return;
        }

        ((ICameraProvider) photoView.getContext()).goToPublish(path);
        saveThread.getLooper().quit();
        saveThread = null;
    }

    public void setPhotoViewSizeAndLocation(int startX, int startY, int diffY) {
    }

    public Bitmap getPhotoBitmap() {
        return photoBitmap;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ImageView getSureView() {
        return sureButton;
    }

    public ImageView getPhotoView() {
        return photoView;
    }


    // 删除全部照片
    public void deleteAllPic() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4135, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4135, new Class[]{}, Void.TYPE);
            return;
        }
        // The save runnables pass the same root and folder name to StorageHelper.getOutputFile.
        File dirFile = new File(InFolder.FOLDER_IN_ROOT, ".inCameraHide");

        File file;
        if (dirFile.isDirectory()) {
            String fileNames[] = dirFile.list();
            String dirPath = dirFile.getAbsolutePath() + "/";
            // Each entry is deleted inside its own try, so an exception on one does not stop the
            // loop; the boolean that delete returns is ignored.
            for (int i = 0; i < fileNames.length; i++) {
                try {
                    file = new File(dirPath + fileNames[i]);
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void saveBitmapAndData(Bitmap bitmap, OutputStream out) {
        if (PatchProxy.isSupport(new Object[]{bitmap, out}, this, changeQuickRedirect, false, 4136, new Class[]{Bitmap.class, OutputStream.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, out}, this, changeQuickRedirect, false, 4136, new Class[]{Bitmap.class, OutputStream.class}, Void.TYPE);
            return;
        }
        // EXIF is built from scratch, so the output carries only the GPS tags taken from
        // BigObject; out is neither flushed nor closed here, which the caller does.
        ExifInterface exif = new ExifInterface();
        exif.addGpsTags(BigObject.latitude, BigObject.longitude);
        try {
            exif.writeExif(bitmap, out);
        } catch (IOException e) {
            ErrorReporter.getInstance().postMessage("读写异常", false);
        }
    }

    /**
     * Same as the two-argument overload, but reads the EXIF in data first so those tags are
     * written out along with the GPS ones.
     */
    public void saveBitmapAndData(byte[] data, Bitmap bitmap, OutputStream out) {
        if (PatchProxy.isSupport(new Object[]{data, bitmap, out}, this, changeQuickRedirect, false, 4137, new Class[]{byte[].class, Bitmap.class, OutputStream.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, bitmap, out}, this, changeQuickRedirect, false, 4137, new Class[]{byte[].class, Bitmap.class, OutputStream.class}, Void.TYPE);
            return;
        }
        ExifInterface exif = new ExifInterface();

        try {
            exif.readExif(data);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        exif.addGpsTags(BigObject.latitude, BigObject.longitude);
        try {
            exif.writeExif(bitmap, out);
        } catch (IOException e) {
            ErrorReporter.getInstance().postMessage("读写异常", false);
        }
    }

    /**
     * 加载本地相册中的图片显示镜头上
     */
    public void loadCameraPhoto(CameraPhotoView camerPhotoView, final String path) {
        if (PatchProxy.isSupport(new Object[]{camerPhotoView, path}, this, changeQuickRedirect, false, 4138, new Class[]{CameraPhotoView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{camerPhotoView, path}, this, changeQuickRedirect, false, 4138, new Class[]{CameraPhotoView.class, String.class}, Void.TYPE);
            return;
        }
        // Two-pass decode: this first pass sets inJustDecodeBounds, which fills outWidth and
        // outHeight without allocating pixels, so calculateSampleSize can choose inSampleSize.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(path, options);
        calculateSampleSize(options);
        options.inJustDecodeBounds = false;
        // The real decode uses RGB_565, which takes half the bytes per pixel of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = null;
        try {
            Bitmap srcBmp = BitmapFactory.decodeFile(path, options);

            if (BitmapUtil.checkBitmapValid(srcBmp)) {
                // Turns the image upright by the angle read from its EXIF; when rotate returns a
                // new bitmap the source is recycled, and when it returns the same one that bitmap
                // is kept.
                bitmap = CropperUtils.rotate(srcBmp, AOSPUtils.getExifRotation(new File(path)));
                if (srcBmp != bitmap) {
                    BitmapUtil.recycleBitmap(srcBmp);
                }

            }

        } catch (Exception e) {
        }
        // bitmap stays null if decoding throws or the decoded bitmap is not valid, and that null
        // is passed to the view as is.
        camerPhotoView.setPhotoBitmap(bitmap);
    }
    /**
     * 加载本地相册中的图片显示镜头上
     */
    public void loadCameraPhoto2(CameraPhotoView camerPhotoView, final String path) {
        if (PatchProxy.isSupport(new Object[]{camerPhotoView, path}, this, changeQuickRedirect, false, 4139, new Class[]{CameraPhotoView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{camerPhotoView, path}, this, changeQuickRedirect, false, 4139, new Class[]{CameraPhotoView.class, String.class}, Void.TYPE);
            return;
        }

        //glide加载bitmap
        cameraPhotoView = camerPhotoView;
        // The load finishes later on the main thread through the shared glideTarget, which is why
        // the view was stored in cameraPhotoView first.
        GlideApp.with(getContext())
                .asBitmap()
                .load(path)
                .into(glideTarget);
    }

    /**
     * Sets options.inSampleSize to the larger of the width and height ratios against half the
     * screen, each rounded half up, and returns it. For a 1080 by 1920 screen the target is 540 by
     * 960; a 4000 by 3000 image gives 7.41, rounded to 7, and 3.13, rounded to 3, so the sample is
     * 7. A side no larger than its target keeps ratio 1, so small images decode at 1.
     */
    private int calculateSampleSize(BitmapFactory.Options options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, false, 4140, new Class[]{BitmapFactory.Options.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, false, 4140, new Class[]{BitmapFactory.Options.class}, int.class);
        }
        float reqWidth = halfScreenWidth;
        float reqHeight = halfScreenHeight;
        float widthRatio = 1;
        float heightRatio = 1;

        if (options.outWidth > reqWidth) {
            widthRatio = options.outWidth / reqWidth;
        }

        if (options.outHeight > reqHeight) {
            heightRatio = options.outHeight / reqHeight;
        }

        // new BigDecimal(float) takes the float's exact value, and setScale(0, ROUND_HALF_UP)
        // turns 2.5 into 3 and 2.49 into 2.
        int sample = Math.max(new BigDecimal(widthRatio).setScale(0, BigDecimal.ROUND_HALF_UP).intValue()
                , new BigDecimal(heightRatio).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        options.inSampleSize = sample;
        return sample;
    }

    /**
     * Writes the view's current bitmap to a new file in the hidden folder on the save thread,
     * stores its path on the view and then calls the optional callback on that same thread, not
     * the UI thread; the view is held through a WeakReference so a queued task does not keep it
     * alive.
     */
    public static class SaveBitmapRunnable implements Runnable {
        /**
         * Own patch hook for this nested class, separate from the outer class's field.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        WeakReference<PhotoGraphView> viewRef;

        private String savedPath;
        private SaveCallBack callBack;

        public SaveBitmapRunnable(PhotoGraphView photoGraphView) {
            super();
            viewRef = new WeakReference<PhotoGraphView>(photoGraphView);
        }

        public SaveBitmapRunnable(PhotoGraphView photoGraphView, SaveCallBack callBack) {
            super();
            viewRef = new WeakReference<PhotoGraphView>(photoGraphView);

            this.callBack = callBack;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4150, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4150, new Class[]{}, Void.TYPE);
                return;
            }
            try {
                // A null file means no output file could be made; nothing is written, and a toast,
                // posted to the view's UI thread, appears only on API 23 and later.
                File file = StorageHelper.getOutputFile(0, InFolder.FOLDER_IN_ROOT, ".inCameraHide");

                if (file == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        viewRef.get().post(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4151, new Class[]{}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4151, new Class[]{}, Void.TYPE);
                                    return;
                                }
                                ToastUtil.showTextShort(viewRef.get().getContext(), "保存照片失败，请确认是否开启权限");
                            }
                        });
                    }
                    return;
                }

                // With no bitmap, as after goBack has cleared it, the task writes nothing and the
                // callback is not called.
                if (viewRef.get().getPhotoBitmap() != null) {

                    savedPath = file.getAbsolutePath();
                    // path names the file before any bytes are written to it.
                    viewRef.get().setPath(savedPath);
                    File tempFile = new File(savedPath);
                    OutputStream out = new FileOutputStream(tempFile);
                    try {
                        viewRef.get().saveBitmapAndData(viewRef.get().getPhotoBitmap(), out);

                        out.flush();
                    } finally {
                        out.close();
                    }
                    if (callBack != null) {
                        callBack.savePicCallBack(file);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Removes one file on whatever thread runs it; path is fixed at construction, so later changes
     * to the view's path do not affect it, and a null path does nothing.
     */
    public static class DeleteBitmapRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        String path;

        public DeleteBitmapRunnable(String path) {
            super();
            this.path = path;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4149, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4149, new Class[]{}, Void.TYPE);
                return;
            }
            if (path != null) {
                try {
                    File file = new File(path);
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Save task that reads the outer fields directly: it writes photoBitmap as PNG to a new
     * hidden-folder file, sets path, then shows the confirm button on the UI thread; nothing
     * happens when no file can be made or there is no bitmap.
     */
    public Runnable mSaveBitmapRunnable = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4145, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4145, new Class[]{}, Void.TYPE);
                return;
            }
            File file = StorageHelper.getOutputFile(0, InFolder.FOLDER_IN_ROOT, ".inCameraHide");
            if (file != null) {
                if (photoBitmap != null) {
                    path = file.getAbsolutePath();
                    File tempFile = new File(path);
                    OutputStream out;
                    try {
                        // Any failure while opening, writing or closing skips the button reveal,
                        // so the confirm button stays hidden.
                        out = new FileOutputStream(tempFile);
                        try {
                            photoBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                            out.flush();
                        } finally {
                            out.close();
                        }
                        ((Activity) photoView.getContext()).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4146, new Class[]{}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4146, new Class[]{}, Void.TYPE);
                                    return;
                                }
                                sureButton.setVisibility(VISIBLE);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Deletes the file at path as it is when the task runs, unlike DeleteBitmapRunnable, which
     * fixes its path when it is built.
     */
    public Runnable mDeleteBitmapRunnable = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4147, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4147, new Class[]{}, Void.TYPE);
                return;
            }
            if (path != null) {
                try {
                    File file = new File(path);
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Receives bitmaps from loadCameraPhoto2; it drops the result when photoView has not been
     * bound yet or there is no Context, and otherwise passes the bitmap with the host's
     * getRadioTop value to cameraPhotoView.
     */
    private SimpleTarget glideTarget = new SimpleTarget<Bitmap>() {

        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            if (PatchProxy.isSupport(new Object[]{bitmap, transition}, this, changeQuickRedirect, false, 4148, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bitmap, transition}, this, changeQuickRedirect, false, 4148, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                return;
            }
            if (photoView == null){
                return;
            }
            Context context = getContext();
            if (context == null){
                return;
            }
            int radioTop= ((ICameraProvider) context).getRadioTop();
            cameraPhotoView.setPhotoBitmap(bitmap,radioTop);
        }


    };

    /**
     * Called with the written file after a save posted by savePic completes, on the save thread
     * rather than the UI thread.
     */
    public interface SaveCallBack {
        void savePicCallBack(File file);
    }

}
