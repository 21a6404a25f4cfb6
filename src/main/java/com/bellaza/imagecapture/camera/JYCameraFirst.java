/*
 * Wraps the legacy android.hardware.Camera API behind CameraInterface: opening and closing a
 * camera by id, streaming preview frames through two alternating callback buffers to an
 * ImageCallBack, taking JPEG pictures, point and area focus and metering, flash control, and
 * choosing preview and picture sizes. The cached Parameters object is the shared hub:
 * initParameters reads it on open, configureSize and the focus methods edit it, and
 * applyParameters pushes it to the device with the flash mode taken from the Parameter stored by
 * setParameter, so setParameter is expected before preview or capture. The previewing and
 * takingPicture flags gate which calls proceed and whether preview restarts, while a private
 * HandlerThread runs the delayed capture fallback, preview restarts and picture delivery until
 * quit ends it. Most methods first ask PatchProxy.isSupport and, when it answers true, pass the
 * boxed arguments to PatchProxy.accessDispatch in place of running their own body.
 */
package com.bellaza.imagecapture.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.ErrorCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.infashion.lib.util.ExceptionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class JYCameraFirst implements CameraInterface {
    /**
     * Static hook that the outer class's methods pass to PatchProxy.isSupport; each anonymous
     * class below declares its own field of the same name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = JYCameraFirst.class.getSimpleName();

    private static Comparator<Size> sizeComparator = new Comparator<Size>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int compare(Size lhs, Size rhs) {
            return lhs.width == rhs.width ? lhs.height >= rhs.height ? lhs.height > rhs.height ? -1 : 0 : 1 : lhs.width >= rhs.width ? -1 : 1;
        }
    };
    /**
     * Preview frame buffers, allocated lazily by allocateBuffers and set back to null by
     * stopPreview, so the next preview start allocates them for the preview size then in force.
     */
    private byte[] previewBuffer1;
    private byte[] previewBuffer2;
    /**
     * True while a preview is running; takePicture clears it during capture, onPictureTaken sets
     * it again, and both focus methods and takePicture refuse to act while it is false.
     */
    private boolean previewing = false;
    private Camera camera;
    /**
     * Last Parameter handed to setParameter, kept even when no camera is open; applyParameters
     * reads its flash field.
     */
    private Parameter cameraParameter;
    /**
     * Filled by initParameters for the opened camera id; takePictureRunnable reads its facing
     * field.
     */
    private CameraInfo cameraInfo = new CameraInfo();
    /**
     * Cached device parameters read in initParameters; configureSize, focus and applyParameters
     * mutate this same object, and only applyParameters sends it to the device.
     */
    private Parameters parameters;
    /**
     * Stays -1 until a camera opens; becomes 0 when openCamera falls back to Camera.open().
     */
    private int cameraId = -1;
    /**
     * Last error code reported through errorCallback, reset to 0 on each successful open and
     * copied out by getParameter.
     */
    private int errorCode;
    private SurfaceTexture surfaceTexture;
    private ImageCallBack imageCallBack;
    /**
     * Built anew by each takePicture call; read by takePictureRunnable and by the MI 3 autofocus
     * path, and cleared by closeCamera.
     */
    private PictureCallback pictureCallback;
    /**
     * Selects which preview buffer getCurrentBuffer returns; swapBuffers flips it once per
     * delivered frame.
     */
    private boolean useFirstBuffer = true;
    /**
     * While true, startPreviewInternal reinstalls the frame callback but does not call
     * camera.startPreview.
     */
    private AtomicBoolean takingPicture = new AtomicBoolean(false);
    public Context mContext;
    private ErrorCallback errorCallback = new ErrorCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onError(int error, Camera camera) {
            if(PatchProxy.isSupport(new Object[]{Integer.valueOf(error), camera}, this, changeQuickRedirect, false, 5576, new Class[]{Integer.TYPE, Camera.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(error), camera}, this, changeQuickRedirect, false, 5576, new Class[]{Integer.TYPE, Camera.class}, Void.TYPE);
            } else {
                // Only records the code; the camera is not closed or reset here, so callers learn
                // of the error through getParameter.
                JYCameraFirst.this.errorCode = error;
            }
        }
    };
    /**
     * Shared capture step: run directly by takePicture, or posted with a 5 second delay as the
     * fallback on the MI 3 autofocus path.
     */
    private Runnable takePictureRunnable =new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5577, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5577, new Class[0], Void.TYPE);
                return;
            }
            // Facing value 1 is CameraInfo.CAMERA_FACING_FRONT, so a front camera always takes the
            // branch with a null shutter callback.
            boolean needMicrophoneToMute = false;
            if (cameraInfo.facing == 1) {
                needMicrophoneToMute = true;
            }

            if (audioManager != null) {
                try {
                    // The OR keeps a true result from the facing check; if getStreamVolume throws,
                    // the value from the facing check stands.
                    needMicrophoneToMute |= audioManager.getStreamVolume(1) == 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only when neither condition holds is a non-null, empty ShutterCallback supplied;
            // both branches pass no raw callback and the same JPEG callback.
            if (!needMicrophoneToMute) {
                camera.takePicture(new ShutterCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onShutter() {
                    }
                }, null, pictureCallback);
            } else {
                camera.takePicture(null, null, pictureCallback);
            }
        }
    };
    /**
     * Started in the constructor, so handler is usable from construction on; quit stops its
     * looper.
     */
    private HandlerThread handlerThread = new HandlerThread("Camera1");
    private Handler handler;
    private AudioManager audioManager;

    public JYCameraFirst(Context context) {
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
        // Taken from the application context so this object holds no reference to the Activity
        // through the audio service.
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService("audio");
        this.mContext = context;
    }

    private byte[] getCurrentBuffer() {
        // Returns previewBuffer2 while useFirstBuffer is true and previewBuffer1 otherwise. Trace:
        // the first queue call in startPreviewInternal hands out previewBuffer2; the first frame
        // flips the flag and queues previewBuffer1, so the camera always holds one buffer while
        // the consumer reads the other.
        return this.useFirstBuffer ?this. previewBuffer2 : previewBuffer1;
    }

    private synchronized void swapBuffers() {
        this.useFirstBuffer = !this.useFirstBuffer;
    }

    /**
     * Ratio of candidate area to desired area folded into (0, 1], where 1 means equal area.
     * Example: 1280x720 against 1920x1080 gives 921600 / 2073600 = 0.444; 3840x2160 against the
     * same gives 4.0, folded to 0.25. A zero desired area yields a float infinity that folds to 0,
     * which can never beat the starting best of 0.
     */
    private static float getAreaRatio(Size size, int desireW, int desireH) {
        float desireRatio = (float) (size.width * size.height) * 1.0F / (float) (desireW * desireH);
        return desireRatio > 1.0F ? 1.0F / desireRatio : desireRatio;
    }

    /**
     * Picks the supported size whose area is closest to desireW x desireH, among those whose
     * short-to-long side ratio is within 0.11 of the desired one and which fit the bounds
     * regardless of orientation; a later candidate wins only with a strictly larger area ratio.
     * Example: desire 1080x1920, bounds 1280x720: 1280x720 has ratio 0.5625, matching exactly,
     * fits, and scores 0.444, while 1920x1080 is out of bounds. Returns null when no candidate has
     * a close enough aspect ratio.
     */
    private static Size chooseOptimalSize(List<Size> choices, int desireW, int desireH, int maxWidth, int maxHeight) {
        if(PatchProxy.isSupport(new Object[]{choices, Integer.valueOf(desireW), Integer.valueOf(desireH), Integer.valueOf(maxWidth), Integer.valueOf(maxHeight)}, (Object)null, (ChangeQuickRedirect) changeQuickRedirect, true, 5553, new Class[]{List.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Size.class)) {
            return (Size)PatchProxy.accessDispatch(new Object[]{choices, Integer.valueOf(desireW), Integer.valueOf(desireH), Integer.valueOf(maxWidth), Integer.valueOf(maxHeight)}, (Object)null, changeQuickRedirect, true, 5553, new Class[]{List.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Size.class);
        } else {
            Size bestSize = null;
            float maxRatio = 0.0F;
            // The desired ratio is folded to short side over long side so portrait and landscape
            // requests compare alike: 1080/1920 and 1920/1080 both become 0.5625.
            float desireRatio = 1.0F * (float) desireW / (1.0F * (float) desireH);
            if (desireRatio > 1.0F) {
                desireRatio = 1.0F / desireRatio;
            }

            Iterator iterator = choices.iterator();

            float areaRatio;
            while (iterator.hasNext()) {
                Size candidate = (Size) iterator.next();
                areaRatio = getAreaRatio(candidate, desireW, desireH);
                // Candidate ratio is height over width; the extra 1.0F factors leave the value
                // unchanged, and the fold below makes it short over long.
                float curRatio = 1.0F * (float) candidate.height * 1.0F / (float) candidate.width * 1.0F;
                if (curRatio > 1.0F) {
                    curRatio = 1.0F / curRatio;
                }

                // The 0.11 tolerance works on folded ratios: a 4:3 size (0.75) against a 16:9
                // target (0.5625) differs by 0.1875 and is rejected, while 800x480 (0.6) differs
                // by 0.0375 and is kept.
                if (areaRatio > maxRatio && Math.abs(desireRatio - curRatio) < 0.11) {
                    // For a portrait-shaped candidate the width is its short side, so it is
                    // checked against the smaller bound; landscape candidates are checked the
                    // other way round.
                    if (candidate.width < candidate.height) {
                        if (candidate.width <= Math.min(maxWidth, maxHeight) && candidate.height <= Math.max(maxWidth, maxHeight)) {
                            bestSize = candidate;
                            maxRatio = areaRatio;
                        }
                    } else if (candidate.width <= Math.max(maxWidth, maxHeight) && candidate.height <= Math.min(maxWidth, maxHeight)) {
                        bestSize = candidate;
                        maxRatio = areaRatio;
                    }
                }
            }

            // nothing fits the bounds: ignore them and take the largest size with a matching aspect ratio
            if (bestSize == null) {
                // maxRatio is still 0 here, because it only changes when a size is accepted, so
                // this pass starts its search afresh.
                iterator = choices.iterator();

                while (iterator.hasNext()) {
                    Size candidate1 = (Size) iterator.next();
                    areaRatio = getAreaRatio(candidate1, desireW, desireH);
                    float curRatio1 = 1.0F * (float) candidate1.height * 1.0F / (float) candidate1.width * 1.0F;
                    if (curRatio1 > 1.0F) {
                        curRatio1 = 1.0F / curRatio1;
                    }

                    if (areaRatio > maxRatio && Math.abs(desireRatio - curRatio1) < 0.11) {
                        bestSize = candidate1;
                        maxRatio = areaRatio;
                    }
                }
            }

            return bestSize;
        }
    }

    /**
     * Same search as chooseOptimalSize, except that both sides must be at most limit. Example from
     * configureSize: with a 1280x720 preview the target is 1920x1080; with limit 2000, a 1920x1080
     * picture size fits and scores a ratio of 1, while 4000x3000 is excluded by the limit and by
     * its 0.75 ratio.
     */
    private static Size chooseSizeWithinLimit(List<Size> choices, int desireW, int desireH, int limit) {
        if(PatchProxy.isSupport(new Object[]{choices, Integer.valueOf(desireW), Integer.valueOf(desireH), Integer.valueOf(limit)}, (Object)null, (ChangeQuickRedirect) changeQuickRedirect, true, 5554, new Class[]{List.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Size.class)) {
            return (Size)PatchProxy.accessDispatch(new Object[]{choices, Integer.valueOf(desireW), Integer.valueOf(desireH), Integer.valueOf(limit)}, (Object)null, changeQuickRedirect, true, 5554, new Class[]{List.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Size.class);
        } else {
            Size bestSize = null;
            float maxRatio = 0.0F;
            float desireRatio = 1.0F * (float) desireW / (1.0F * (float) desireH);
            if (desireRatio > 1.0F) {
                desireRatio = 1.0F / desireRatio;
            }

            Iterator iterator = choices.iterator();

            float areaRatio;
            while (iterator.hasNext()) {
                Size candidate = (Size) iterator.next();
                areaRatio = getAreaRatio(candidate, desireW, desireH);
                float curRatio = 1.0F * (float) candidate.height * 1.0F / (float) candidate.width * 1.0F;
                if (curRatio > 1.0F) {
                    curRatio = 1.0F / curRatio;
                }

                if (areaRatio > maxRatio && candidate.width <= limit && candidate.height <= limit && Math.abs(desireRatio - curRatio) < 0.11) {
                    bestSize = candidate;
                    maxRatio = areaRatio;
                }
            }

            // As in chooseOptimalSize, this fallback drops the limit and keeps only the aspect
            // test, so the result can exceed limit; null still means no aspect match.
            if (bestSize == null) {
                iterator = choices.iterator();

                while (iterator.hasNext()) {
                    Size candidate1 = (Size) iterator.next();
                    areaRatio = getAreaRatio(candidate1, desireW, desireH);
                    float curRatio1 = 1.0F * (float) candidate1.height * 1.0F / (float) candidate1.width * 1.0F;
                    if (curRatio1 > 1.0F) {
                        curRatio1 = 1.0F / curRatio1;
                    }

                    if (areaRatio > maxRatio && Math.abs(desireRatio - curRatio1) < 0.11) {
                        bestSize = candidate1;
                        maxRatio = areaRatio;
                    }
                }
            }

            return bestSize;
        }
    }

    @Override
    public int getCurrentCameraId() {
        return this.cameraId;
    }

    @Override
    public void openCamera(int id) {
        if(PatchProxy.isSupport(new Object[]{Integer.valueOf(id)}, this, changeQuickRedirect, false, 5555, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(id)}, this, changeQuickRedirect, false, 5555, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.camera == null) {
            try {
                // If opening the requested id throws, Camera.open() is tried instead and cameraId
                // records 0; an exception from that second open propagates to the caller.
                this.camera = Camera.open(id);
                this.cameraId = id;
            } catch (Exception e) {
                this.camera = Camera.open();
                this.cameraId = 0;
            }

            Log.i(TAG, "openCamera camera id = " + this.cameraId);
            // Camera.open() returns null on a device without a back-facing camera, in which case
            // no parameters are read and errorCode is left as it was.
            if (this.camera != null) {
                this.initParameters();
                this.errorCode = 0;
                // Checked again because initParameters releases and nulls the camera when reading
                // its parameters fails.
                if (this.camera != null) {
                    this.camera.setErrorCallback(this.errorCallback);
                }
            }

        }
    }

    @Override
    public void closeCamera() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5556, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5556, new Class[0], Void.TYPE);
        } else {
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages((Object) null);
            }

            try {
                // The error callback is detached before stopping so errors raised during teardown
                // do not overwrite errorCode; a RuntimeException from either call is only logged
                // and release still follows.
                this.camera.setErrorCallback((ErrorCallback) null);
                this.stopPreview();
            } catch (RuntimeException e) {
                Log.i(TAG, "Error for stopPreview in closeCamera");
            }

            if (this.camera != null) {
                this.camera.release();
            }

            this.camera = null;
            this.pictureCallback = null;
            this.takingPicture.set(false);
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public void startPreview(SurfaceTexture texture, ImageCallBack callBack) {
        if(PatchProxy.isSupport(new Object[]{texture, callBack}, this, changeQuickRedirect, false, 5557, new Class[]{SurfaceTexture.class, ImageCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{texture, callBack}, this, changeQuickRedirect, false, 5557, new Class[]{SurfaceTexture.class, ImageCallBack.class}, Void.TYPE);
        } else if (this.camera != null) {
            if (!this.previewing) {
                this.surfaceTexture = texture;
                this.imageCallBack = callBack;
                // A null texture skips setPreviewTexture, and an IOException from it is only
                // printed, so the preview is still started in both cases.
                if (this.surfaceTexture != null) {
                    try {
                        this.camera.setPreviewTexture(this.surfaceTexture);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                this.startPreviewInternal();
                this.previewing = true;
            }
        }
    }

    @Override
    public void stopPreview() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5558, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5558, new Class[0], Void.TYPE);
        } else if (this.camera == null) {
            Log.i(TAG, "Error in stopPreview, not open!!!");
        } else {
            if (this.previewing) {
                // The frame callback is removed before stopping, so no frame arrives after
                // previewing turns false.
                this.camera.setPreviewCallback((PreviewCallback) null);
                this.camera.stopPreview();
                this.previewing = false;
                this.previewBuffer1 = null;
                this.previewBuffer2 = null;
            }

        }
    }

    @Override
    public void takePicture(ImageCallBack callback) {
        if(PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 5559, new Class[]{ImageCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 5559, new Class[]{ImageCallBack.class}, Void.TYPE);
        } else {
            if (this.camera == null) {
                Log.i(TAG, "Error in takePicture, not open!!!");
            } else if (!this.previewing) {
                Log.i(TAG, "Error in takePicture, not mPreviewOpen!!!");
            } else {
                // Set once the open and preview checks pass. It is cleared in the runnable that
                // delivers the picture, or by closeCamera, which drops that runnable.
                this.takingPicture.set(true);
                // Pushes the current flash mode and cached parameters before the capture is
                // triggered.
                this.applyParameters();
                final ImageCallBack callback1 = callback;
                // On JPEG arrival, restarts preview plumbing and then hands the bytes to callback1
                // on the handler thread.
                PictureCallback photoCallback = new PictureCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPictureTaken(final byte[] bytes, Camera camera) {
                        if(PatchProxy.isSupport(new Object[]{bytes, camera}, this, changeQuickRedirect, false, 5578, new Class[]{byte[].class, Camera.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{bytes, camera}, this, changeQuickRedirect, false, 5578, new Class[]{byte[].class, Camera.class}, Void.TYPE);
                        } else {
                            try {
                                // Runs while takingPicture is still true, so the frame callback is
                                // reinstalled but camera.startPreview is left to the delivery
                                // runnable below.
                                JYCameraFirst.this.startPreviewInternal();
                            } catch (RuntimeException e) {
                                Log.i(TAG, "Error in takePicture, reStart preview failed!!!, e = " + e);
                                // If reinstalling fails, a single retry starts the preview after
                                // 1000 ms, but only while the context is a non-finishing Activity
                                // and a camera is still held.
                                JYCameraFirst.this.handler.postDelayed(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5579, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5579, new Class[0], Void.TYPE);
                                        } else {
                                            try {
                                                if (JYCameraFirst.this.mContext != null && JYCameraFirst.this.mContext instanceof Activity && !((Activity) JYCameraFirst.this.mContext).isFinishing()&&JYCameraFirst.this.camera != null) {
                                                    JYCameraFirst.this.camera.startPreview();
                                                }
                                            } catch (RuntimeException e1) {
                                                Log.e(TAG, "Error in takePicture, reStart preview failed!!!, e = " + e1);
                                            }
                                        }
                                    }
                                },1000);
                            }

                            // Set before delivery is posted, so focus and takePicture are accepted
                            // again from this point.
                            JYCameraFirst.this.previewing = true;
                            JYCameraFirst.this.handler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5580, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5580, new Class[0], Void.TYPE);
                                    } else {
                                        // Uses the same onHandle as preview frames, passing 1,
                                        // bytes.length and 0 where frames pass width, height and
                                        // format.
                                        callback1.onHandle(bytes, 1, bytes.length, 0);
                                        JYCameraFirst.this.takingPicture.set(false);
                                        // The preview is restarted only when the context is an
                                        // Activity that is not finishing; with any other Context
                                        // the preview stays stopped after a capture.
                                        if (JYCameraFirst.this.mContext != null && JYCameraFirst.this.mContext instanceof Activity && !((Activity) JYCameraFirst.this.mContext).isFinishing()&&JYCameraFirst.this.camera != null) {
                                            try {
                                                JYCameraFirst.this.camera.startPreview();
                                            } catch (RuntimeException e1) {
                                                // A failed restart is reported through
                                                // callback1.onError as the string built by
                                                // ExceptionUtil rather than thrown.
                                                String errmsg = ExceptionUtil.getErrorString(new Throwable(e1));
                                                callback1.onError(errmsg);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                };
                // Cleared for the duration of the capture so that focus calls and a second
                // takePicture are refused until onPictureTaken sets it again.
                this.previewing = false;
                this.pictureCallback = photoCallback;
                // Any focus run still in progress is cancelled before the capture path is chosen.
                this.camera.cancelAutoFocus();
                // on MI 3 with flash in use, focus first and shoot on focus; shoot anyway after 5 seconds
                if (!"continuous-picture".equals(this.parameters.getFocusMode()) && !"off".equals(this.parameters.getFlashMode()) && Build.MODEL.equals("MI 3")) {
                    this.camera.autoFocus(new AutoFocusCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if(PatchProxy.isSupport(new Object[]{Byte.valueOf((byte) (success ? 1 : 0)), camera}, this, changeQuickRedirect, false, 5581, new Class[]{Boolean.TYPE, Camera.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte) (success ? 1 : 0)), camera}, this, changeQuickRedirect, false, 5581, new Class[]{Boolean.TYPE, Camera.class}, Void.TYPE);
                            } else {
                                // The callback first cancels the pending 5 second fallback and
                                // then shoots with the stored JPEG callback.
                                JYCameraFirst.this.handler.removeCallbacks(JYCameraFirst.this.takePictureRunnable);
                                JYCameraFirst.this.camera.takePicture((ShutterCallback) null, (PictureCallback) null, JYCameraFirst.this.pictureCallback);
                            }
                        }
                    });
                    // Fallback so a picture is still taken if the focus callback never arrives.
                    this.handler.postDelayed(this.takePictureRunnable, 5000L);
                } else {
                    // Runs synchronously on the caller's thread, not on the handler thread.
                    this.takePictureRunnable.run();
                }
            }
        }
    }

    /**
     * Each buffer holds w * (h / 2 + h) bytes, that is 1.5 bytes per pixel, the NV21 size.
     * Example: 1280x720 gives 1280 * (360 + 720) = 1,382,400. With an odd h the division
     * truncates: h = 481 gives 240 + 481 = 721 rows. Buffers that are already allocated are kept
     * as they are.
     */
    private void allocateBuffers(int w, int h) {
        if (this.previewBuffer1 == null) {
            this.previewBuffer1 = new byte[w * (h / 2 + h)];
        }

        if (this.previewBuffer2 == null) {
            this.previewBuffer2 = new byte[w * (h / 2 + h)];
        }

    }

    @SuppressLint({"NewApi"})
    private void startPreviewInternal() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5560, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5560, new Class[0], Void.TYPE);
        } else {
            this.applyParameters();
            // Stopping first lets the callback and buffers be swapped while no frames are in
            // flight; calling it on a stopped preview has no effect.
            this.camera.stopPreview();
            if (this.imageCallBack != null) {
                // Sizes are read back from the device after applyParameters, so the buffers match
                // the preview size the device actually holds.
                final int previewWidth = this.camera.getParameters().getPreviewSize().width;
                final int previewHeight = this.camera.getParameters().getPreviewSize().height;
                this.allocateBuffers(previewWidth, previewHeight);
                // Only one buffer is queued at a time; the frame callback queues the other as each
                // frame comes in.
                this.camera.addCallbackBuffer(this.getCurrentBuffer());
                this.camera.setPreviewCallbackWithBuffer(new PreviewCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPreviewFrame(byte[] data, Camera camera) {
                        if(PatchProxy.isSupport(new Object[]{data, camera}, this, changeQuickRedirect, false, 5582, new Class[]{byte[].class, Camera.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{data, camera}, this, changeQuickRedirect, false, 5582, new Class[]{byte[].class, Camera.class}, Void.TYPE);
                        } else {
                            // Swapping and requeuing before onHandle gives the camera the other
                            // buffer to fill while the consumer reads data.
                            JYCameraFirst.this.swapBuffers();
                            // After closeCamera the frame is dropped and no buffer is queued
                            // again.
                            if (JYCameraFirst.this.camera != null) {
                                JYCameraFirst.this.camera.addCallbackBuffer(JYCameraFirst.this.getCurrentBuffer());
                                int width = previewWidth;
                                int height = previewHeight;
                                // 17 is the value of ImageFormat.NV21, the format applyParameters
                                // always sets; it and the captured sizes serve only when the
                                // cached parameters are unavailable.
                                int format = 17;
                                if (JYCameraFirst.this.parameters != null && JYCameraFirst.this.parameters.getPreviewSize() != null) {
                                    width = JYCameraFirst.this.parameters.getPreviewSize().width;
                                    height = JYCameraFirst.this.parameters.getPreviewSize().height;
                                    format = JYCameraFirst.this.parameters.getPreviewFormat();
                                }

                                JYCameraFirst.this.imageCallBack.onHandle(data, width, height, format);
                            }

                        }
                    }
                });
            }

            // During a capture the delivery runnable started by onPictureTaken restarts the
            // preview itself.
            if (!this.takingPicture.get()) {
                this.camera.startPreview();
            }
        }
    }

    @Override
    public void invalidate() {
    }

    private void initParameters() {
        // Reads the device parameters into the cache and adjusts them locally; nothing is sent to
        // the device until applyParameters runs.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5561, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5561, new Class[0], Void.TYPE);
        } else {
            Parameters parameters;
            try {
                // If the read throws, the camera is released and nulled at once and the method
                // returns without touching cameraInfo.
                parameters = this.camera.getParameters();
            } catch (Exception e) {
                this.camera.release();
                this.camera = null;
                return;
            }

            List supportedAntibanding = parameters.getSupportedAntibanding();
            // 50 Hz antibanding is chosen only when the device lists it; otherwise the device
            // default stays.
            if (supportedAntibanding != null && supportedAntibanding.contains("50hz")) {
                parameters.setAntibanding("50hz");
            }

            // 100 is the highest JPEG quality the parameter accepts.
            parameters.setJpegQuality(100);
            Camera.getCameraInfo(this.cameraId, this.cameraInfo);
            // Stored only after a successful read. If getParameters throws, the camera is released,
            // its reference is cleared and the previous parameters are kept.
            this.parameters = parameters;
        }
    }

    private List<Area> buildFocusAreas(int x, int y, int cutSize, int weight) {
        // Wraps the single area from buildFocusArea in a list, as setFocusAreas and
        // setMeteringAreas expect.
        if(PatchProxy.isSupport(new Object[]{Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(cutSize), Integer.valueOf(weight)}, this, changeQuickRedirect, false, 5562, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(cutSize), Integer.valueOf(weight)}, this, changeQuickRedirect, false, 5562, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, List.class);
        } else {
            ArrayList areas = new ArrayList();
            areas.add(this.buildFocusArea(x, y, cutSize, weight));
            return areas;
        }
    }

    /**
     * Builds a square of half-side cutSize around a screen point in the camera's area space,
     * clamps it, rotates it by the sensor orientation and rounds it. Example: on a 1080 px wide
     * screen, x = 540 maps to 540 / 1080 * 2000 - 1000 = 0, and with y at mid height and cutSize
     * 100 the rect is (-100, -100, 100, 100); x = 1080 maps to 1000, so right becomes 1100 and is
     * clamped to 1000.
     */
    private Area buildFocusArea(int x, int y, int cutSize, int weight) {
        if(PatchProxy.isSupport(new Object[]{Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(cutSize), Integer.valueOf(weight)}, this, changeQuickRedirect, false, 5563, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Area.class)) {
            return (Area)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(cutSize), Integer.valueOf(weight)}, this, changeQuickRedirect, false, 5563, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Area.class);
        } else {
            // map screen coordinates to the camera's -1000..1000 area space
            float focusX = (float) x / (float) DisplayUtil.getScreenWidth() * 2000.0F - 1000.0F;
            float focusY = (float) y / (float) DisplayUtil.getScreenHeight() * 2000.0F - 1000.0F;
            float subFocusX = -((float) cutSize);
            float subFocusY = -((float) cutSize);
            float addFocusX = (float) cutSize;
            float addFocusY = (float) cutSize;
            RectF focusRect = new RectF(focusX + subFocusX, focusY + subFocusY, focusX + addFocusX, focusY + addFocusY);

            if (focusRect.left < -1000.0F) {
                focusRect.left = -1000.0F;
            }

            if (focusRect.top < -1000.0F) {
                focusRect.top = -1000.0F;
            }

            if (focusRect.right > 1000.0F) {
                focusRect.right = 1000.0F;
            }

            if (focusRect.bottom > 1000.0F) {
                focusRect.bottom = 1000.0F;
            }

            // The orientation is read fresh for the current camera id; 360 - orientation rotates
            // about the origin, so an orientation of 90 becomes a 270 degree turn, and mapRect
            // keeps the bounding box of the turned rect.
            CameraInfo rotationInfo = new CameraInfo();
            Camera.getCameraInfo(this.cameraId, rotationInfo);
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.preRotate(360 - rotationInfo.orientation, 0.0F, 0.0F);
            matrix.mapRect(focusRect);
            Rect roundedRect = new Rect();
            // Rounding gives the integer Rect that Camera.Area requires; weight passes through
            // unchanged.
            focusRect.round(roundedRect);
            return new Area(roundedRect, weight);
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public void focus(final FocusCallBack callBack, int x, int y, int cutSize) {
        if(PatchProxy.isSupport(new Object[]{callBack, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(cutSize)}, this, changeQuickRedirect, false, 5564, new Class[]{FocusCallBack.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callBack, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(cutSize)}, this, changeQuickRedirect, false, 5564, new Class[]{FocusCallBack.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.camera != null && this.previewing) {
            this.camera.cancelAutoFocus();
            AutoFocusCallback autoFocusCallback = new AutoFocusCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if(PatchProxy.isSupport(new Object[]{Byte.valueOf((byte) (success ? 1 : 0)), camera}, this, changeQuickRedirect, false, 5583, new Class[]{Boolean.TYPE, Camera.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte) (success ? 1 : 0)), camera}, this, changeQuickRedirect, false, 5583, new Class[]{Boolean.TYPE, Camera.class}, Void.TYPE);
                    } else {
                        if (callBack != null) {
                            callBack.onHandle(success);
                        }

                    }
                }
            };
            if (cutSize < 0) {
                // The flash mode is read before applyParameters may change it, so whether
                // autofocus runs depends on the mode cached before this call; with flash on or
                // auto no autofocus is started and the callback never fires.
                String flashMode = this.parameters.getFlashMode();
                this.applyParameters();
                if (flashMode == null || flashMode.equals("off")) {
                    this.camera.autoFocus(autoFocusCallback);
                }

            } else {
                // Weight 1000 is the highest weight Camera.Area allows, used for the one and only
                // area.
                List areas = this.buildFocusAreas(x, y, cutSize, 1000);

                // Metering areas are set only on devices that report support for at least one.
                if (this.parameters.getMaxNumMeteringAreas() > 0) {
                    this.parameters.setMeteringAreas(areas);
                }

                // With no callback only the metering area is applied; focus areas are left as they
                // were and no autofocus runs.
                if (callBack == null) {
                    this.applyParameters();
                } else {
                    if (this.parameters.getMaxNumFocusAreas() > 0) {
                        this.parameters.setFocusAreas(areas);
                    }

                    this.applyParameters();
                    this.camera.autoFocus(autoFocusCallback);
                }

            }
        }
    }

    @Override
    public void getParameter(Parameter param) {
        if(PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, 5565, new Class[]{Parameter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, 5565, new Class[]{Parameter.class}, Void.TYPE);
        } else {
            param.valid = this.camera != null;
            param.error = this.errorCode;
            if (this.camera != null) {
                CameraInfo rotationInfo = new CameraInfo();
                // Orientation is read from the system each call rather than from the cached
                // cameraInfo.
                Camera.getCameraInfo(this.cameraId, rotationInfo);
                param.degree = rotationInfo.orientation;
                if (this.camera != null) {
                    // Facing value 1 is CameraInfo.CAMERA_FACING_FRONT, whose preview is mirrored.
                    param.flipH = rotationInfo.facing == 1;
                    Parameters cameraParam = this.parameters;
                    if (cameraParam == null) {
                        param.valid = false;
                    } else {
                        param.previewWidth = cameraParam.getPreviewSize().width;
                        param.previewHeight = cameraParam.getPreviewSize().height;
                        // Unknown flash modes map to -1 through flashModeValue.
                        param.flash = this.flashModeValue(cameraParam.getFlashMode());
                        Log.i(TAG, "getParameter previewWidth: " + param.previewWidth + " previewHeight: " + param.previewHeight);
                        List supported = cameraParam.getSupportedFlashModes();
                        // supportFlash stays null unless at least one supported mode maps to a
                        // known value.
                        param.supportFlash = null;
                        if (supported != null && supported.size() > 0) {
                            ArrayList flashValues = new ArrayList();
                            int flashValue = 0;

                            for (int i = 0; i < supported.size(); ++i) {
                                flashValue = this.flashModeValue((String) supported.get(i));
                                // Unknown modes are skipped and repeats dropped, in the device's
                                // list order. Example: ["off", "auto", "on", "torch"] yields [1,
                                // 0, 2].
                                if (-1 != flashValue && !flashValues.contains(Integer.valueOf(flashValue))) {
                                    flashValues.add(Integer.valueOf(flashValue));
                                }
                            }

                            // flashValue is reused here to hold the count of distinct values.
                            flashValue = flashValues.size();
                            if (flashValue >= 1) {
                                param.supportFlash = new int[flashValue];

                                for (int i = 0; i < flashValues.size(); ++i) {
                                    param.supportFlash[i] = ((Integer) flashValues.get(i)).intValue();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void applyParameters() {
        // Sets the flash mode only when it maps to a name the device supports, always forces NV21
        // preview and pushes the cache; when that throws it logs, retries the push once, and on
        // success reloads the cache from the device so it matches what the device holds.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5566, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5566, new Class[0], Void.TYPE);
        } else {
            try {
                // A null cameraParameter throws here; that exception is caught below like a
                // rejected setParameters.
                String flashMode = this.flashModeName(this.cameraParameter.flash);
                if (flashMode != null && this.parameters.getSupportedFlashModes() != null && this.parameters.getSupportedFlashModes().contains(flashMode)) {
                    this.parameters.setFlashMode(flashMode);
                }

                this.parameters.setPreviewFormat(ImageFormat.NV21);

                this.camera.setParameters(this.parameters);
            } catch (RuntimeException e) {
                e.printStackTrace();
                Log.i(TAG, "SetParameters Error : " + e + " Thread:  " + Thread.currentThread().getName() + " id: " + Thread.currentThread().getId());

                try {
                    this.camera.setParameters(this.parameters);
                    // Runs only when the retried push succeeds; a second failure is printed and
                    // the cache is kept.
                    this.parameters = this.camera.getParameters();
                } catch (RuntimeException e1) {
                    e1.printStackTrace();
                }
            }

        }
    }

    @Override
    public void setParameter(Parameter param, boolean apply) {
        if(PatchProxy.isSupport(new Object[]{param, Byte.valueOf(apply ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5567, new Class[]{Parameter.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{param, Byte.valueOf(apply ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5567, new Class[]{Parameter.class, Boolean.TYPE}, Void.TYPE);
        } else {
            this.cameraParameter = param;
            if (this.camera != null) {
                Parameters cameraParam = this.parameters;
                // Sizes are configured only for a positive maxPictureSize; configureSize edits the
                // shared cache through this alias.
                if (param.maxPictureSize > 0) {
                    this.configureSize(cameraParam, param.maxPictureSize);
                }

                if (apply) {
                    this.applyParameters();
                }

            }
        }
    }

    private void configureSize(Parameters cameraParam, int maxPictureSize) {
        // Chooses a preview size from the screen size within 1280x720 in either orientation, then
        // a picture size aimed at 1.5 times the preview within maxPictureSize on both sides; the
        // cache changes only when both are found.
        if(PatchProxy.isSupport(new Object[]{cameraParam, Integer.valueOf(maxPictureSize)}, this, changeQuickRedirect, false, 5568, new Class[]{Parameters.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cameraParam, Integer.valueOf(maxPictureSize)}, this, changeQuickRedirect, false, 5568, new Class[]{Parameters.class, Integer.TYPE}, Void.TYPE);
        } else {
            int desiredWidth = DisplayUtil.getScreenWidth();
            int desiredHeight = DisplayUtil.getScreenHeight();
            Size previewSize = chooseOptimalSize(cameraParam.getSupportedPreviewSizes(), desiredWidth, desiredHeight, 1280, 720);
            // Integer arithmetic: a 1280x720 preview gives a 1920x1080 target, since 1280 * 3 / 2
            // = 1920 and 720 * 3 / 2 = 1080.
            Size jpegSize = previewSize == null ? null : chooseSizeWithinLimit(cameraParam.getSupportedPictureSizes(), previewSize.width * 3 / 2, previewSize.height * 3 / 2, maxPictureSize);
            if (jpegSize != null && previewSize != null) {
                cameraParam.setPictureSize(jpegSize.width, jpegSize.height);
                cameraParam.setPreviewSize(previewSize.width, previewSize.height);
                Log.i(TAG, "setSize ========================");
                Log.i(TAG, "desiredW = " + desiredWidth + ", desiredH = " + desiredHeight);
                Log.i(TAG, "jpegSize.width = " + jpegSize.width + ", jpegSize.height = " + jpegSize.height);
                Log.i(TAG, "previewSize.width = " + previewSize.width + ", previewSize.height = " + previewSize.height);
                Log.i(TAG, "setSize ========================");
            }

        }
    }

    // 0 = auto, 1 = off, 2 = on
    private String flashModeName(int flash) {
        // Any other value returns null, which makes applyParameters leave the flash mode
        // unchanged.
        String name = null;
        switch (flash) {
            case 0:
                name = "auto";
                break;
            case 1:
                name = "off";
                break;
            case 2:
                name = "on";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * Inverse of flashModeName; any other mode, including null and "torch", gives -1, since equals
     * is called on the literal.
     */
    private int flashModeValue(String flash) {
        if(PatchProxy.isSupport(new Object[]{flash}, this, changeQuickRedirect, false, 5569, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[]{flash}, this, changeQuickRedirect, false, 5569, new Class[]{String.class}, Integer.TYPE)).intValue();
        } else {
            int value = 0;
            if ("auto".equals(flash)) {
                value = 0;
            } else if ("off".equals(flash)) {
                value = 1;
            } else if ("on".equals(flash)) {
                value = 2;
            } else {
                value = -1;
            }

            return value;
        }
    }

    @Override
    public CameraInterface.Info getInfo() {
        // Reports only the number of cameras on the device; it does not need an open camera.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5570, new Class[0], CameraInterface.Info.class)) {
            return (CameraInterface.Info)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5570, new Class[0], CameraInterface.Info.class);
        } else {
            CameraInterface.Info info = new CameraInterface.Info();
            info.mCameraNumber = Camera.getNumberOfCameras();
            return info;
        }
    }

    @Override
    public void quit() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5571, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5571, new Class[0], Void.TYPE);
        } else if (Build.VERSION.SDK_INT >= 18) {
            this.handlerThread.quitSafely();
        } else {
            this.handlerThread.quit();
        }
    }

    @Override
    public void openFlashLight() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5572, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5572, new Class[0], Void.TYPE);
        } else {
            try {
                Parameters mParameters = this.camera.getParameters();
                mParameters.setFlashMode("torch");
                this.camera.setParameters(mParameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void closeFlashLight() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5573, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5573, new Class[0], Void.TYPE);
        } else {
            try {
                Parameters mParameters = this.camera.getParameters();
                mParameters.setFlashMode("off");
                this.camera.setParameters(mParameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void focus(final FocusCallBack callBack, List<Photometry> areas) {
        if(PatchProxy.isSupport(new Object[]{callBack, areas}, this, changeQuickRedirect, false, 5574, new Class[]{FocusCallBack.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callBack, areas}, this, changeQuickRedirect, false, 5574, new Class[]{FocusCallBack.class, List.class}, Void.TYPE);
        } else if (this.camera != null && this.previewing) {
            this.camera.cancelAutoFocus();
            // Alias of the cache, so areas set on it are what applyParameters pushes.
            Parameters cameraParam = this.parameters;
            AutoFocusCallback autoFocusCallback = new AutoFocusCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if(PatchProxy.isSupport(new Object[]{Byte.valueOf((byte) (success ? 1 : 0)), camera}, this, changeQuickRedirect, false, 5584, new Class[]{Boolean.TYPE, Camera.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte) (success ? 1 : 0)), camera}, this, changeQuickRedirect, false, 5584, new Class[]{Boolean.TYPE, Camera.class}, Void.TYPE);
                    } else {
                        if (callBack != null) {
                            callBack.onHandle(success);
                        }

                    }
                }
            };
            List cameraAreas = new ArrayList();
            if (areas != null && areas.size() != 0) {
                Iterator iterator = areas.iterator();

                while (iterator.hasNext()) {
                    Photometry photometry = (Photometry) iterator.next();
                    cameraAreas.add(this.buildFocusArea(photometry.cx, photometry.cy, photometry.r, photometry.weight));
                }

                int maxNumMeteringAreas = cameraParam.getMaxNumMeteringAreas();
                if (maxNumMeteringAreas > 0 && cameraAreas.size() > 0) {
                    // When the device supports fewer metering areas than were built, only the
                    // first one is kept.
                    if (maxNumMeteringAreas >= cameraAreas.size()) {
                        cameraParam.setMeteringAreas(cameraAreas);
                    } else {
                        // not enough metering areas supported: use only the first one
                        ArrayList firstArea = new ArrayList();
                        firstArea.add(cameraAreas.get(0));
                        cameraParam.setMeteringAreas(firstArea);
                    }
                }

                // Without a callback only metering is applied and no autofocus runs.
                if (callBack == null) {
                    this.applyParameters();
                } else {
                    if (cameraParam.getMaxNumFocusAreas() > 0) {
                        // Focus areas follow the same rule as metering: all of them if the device
                        // supports that many, otherwise a list of just the first.
                        cameraParam.setFocusAreas(cameraParam.getMaxNumFocusAreas() >= cameraAreas.size() ? cameraAreas : cameraAreas.subList(0, 1));
                    }

                    this.applyParameters();
                    this.camera.autoFocus(autoFocusCallback);
                }

            } else {
                // The flash mode is read before applyParameters, and autofocus starts only when
                // that mode is off or unset, so with flash on or auto the callback is never
                // called.
                String flashMode = this.parameters.getFlashMode();
                this.applyParameters();
                if (flashMode == null || flashMode.equals("off")) {
                    this.camera.autoFocus(autoFocusCallback);
                }

            }
        }
    }
}
