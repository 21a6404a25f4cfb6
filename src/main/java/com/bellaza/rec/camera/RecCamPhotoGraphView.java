/*
 * Shows a photo after it is taken and lets the user go back, confirm it or open it for editing. A
 * photo comes in as a camera bitmap through loadCameraPhoto(Bitmap, int) or loadCameraPhoto2, as a
 * file path, or as a URL that Glide loads. photoBitmap holds the source image, and rotatedBitmap
 * holds an optional display copy. Confirm and edit post a SaveBitmapRunnable to one background
 * HandlerThread, which rotates photoBitmap by photoRotation and writes it to a cache file. Its
 * callback moves to the UI thread, stores photoPath, sets published and hands the path to
 * IPhotoAction; later taps reuse that path until a new camera bitmap clears published. quit()
 * releases the bitmaps and stops the thread.
 */
package com.bellaza.rec.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priberio.compress.ImageCompress;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.app.camera.R;
import com.bellaza.app.camera.interfaces.ICameraProvider;
import com.bellaza.camera2.view.RotateImageView;
import com.bellaza.imagecapture.utils.StorageHelper;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.rec.camera.interfaces.IRecCameraQuery;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍完照片预览页的View
 */

public class RecCamPhotoGraphView extends RelativeLayout {
    /**
     * Passed to each PatchProxy check in this class's own methods; the nested and anonymous
     * classes each declare their own field of this name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source photo without rotation. Each load method recycles the previous one before replacing
     * it, and SaveBitmapRunnable reads it on the save thread.
     */
    private Bitmap photoBitmap;
    private ICameraProvider cameraProvider;
    private RotateImageView photoPreview;
    private ImageView backButton;
    private ImageView confirmButton;
    private ImageView editButton;

    /**
     * Created once by initSaveThread. Every save posted to saveHandler runs on this single thread
     * in the order it was posted.
     */
    private HandlerThread saveThread;
    private Handler saveHandler;

    /**
     * Either the file given to loadCameraPhotoFile or the file written by the last successful save
     * from saveOriBmpToFile. It is passed to gotoEdit or gotoNext and cleared by quit.
     */
    private String photoPath;

    /**
     * Display copy built by loadCameraPhoto(Bitmap, int), possibly with the A-key overlay blended
     * in. It is recycled on the next such load and in quit. Saved files are built from
     * photoBitmap, not from this copy.
     */
    private Bitmap rotatedBitmap;
    private IRecCameraQuery cameraQuery;

    /**
     * Rotation in degrees recorded by the last camera bitmap load; saveOriBmpToFile passes it to
     * the save task.
     */
    private int photoRotation;

    private IPhotoAction photoAction;

    /**
     * Set to true once saveOriBmpToFile has written the current photo, so further confirm or edit
     * taps skip saving. Only the two camera bitmap loads reset it to false.
     */
    private boolean published = false;

    /**
     * URL from the last loadCameraPhotoGlide call; glideTarget passes it to
     * switchToPhotoPreviewMode when the image is not close to 3:4.
     */
    private String photoUrl;

    /**
     * A save task that runs on the save thread. It reaches the view through a WeakReference, so
     * the queued task alone does not keep the view reachable.
     */
    public static class SaveBitmapRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private SaveCallBack callback;
        private File outputFile;
        private int rotation;
        WeakReference<RecCamPhotoGraphView> viewRef;

        public SaveBitmapRunnable(RecCamPhotoGraphView view, File outputFile, SaveCallBack callback, int rotation) {
            this.viewRef = new WeakReference<RecCamPhotoGraphView>(view);
            this.callback = callback;
            this.outputFile = outputFile;
            this.rotation = rotation;
        }

        @Override
        public void run() {
            // When PatchProxy.isSupport reports a replacement for this method, the call is handed
            // to PatchProxy.accessDispatch and the body below is skipped. The same guard opens
            // most methods in this file.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25375, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25375, new Class[0], Void.TYPE);
                return;
            }
            try {
                String filePath = outputFile.getAbsolutePath();
                File file = new File(filePath);
                // Opening the stream creates or truncates the file. The image bytes are written by
                // saveBitmapAndData through the path, not through this stream, which is only
                // flushed and closed.
                OutputStream outputStream = new FileOutputStream(file);
                try {
                    Bitmap bitmap = viewRef.get().getPhotoBitmap();
                    // Rotation makes a new bitmap and leaves photoBitmap untouched. For example,
                    // 90 degrees turns a 4000x3000 photo into 3000x4000; with 0 the stored bitmap
                    // is written as it is.
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.reset();
                        matrix.postRotate(rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }

                    viewRef.get().saveBitmapAndData(bitmap, filePath);
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.savePicCallBack(false, outputFile, null);
                }
                return;
            } catch (Throwable t) {
                if (callback != null) {
                    callback.savePicCallBack(false, outputFile, null);
                }
                throw t;
            }
            // Success is reported only when nothing was thrown. The third argument is always null
            // from this task.
            if (callback != null) {
                callback.savePicCallBack(true, outputFile, null);
            }
        }
    }

    /**
     * Receives the bitmap requested by loadCameraPhotoGlide. The bitmap is only displayed and is
     * not stored in photoBitmap, so saves still use whatever photoBitmap holds.
     */
    private SimpleTarget glideTarget = new SimpleTarget<Bitmap>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            if (PatchProxy.isSupport(new Object[]{bitmap, transition}, this, changeQuickRedirect, false, 25372, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bitmap, transition}, this, changeQuickRedirect, false, 25372, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                return;
            }

            if (cameraProvider != null && BitmapUtil.checkBitmapValid(bitmap)) {
                float scale = (float) bitmap.getWidth() / bitmap.getHeight();
                // Checks the width/height ratio against 3:4 with a tolerance of 0.1. For 1080x1440
                // the ratio is 0.75, so the image is shown with offset 0 and the mode is not
                // switched. For 1080x1920 the ratio is 0.5625, which is 0.1875 away, so the
                // one-argument setter is used and the provider switches to preview mode with
                // photoUrl.
                if (Math.abs(scale - 0.75f) <= 0.1f) {
                    photoPreview.setPhotoBitmap(bitmap, 0);
                } else {
                    photoPreview.setPhotoBitmap(bitmap);
                    cameraProvider.switchToPhotoPreviewMode(photoUrl);

                }
            }

        }
    };
    /**
     * Blends the overlay and rotates camera bitmaps for display in loadCameraPhoto(Bitmap, int).
     */
    private PhotoRotateUtil rotateUtil;

    public RecCamPhotoGraphView(Context context) {
        this(context, null);
    }

    public RecCamPhotoGraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The Context must implement both ICameraProvider and IRecCameraQuery; otherwise these casts
     * throw ClassCastException during construction.
     */
    public RecCamPhotoGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cameraProvider = (ICameraProvider) context;
        cameraQuery = (IRecCameraQuery)context;
        rotateUtil = new PhotoRotateUtil(context);
        init();
    }

    /**
     * The order matters. Inflating first lets findViews resolve the ids, findViews must run before
     * setClickListeners uses the buttons, and the save thread is started last.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25352, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25352, new Class[0], Void.TYPE);
        } else {
            inflate(getContext(), R.layout.rec_cam_photo_graph, this);
            findViews();
            setClickListeners();
            initSaveThread();
        }
    }

    private void findViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25353, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25353, new Class[0], Void.TYPE);
        } else {
            backButton = (ImageView) findViewById(R.id.live_photo_graph_back);
            confirmButton = (ImageView) findViewById(R.id.live_photo_graph_sure);
            editButton = (ImageView) findViewById(R.id.live_photo_edit);
            photoPreview = (RotateImageView) findViewById(R.id.live_camera_preview);
        }
    }

    /**
     * Re-applies the root size and the preview top/bottom from cameraQuery to the preview.
     * postInvalidate schedules the redraw and may be called from any thread. Nothing happens while
     * either reference is null.
     */
    public void updateRotateImageView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25354, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25354, new Class[0], Void.TYPE);
        } else  if(photoPreview != null && cameraQuery != null){
            photoPreview.updateViewSize(cameraQuery.getRootViewSize(), cameraQuery.getPreviewTopBottom());
            photoPreview.postInvalidate();
        }
    }

    /**
     * Back always calls goBack. Confirm and edit differ only in the isEdit flag they pass to
     * saveOriBmpToFile.
     */
    private void setClickListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25355, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25355, new Class[0], Void.TYPE);
        } else {
            backButton.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25369, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,changeQuickRedirect, false, 25369, new Class[]{View.class}, Void.TYPE);
                    } else {
                        goBack();
                    }
                }
            });

            confirmButton.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25370, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25370, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Ignores the tap when the host is a RecordCameraActivity that reports it
                        // has already started an activity.
                        if (getContext() instanceof RecordCameraActivity && ((RecordCameraActivity) getContext()).isHasStartActivity()) {
                            return;
                        }
                        saveOriBmpToFile(false);
                    }
                }

            });

            editButton.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25371, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25371, new Class[]{View.class}, Void.TYPE);
                    } else {
                        if (getContext() instanceof RecordCameraActivity && ((RecordCameraActivity) getContext()).isHasStartActivity()) {
                            return;
                        }
                        saveOriBmpToFile(true);
                    }

                }
            });
        }
    }

    /**
     * The null check means repeated calls keep the first thread. saveHandler must exist before
     * saveBmpToFile or saveOriBmpToFile posts to it.
     */
    private void initSaveThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25356, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25356, new Class[0], Void.TYPE);
        } else if (saveThread == null) {
            saveThread = new HandlerThread("rec_cam_save_pic");
            saveThread.start();
            saveHandler = new Handler(saveThread.getLooper());
        }
    }

    /**
     * Recycles the current photoBitmap, adopts the given bitmap and queues a save with the
     * caller's file, callback and rotation. It leaves published and photoPath unchanged.
     */
    public void saveBmpToFile(Bitmap bitmap, File outputFile, SaveCallBack callBack, int rotate) {
        if (PatchProxy.isSupport(new Object[]{bitmap, outputFile, callBack, rotate}, this, changeQuickRedirect, false, 25357, new Class[]{Bitmap.class, File.class, SaveCallBack.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, outputFile, callBack, rotate}, this, changeQuickRedirect, false, 25357, new Class[]{Bitmap.class, File.class, SaveCallBack.class, int.class}, Void.TYPE);
        } else {
            BitmapUtil.recycleBitmap(photoBitmap);
            photoBitmap = bitmap;
            saveHandler.post(new SaveBitmapRunnable(this, outputFile, callBack, rotate));
        }
    }

    public void setIPhotoAction(IPhotoAction action) {
        photoAction = action;
    }

    /**
     * 回到直播画面
     */
    public void goBack() {
        // Hides the view and stops the preview's rotation first. The two statistics events and the
        // switch back to camera preview happen only while the host activity is not finishing.
        // Bitmaps and published are kept.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25358, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25358, new Class[0], Void.TYPE);
        } else {
            setVisibility(View.GONE);
            photoPreview.stopRotation();
            if (cameraProvider != null && !cameraProvider.getActivity().isFinishing()) {
                StatisticsUtil.Umeng.onEvent(R.string.um_client_camera_pic_preview_close);
                StatisticsUtil.post(cameraProvider.getActivity(), R.string.um_client_camera_pic_preview_close);
                cameraProvider.switchToCameraPreviewMode();
            }
        }

    }

    /**
     * Called from the save thread by SaveBitmapRunnable. It returns null until some load has set a
     * bitmap.
     */
    public Bitmap getPhotoBitmap() {
        return photoBitmap;
    }

    /**
     * Writes the bitmap to filePath through ImageCompress.compressBitmap and logs the elapsed
     * milliseconds. When called from SaveBitmapRunnable it runs on the save thread.
     */
    public void saveBitmapAndData(Bitmap bitmap, String filePath) {
        if (PatchProxy.isSupport(new Object[]{bitmap, filePath}, this, changeQuickRedirect, false, 25359, new Class[]{Bitmap.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, filePath}, this, changeQuickRedirect, false, 25359, new Class[]{Bitmap.class, String.class}, Void.TYPE);
        } else {
            long saveTime = System.currentTimeMillis();
            ImageCompress.compressBitmap(bitmap, 93, filePath, false);
            LogUtil.e("xxxx", "new jpg save time : " + (System.currentTimeMillis() - saveTime));
        }
    }

    public void loadCameraPhotoFile(View photoView, String path) {
        if (PatchProxy.isSupport(new Object[]{photoView, path}, this, changeQuickRedirect, false, 25360, new Class[]{View.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photoView, path}, this, changeQuickRedirect, false, 25360, new Class[]{View.class, String.class}, Void.TYPE);
        } else {
            // Records the path, recycles the previous photo only if BitmapUtil still considers it
            // valid, decodes the file with default options and shows it. The published flag is not
            // changed here.
            photoPath = path;
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (BitmapUtil.checkBitmapValid(photoBitmap)) {
                BitmapUtil.recycleBitmap(photoBitmap);
            }
            photoBitmap = BitmapUtil.loadBitmap(photoPath, options);
            loadCameraPhoto();
        }
    }

    public void loadCameraPhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25361, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25361, new Class[0], Void.TYPE);
        } else {
            // Shows photoBitmap as it is, offset by the provider's radio top. The view becomes
            // visible even when the provider is missing or the activity is finishing.
            if (cameraProvider != null && !cameraProvider.getActivity().isFinishing()) {
                cameraProvider.switchToPhotoPreviewMode(null);
                int radioTop = cameraProvider.getRadioTop();
                photoPreview.setPhotoBitmap(photoBitmap, radioTop);
            }
            setVisibility(View.VISIBLE);
        }
    }

    public void loadCameraPhotoGlide(String photoUrl) {
        if (PatchProxy.isSupport(new Object[]{photoUrl}, this, changeQuickRedirect, false, 25362, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photoUrl}, this, changeQuickRedirect, false, 25362, new Class[]{String.class}, Void.TYPE);
        } else {
            this.photoUrl = photoUrl;
            // DiskCacheStrategy.NONE keeps this image out of Glide's disk cache. The result
            // arrives in glideTarget, and this method does not change the view's visibility.
            GlideApp.with(getContext()).asBitmap().load(photoUrl).diskCacheStrategy(DiskCacheStrategy.NONE).into(glideTarget);
        }

    }

    public void updateUIStyle(boolean isCurrCamera) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isCurrCamera ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25363, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isCurrCamera ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25363, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        // true selects the white back and edit icons, false the black ones. The confirm icon is
        // never changed.
        if (isCurrCamera) {
            editButton.setImageResource(R.drawable.icon_cam_rec_ps_white);
            backButton.setImageResource(R.drawable.icon_cam_rec_preview_back_white);
        } else {
            editButton.setImageResource(R.drawable.icon_cam_rec_ps_black);
            backButton.setImageResource(R.drawable.icon_cam_rec_preview_back_black);
        }
    }

    public void quit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25364, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25364, new Class[0], Void.TYPE);
        } else {
            final Bitmap oldPhoto = photoBitmap;
            Runnable recyclePhoto = new Runnable() {
                @Override
                public void run() {
                    BitmapUtil.recycleBitmap(oldPhoto);
                }
            };
            // Queued behind pending saves so that none of them reads a recycled photo.
            if (saveHandler == null || !saveHandler.post(recyclePhoto)) {
                recyclePhoto.run();
            }
            // quitSafely, available from API 18, still runs messages already due, including the
            // recycle task queued above. Older releases use quit, which drops pending messages.
            if (saveThread != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    saveThread.quitSafely();
                } else {
                    saveThread.quit();
                }
            }
            // rotatedBitmap is only used for display, so it is recycled at once instead of being
            // queued.
            BitmapUtil.recycleBitmap(rotatedBitmap);

            photoPath = null;
            rotatedBitmap = null;
        }
    }

    public void saveOriBmpToFile(final boolean isEdit) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25365, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25365, new Class[]{boolean.class}, Void.TYPE);
        }else {
            // preparePhoto runs on every confirm or edit tap, before any save or navigation.
            if (photoAction != null) {
                photoAction.preparePhoto();
            }
            // After a successful save the stored path is reused, so repeated taps neither write
            // another file nor call goToPublish again.
            if (published) {
                if (photoAction != null) {
                    if (isEdit) {
                        photoAction.gotoEdit(photoPath);
                    } else {
                        photoAction.gotoNext(photoPath);
                    }
                }
            } else {
                // Each unpublished confirm or edit writes a new file from StorageHelper into the
                // cache folder, rotated by photoRotation.
                File tempFile = StorageHelper.getOutputFile(0, InFolder.FOLDER_IN_CACHE);
                saveHandler.post(new SaveBitmapRunnable(this, tempFile, new SaveCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void savePicCallBack(final boolean success, final File file, File previewFile) {
                        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), file, previewFile}, this, changeQuickRedirect, false, 25373, new Class[]{Boolean.TYPE, File.class, File.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Byte(success?(byte)1:(byte)0), file, previewFile}, this, changeQuickRedirect, false, 25373, new Class[]{Boolean.TYPE, File.class, File.class}, Void.TYPE);
                        } else {
                            // The callback runs on the save thread, so fields and UI are updated
                            // only after moving to the UI thread.
                            cameraProvider.getActivity().runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;
                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25374, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25374, new Class[0], Void.TYPE);
                                    } else if (success) {
                                        photoPath = file.getAbsolutePath();
                                        published = true;
                                        cameraProvider.goToPublish(photoPath);
                                        if (photoAction != null) {
                                            if (isEdit) {
                                                photoAction.gotoEdit(photoPath);
                                            } else {
                                                photoAction.gotoNext(photoPath);
                                            }
                                        }
                                    } else {
                                        ToastUtil.showTextShort(cameraProvider.getContext(), "保存失败，请重试");
                                    }
                                }
                            });
                        }
                    }
                }, photoRotation));
            }
        }
    }

    /**
     * 加载实时拍照的照片
     */
    public void loadCameraPhoto(Bitmap photoBmp, int rotate) {
        if (PatchProxy.isSupport(new Object[]{photoBmp, rotate}, this, changeQuickRedirect, false, 25366, new Class[]{Bitmap.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photoBmp, rotate}, this, changeQuickRedirect, false, 25366, new Class[]{Bitmap.class, int.class}, Void.TYPE);
        } else {
            // Recycles both old bitmaps before the new photo replaces them. Resetting published
            // makes the next confirm or edit save this new photo.
            BitmapUtil.recycleBitmap(photoBitmap);
            BitmapUtil.recycleBitmap(rotatedBitmap);

            published = false;
            photoBitmap = photoBmp;

            Bitmap blendBitmap = null;
            //如果使用A锁叠加,先进行叠加处理
            if (cameraQuery.hasAkeyUse()) {
                blendBitmap = rotateUtil.blendAKeyUse(photoBitmap, cameraQuery.getAKeyUse());
            }
            // rotateBitmap is first given the blended result, which stays null when no A-key is in
            // use. Whenever that attempt does not yield a valid bitmap, the plain photo is rotated
            // instead, so the preview still gets an image, without the overlay.
            rotatedBitmap = rotateUtil.rotateBitmap(blendBitmap, rotate, true);
            if (!BitmapUtil.checkBitmapValid(rotatedBitmap)) {
                rotatedBitmap = rotateUtil.rotateBitmap(photoBitmap, rotate, false);
            }

            // The preview is given rotation, size and bitmap only while the host activity is
            // alive. photoRotation and visibility are updated either way.
            if (cameraProvider != null && !cameraProvider.getActivity().isFinishing()) {
                cameraProvider.switchToPhotoPreviewMode(null);
                int radioTop = cameraProvider.getRadioTop();
                photoPreview.setCurrRotation(rotate);
                photoPreview.setViewSize(cameraQuery.getRootViewSize(), cameraQuery.getPreviewTopBottom());
                photoPreview.setPhotoBitmap(rotatedBitmap, radioTop);
            }
            photoRotation = rotate;
            setVisibility(View.VISIBLE);
        }
    }

    public void loadCameraPhoto2(Bitmap photoBmp, int rotate) {
        if (PatchProxy.isSupport(new Object[]{photoBmp, rotate}, this, changeQuickRedirect, false, 25367, new Class[]{Bitmap.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photoBmp, rotate}, this, changeQuickRedirect, false, 25367, new Class[]{Bitmap.class, int.class}, Void.TYPE);
        } else {
            // Unlike loadCameraPhoto(Bitmap, int), this shows the bitmap without blending or
            // rotating it and leaves rotatedBitmap as it is. It still records rotate for saving
            // and resets published.
            BitmapUtil.recycleBitmap(photoBitmap);
            published = false;
            photoBitmap = photoBmp;

            if (cameraProvider != null && !cameraProvider.getActivity().isFinishing()) {
                cameraProvider.switchToPhotoPreviewMode(null);
                int radioTop = cameraProvider.getRadioTop();
                photoPreview.setPhotoBitmap(photoBitmap, radioTop);
            }
            photoRotation = rotate;
            setVisibility(View.VISIBLE);
        }
    }

    public int getPhotoRotation() {
        return photoRotation;
    }

    public View getPhotoView() {
        return photoPreview;
    }

    /**
     * Builds a new list on each call, in the order edit, back, confirm, then the preview view.
     */
    public List<View> getRotateViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25368, new Class[0], List.class)) {
            return (List<View>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25368, new Class[0], List.class);
        } else {
            List<View> viewList = new ArrayList<>();
            viewList.add(editButton);
            viewList.add(backButton);
            viewList.add(confirmButton);

            viewList.add(photoPreview);
            return viewList;
        }
    }

    /**
     * Receives confirm and edit requests: preparePhoto comes first, then gotoEdit or gotoNext with
     * the saved or previously published file path.
     */
    public interface IPhotoAction {
        void preparePhoto();

        void gotoEdit(String path);

        void gotoNext(String path);
    }

    /**
     * SaveBitmapRunnable calls this on the save thread, and always passes null as the third
     * argument.
     */
    public interface SaveCallBack {
        void savePicCallBack(boolean success, File outputFile, File output3x4File);
    }

}
